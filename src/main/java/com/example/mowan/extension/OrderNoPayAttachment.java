/*
 * Holds six string values and converts them to and from a fastjson JSONObject for
 * CustomAttachment. parseData reads all six keys, type included, directly into the fields.
 * packData writes uid, im_accid, user_name, avatar and title through getters that turn null into
 * "".
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

public class OrderNoPayAttachment extends CustomAttachment {



    /**
     * type has no getter or setter. parseData is its only writer, and packData does not emit it.
     */
    private String type;
    private String uid;
    private String im_accid;
    private String user_name;
    private String avatar;
    private String title;

    /**
     * Go by the values, not the names: KEY_CONTENT is "type", KEY_ORDER_STATUS "uid", KEY_NO
     * "im_accid", KEY_GOD_SERVICE_ID "user_name" and KEY_PRICE "avatar". Each is paired with the
     * field named like its value.
     */
    private final String KEY_CONTENT = "type";
    private final String KEY_ORDER_STATUS = "uid";
    private final String KEY_NO = "im_accid";
    private final String KEY_GOD_SERVICE_ID = "user_name";
    private final String KEY_PRICE = "avatar";
    private final String TITLE = "title";


    /**
     * The constructor is package-private and passes CustomAttachmentType.list_text to
     * CustomAttachment, the same as the sibling classes.
     */
    OrderNoPayAttachment(){
        super(CustomAttachmentType.list_text);
    }


    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = (uid == null ? "":uid);
    }

    public String getIm_accid() {
        return im_accid ==null ? "" : im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = (im_accid == null ? "":im_accid);
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = (user_name == null ? "":user_name);
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = (avatar == null ? "":avatar);
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = (title == null ? "":title);
    }

    @Override
    protected void parseData(@NotNull JSONObject data) {
        // A key absent from data leaves its field null. For example, {"uid": "7"} sets uid and
        // nulls the other five fields, which the getters then show as "".
        type = data.getString(KEY_CONTENT);
        uid = data.getString(KEY_ORDER_STATUS);
        im_accid = data.getString(KEY_NO);
        user_name = data.getString(KEY_GOD_SERVICE_ID);
        avatar = data.getString(KEY_PRICE);
        title = data.getString(TITLE);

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
