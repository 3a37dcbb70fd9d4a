/*
 * Holds the editable profile of one room (title, id, app and PC skin images, cover, notice, type
 * name, display number and subject) as a Serializable bean, so it can be passed whole to code that
 * serializes it. Only room_subject and room_type_name are normalized: their getters and setters
 * turn null into "". The other fields are stored and returned as given, so callers must still
 * null-check title, cover and the rest.
 */
package com.example.mowan.model;

import java.io.Serializable;

/**
 * 房间管理 房间资料 信息
 */
public class RoomManagementGaiInfo implements Serializable {
    private String title;//	string	房间标题
    private String room_id;//	string	房间id
    private String bg_cover_app;//	string	换肤图片（APP）
    private String bg_cover_pc;//	string	换肤图片（PC）
    private String cover;//	string	房间封面
    private String bulletin;//	string	房间公告
    private String room_type_name;//	string	房间类型名称
    private String pretty_rid;//	string	房间靓号
    /**
     * Room subject text. Unlike most fields here it has no inline note, and its accessors keep it
     * non-null.
     */
    private String room_subject;

    /**
     * Returns "" both when the field was never set and when null was passed to the setter.
     */
    public String getRoom_subject() {
        return room_subject == null ? "" : room_subject;
    }

    public void setRoom_subject(String room_subject) {
        this.room_subject = room_subject == null ? "" : room_subject;
    }

    public String getRoom_type_name() {
        return room_type_name == null ? "" : room_type_name;
    }

    public void setRoom_type_name(String room_type_name) {
        this.room_type_name = room_type_name == null ? "" : room_type_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPretty_rid() {
        return pretty_rid;
    }

    public void setPretty_rid(String pretty_rid) {
        this.pretty_rid = pretty_rid;
    }

    public String getBg_cover_app() {
        return bg_cover_app;
    }

    public void setBg_cover_app(String bg_cover_app) {
        this.bg_cover_app = bg_cover_app;
    }

    public String getBg_cover_pc() {
        return bg_cover_pc;
    }

    public void setBg_cover_pc(String bg_cover_pc) {
        this.bg_cover_pc = bg_cover_pc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }
}
