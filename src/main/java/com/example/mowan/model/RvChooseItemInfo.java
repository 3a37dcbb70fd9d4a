/*
 * Pairs a name with a list of GvChooseItemInfo entries, and reads a null name as "".
 */
package com.example.mowan.model;

import java.util.ArrayList;
import java.util.List;

public class RvChooseItemInfo {
    private String name;
    private List<GvChooseItemInfo> item;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * When item is null, each call returns a new empty list, so adding to that list stores nothing
     * in this object. Use setItem to attach entries.
     */
    public List<GvChooseItemInfo> getItem() {
        if (item == null) {
            return new ArrayList<>();
        }
        return item;
    }

    public void setItem(List<GvChooseItemInfo> item) {
        this.item = item;
    }
}
