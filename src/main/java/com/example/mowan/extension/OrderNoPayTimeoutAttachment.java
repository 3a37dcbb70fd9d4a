/*
 * Carries six string fields of a custom attachment and converts them to and from a fastjson
 * JSONObject in the overridden parseData and packData. parseData copies each key straight into its
 * field, so an absent key leaves that field null. The getters and setters turn null into the empty
 * string. packData reads through the getters, so every value it writes is a non-null string.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * 订单未支付超时附件
 *
 */

public class OrderNoPayTimeoutAttachment extends CustomAttachment {
    /**
     * Set only by parseData; no getter reads it and packData does not write it back.
     */
    private String type;
    private String uid;
    private String im_accid;
    private String user_name;
    private String avatar;
    private String title;

    /**
     * Each constant holds the JSON key it is used with, and that key differs from the constant's
     * name; for example KEY_NO holds "im_accid".
     */
    private final String KEY_CONTENT = "type";
    private final String KEY_ORDER_STATUS = "uid";
    private final String KEY_NO = "im_accid";
    private final String KEY_GOD_SERVICE_ID = "user_name";
    private final String KEY_PRICE = "avatar";
    private final String TITLE = "title";//总标题

    /**
     * Passes CustomAttachmentType.list_text to the parent, the same value OrderWUNnpaidAttachment passes.
     */
    OrderNoPayTimeoutAttachment() {
        super(CustomAttachmentType.list_text);
    }

    /**
     * Every getter returns "" instead of null, which covers fields that parseData left null for a
     * missing key.
     */
    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getIm_accid() {
        return im_accid == null ? "" : im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid == null ? "" : im_accid;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name == null ? "" : user_name;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    @Override
    protected void parseData(@NotNull JSONObject data) {
        // fastjson getString yields null for a missing key, and the field keeps that null until a
        // getter masks it.
        this.type = data.getString(KEY_CONTENT);
        this.uid = data.getString(KEY_ORDER_STATUS);
        this.im_accid = data.getString(KEY_NO);
        this.user_name = data.getString(KEY_GOD_SERVICE_ID);
        this.avatar = data.getString(KEY_PRICE);
        this.title = data.getString(TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ORDER_STATUS, getUid());
        data.put(KEY_NO, getIm_accid());
        data.put(KEY_GOD_SERVICE_ID, getUser_name());
        data.put(KEY_PRICE, getAvatar());
        data.put(TITLE, getTitle());
        return data;
    }
}
