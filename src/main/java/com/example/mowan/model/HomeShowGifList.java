/*
 * Holds one gift record as nine strings: a title, count and gift icon, one user's name, avatar and
 * pretty uid, and a second user's name, avatar and god id under the user_get_ fields. Every getter
 * returns "" for null, so a missing count reads as "" and must be handled before numeric parsing.
 */
package com.example.mowan.model;

public class HomeShowGifList {
    private String title;
    private String name;
    private String avatar;
    private String count;
    private String gift_icon;
    private String pretty_uid;
    private String user_get_name;
    private String user_get_avatar;
    private String user_get_god_id;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public String getGift_icon() {
        return gift_icon == null ? "" : gift_icon;
    }

    public String getPretty_uid() {
        return pretty_uid == null ? "" : pretty_uid;
    }

    public String getUser_get_name() {
        return user_get_name == null ? "" : user_get_name;
    }

    public String getUser_get_avatar() {
        return user_get_avatar == null ? "" : user_get_avatar;
    }

    public String getUser_get_god_id() {
        return user_get_god_id == null ? "" : user_get_god_id;
    }
}
