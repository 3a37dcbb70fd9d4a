package com.example.mowan.model;

/**
 * Wraps a single has_focus string, with null turned into "" on both get and set.
 */
public class HasfocusInfo {

    private String has_focus;

    public String getHas_focus() {
        return has_focus==null?"":has_focus;
    }

    public void setHas_focus(String has_focus) {
        this.has_focus = has_focus==null?"":has_focus;
    }
}
