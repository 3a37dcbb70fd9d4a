/*
 * Holds wallet totals as strings: diamond amount, total coin amount and gift count. Each getter
 * returns "" for null, so callers that parse numbers must handle the empty case.
 */
package com.example.mowan.model;

public class MyWalletInfo {
    private String diamond_amount;
    private String total_coin_amount;
    private String gift_nums;

    public String getDiamond_amount() {
        return diamond_amount == null ? "" : diamond_amount;
    }

    public String getTotal_coin_amount() {
        return total_coin_amount == null ? "" : total_coin_amount;
    }

    public String getGift_nums() {
        return gift_nums == null ? "" : gift_nums;
    }
}
