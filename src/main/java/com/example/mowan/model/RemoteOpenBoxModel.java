/*
 * Carries one box-opening notice as plain strings, covering the level and count plus the name,
 * avatar, room and icon to show. Every getter returns an empty string in place of null, so callers
 * can bind values without null checks.
 */
package com.example.mowan.model;

public class RemoteOpenBoxModel {
    private String box_level;
    private String avatar;
    private String name;
    private String room_name;
    private String icon;
    private String count;

    public String getBox_level() {
        return box_level == null ? "" : box_level;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRoom_name() {
        return room_name == null ? "" : room_name;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getCount() {
        return count == null ? "" : count;
    }
}
