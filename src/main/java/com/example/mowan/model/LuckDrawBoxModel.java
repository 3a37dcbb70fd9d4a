/*
 * Holds a draw box's single price, its ten-draw price and the item list; the prices default to "",
 * but getList may return null.
 */
package com.example.mowan.model;

import java.util.List;

public class LuckDrawBoxModel {
    private String price;
    private String price_ten;
    private List<LuckDrawBoxListModel> list;

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getPrice_ten() {
        return price_ten == null ? "" : price_ten;
    }

    public List<LuckDrawBoxListModel> getList() {
        return list;
    }
}
