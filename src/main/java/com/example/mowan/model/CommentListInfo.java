/*
 * One comment entry with author name and avatar, text, rating and creation time, all strings;
 * every getter substitutes "" for null.
 */
package com.example.mowan.model;

public class CommentListInfo {
    private String id;
    private String name;
    private String avatar;
    private String content;
    private String rating;
    private String created_at;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * The rating is kept as text, so it must be parsed before any numeric use.
     */
    public String getRating() {
        return rating == null ? "" : rating;
    }

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }
}
