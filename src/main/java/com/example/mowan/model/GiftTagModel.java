/*
 * Pairs a gift tag's id with its title, each returned as "" when null.
 */
package com.example.mowan.model;

public class GiftTagModel {
    private String id;
    private String title;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
