/*
 * Wraps a single RTM token string with no defaulting, so an unset token reads null.
 */
package com.example.mowan.model;

public class RtmToken {

    private String rtmToken;

    public String getRtmToken() {
        return rtmToken;
    }

    public void setRtmToken(String rtmToken) {
        this.rtmToken = rtmToken;
    }
}
