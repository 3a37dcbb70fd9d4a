/*
 * Single has_set value kept as a string, read as "" when missing.
 */
package com.example.mowan.model;

public class BalckInfo {
    private String has_set;

    public String getHas_set() {
        return has_set == null ? "" : has_set;
    }
}
