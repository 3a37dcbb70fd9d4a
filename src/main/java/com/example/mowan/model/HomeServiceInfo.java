package com.example.mowan.model;

/**
 * Describes one home service entry: id, title, icon, a large icon, type id and color. Every getter
 * and every setter turns null into "", so no value read back is null.
 */
public class HomeServiceInfo {


    /**
     * A String constant, so comparisons with getId() must use equals. Because getId never returns
     * null, getId().equals(ID_MORE) cannot throw.
     */
    public static final String ID_MORE ="000000";

    private String id;
    private String title;
    private String icon;
    private String icon_square_index;// 首页图标-大图
    private String type_id;
    private String color;


    /**
     * Normalized like the other fields, so an entry without a large icon gives "", not null.
     */
    public String getIcon_square_index() {
        return icon_square_index == null ? "" : icon_square_index;
    }

    public void setIcon_square_index(String icon_square_index) {
        this.icon_square_index = icon_square_index == null ? "" : icon_square_index;
    }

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
