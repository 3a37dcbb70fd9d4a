/*
 * Describes one online room member as strings: an id kept under the agroa_uid name, profile fields
 * and a room level. Every getter maps null to an empty string, so age and level arrive as text
 * even when they hold numbers.
 */
package com.example.mowan.model;

public class RoomOnlineInfo {
    private String agroa_uid;
    private String name;
    private String age;
    private String sex;
    private String avatar;
    private String room_level;

    public String getAgroa_uid() {
        return agroa_uid == null ? "" : agroa_uid;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getRoom_level() {
        return room_level == null ? "" : room_level;
    }
}
