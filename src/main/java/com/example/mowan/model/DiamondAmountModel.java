/*
 * Holds one diamond amount string, returned as "" when the field is null.
 */
package com.example.mowan.model;

public class DiamondAmountModel {
    private String diamond_amount;

    public String getDiamond_amount() {
        return diamond_amount == null ? "" : diamond_amount;
    }
}
