/*
 * Base for the custom attachments. It keeps the numeric type, passes non-null JSON to each
 * subclass's parseData, and serialises through CustomAttachParser.packData using the subclass's
 * packData; the send flag is not consulted.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 *
 * 附件 定制
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }
}
