/*
 * Holds a content string and a referer string; both getters return an empty string instead of
 * null.
 */
package com.example.mowan.model;

public class RechargePayInfoWeb {
    private String content;
    private String referer;

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getReferer() {
        return referer == null ? "" : referer;
    }
}
