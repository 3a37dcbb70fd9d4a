/*
 * Describes one gift event between two users: the sender's nickname and avatar, the receiver's
 * nickname and avatar, a time interval, the room's name, id and channel id, and the gift icon.
 * Every getter returns "" for null, so a missing room id reads as "" and a caller that opens that
 * room should check it first. The time interval is kept as text, not as a number.
 */
package com.example.mowan.model;

public class RealLoveInfo {
    private String sender_nickname;
    private String sender_avatar;
    private String receiver_nickname;
    private String receiver_avatar;
    private String time_interval;
    private String room_name;
    private String room_id;
    private String room_channelId;
    private String gift_icon;

    public String getSender_nickname() {
        return sender_nickname == null ? "" : sender_nickname;
    }

    public String getSender_avatar() {
        return sender_avatar == null ? "" : sender_avatar;
    }

    public String getReceiver_nickname() {
        return receiver_nickname == null ? "" : receiver_nickname;
    }

    public String getReceiver_avatar() {
        return receiver_avatar == null ? "" : receiver_avatar;
    }

    public String getTime_interval() {
        return time_interval == null ? "" : time_interval;
    }

    public String getRoom_name() {
        return room_name == null ? "" : room_name;
    }

    public String getRoom_id() {
        return room_id == null ? "" : room_id;
    }

    public String getRoom_channelId() {
        return room_channelId == null ? "" : room_channelId;
    }

    public String getGift_icon() {
        return gift_icon == null ? "" : gift_icon;
    }
}
