/*
 * Holds the url of an uploaded image, returned empty instead of null.
 */
package com.example.mowan.model;

public class UoloadImageInfo {
    private String url;

    public String getUrl() {
        return url == null ? "" : url;
    }
}
