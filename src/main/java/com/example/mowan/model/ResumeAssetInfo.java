/*
 * Holds a start picture address and a jump address, each returned as an empty string when null.
 */
package com.example.mowan.model;

public class ResumeAssetInfo {
    private String start_pic;
    private String jump_url;

    public String getStart_pic() {
        return start_pic == null ? "" : start_pic;
    }

    public String getJump_url() {
        return jump_url == null ? "" : jump_url;
    }
}
