/*
 * Describes one item in a draw box list by id, icon, name and diamond price; each getter returns
 * "" for a null field, so prices arrive as unparsed strings.
 */
package com.example.mowan.model;

public class LuckDrawBoxListModel {
    private String id;
    private String icon;
    private String name;
    private String price_diamond;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPrice_diamond() {
        return price_diamond == null ? "" : price_diamond;
    }
}
