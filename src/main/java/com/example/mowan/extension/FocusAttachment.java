/*
 * Holds the user fields of a follow notice, which CustomAttachParser builds when the message type
 * is "user_focus". parseData reads five string keys. packData writes back uid, im_accid, user_name
 * and avatar through getters that return "" for null.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * 用户关注
 */
public class FocusAttachment extends CustomAttachment {
    /**
     * The JSON key is each constant's value, not its name; KEY_NO, for example, reads "im_accid".
     */
    private final String KEY_CONTENT = "type";
    private final String KEY_ORDER_STATUS = "uid";
    private final String KEY_NO = "im_accid";
    private final String KEY_GOD_SERVICE_ID = "user_name";
    private final String KEY_PRICE = "avatar";
    private String type, uid, im_accid, user_name, avatar;

    /**
     * Package-private with type list_text, 100, so only this package creates it.
     */
    FocusAttachment() {
        super(CustomAttachmentType.list_text);
    }

    /**
     * Never null; a key missing on parse yields "" here.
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

    @Override
    protected void parseData(@NotNull JSONObject data) {
        this.type = data.getString(KEY_CONTENT);
        this.uid = data.getString(KEY_ORDER_STATUS);
        this.im_accid = data.getString(KEY_NO);
        this.user_name = data.getString(KEY_GOD_SERVICE_ID);
        this.avatar = data.getString(KEY_PRICE);
    }

    /**
     * The numeric type is added later by CustomAttachParser.packData, not here.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ORDER_STATUS, getUid());
        data.put(KEY_NO, getIm_accid());
        data.put(KEY_GOD_SERVICE_ID, getUser_name());
        data.put(KEY_PRICE, getAvatar());
        return data;
    }
}
