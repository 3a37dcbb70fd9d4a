/*
 * Serializable holder of an int type, a title, an icon, a list of DuanWeiInfo entries and an int
 * position, all set only by the constructor; the list field keeps the caller's own reference.
 */
package com.example.mowan.model;

import java.io.Serializable;
import java.util.List;

public class PalyTitleInfo implements Serializable {
    private int type;
    private String title;
    private String icon;
    private List<DuanWeiInfo> duanWeiInfos;
    private int position;

    public PalyTitleInfo(int type, String title, String icon, List<DuanWeiInfo> duanWeiInfos, int position) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.duanWeiInfos = duanWeiInfos;
        this.position = position;
    }
}
