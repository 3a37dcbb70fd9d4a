/*
 * Holds one image url, storing and reading null as "".
 */
package com.example.mowan.model;

public class UpdateImageInfo {
    /**
     * url	是	string	地址
     */
    private String url;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }
}
