/*
 * Banner title and detail URL, each returned as "" when the field is null.
 */
package com.example.mowan.model;

public class BannerDetailInfo {
    private String title;
    private String detail_url;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDetail_url() {
        return detail_url == null ? "" : detail_url;
    }
}
