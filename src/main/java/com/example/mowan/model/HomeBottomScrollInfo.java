package com.example.mowan.model;

import java.io.Serializable;

/**
 * Describes one entry of the bottom scroll list: id, title, icon, type id and color. Every getter
 * and every setter turns null into "". The class implements Serializable.
 */
public class HomeBottomScrollInfo implements Serializable {

    private String id;
    private String title;
    private String icon;
    private String type_id;
    /**
     * The color is kept as text and is not parsed or checked, so an invalid or empty value reaches
     * whoever parses it.
     */
    private String color;

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id==null?"":id;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title==null?"":title;
    }

    public String getIcon() {
        return icon==null?"":icon;
    }

    public void setIcon(String icon) {
        this.icon = icon==null?"":icon;
    }

    public String getType_id() {
        return type_id==null?"":type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id==null?"":type_id;
    }

    public String getColor() {
        return color==null?"":color;
    }

    public void setColor(String color) {
        this.color = color==null?"":color;
    }
}
