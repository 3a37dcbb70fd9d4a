/*
 * Holds comment content and a rating, both strings that read as "" when null.
 */
package com.example.mowan.model;

public class LookComInfo {
    private String content;
    private String rating;

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getRating() {
        return rating == null ? "" : rating;
    }
}
