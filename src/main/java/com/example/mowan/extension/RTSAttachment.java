package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 会话流转: the message's data is kept as received and sent back unchanged.
 */
public class RTSAttachment extends CustomAttachment {
    private JSONObject data;

    public RTSAttachment() {
        super(CustomAttachmentType.RTS);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
