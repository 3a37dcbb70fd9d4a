/*
 * Holds trophy_ids as a single string, returned as "" when null.
 */
package com.example.mowan.model;

public class OpenBoxModel {
    private String trophy_ids;

    public String getTrophy_ids() {
        return trophy_ids == null ? "" : trophy_ids;
    }
}
