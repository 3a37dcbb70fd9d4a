/*
 * Holds a list of URL strings, returned as stored and possibly null.
 */
package com.example.mowan.model;

import java.util.List;

public class ImageInfo {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
