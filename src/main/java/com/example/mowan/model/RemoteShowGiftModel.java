/*
 * Carries one gift notice as plain strings: who sent it, who received it, in which room, and the
 * gift's level, icon and count. Every getter returns an empty string in place of null, so views
 * can bind the values directly. Numeric fields such as the count stay text, so any arithmetic
 * needs a parse first.
 */
package com.example.mowan.model;

public class RemoteShowGiftModel {
    private String gift_level;
    private String sender_avatar;
    private String sender_nickname;
    private String receiver_nickname;
    private String room_name;
    private String gift_icon;
    private String gift_count;

    public String getGift_level() {
        return gift_level == null ? "" : gift_level;
    }

    public String getSender_avatar() {
        return sender_avatar == null ? "" : sender_avatar;
    }

    public String getSender_nickname() {
        return sender_nickname == null ? "" : sender_nickname;
    }

    public String getReceiver_nickname() {
        return receiver_nickname == null ? "" : receiver_nickname;
    }

    public String getRoom_name() {
        return room_name == null ? "" : room_name;
    }

    public String getGift_icon() {
        return gift_icon == null ? "" : gift_icon;
    }

    public String getGift_count() {
        return gift_count == null ? "" : gift_count;
    }
}
