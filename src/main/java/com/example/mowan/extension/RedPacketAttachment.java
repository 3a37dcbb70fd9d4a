package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包: the message's data is kept as received and sent back unchanged.
 */
public class RedPacketAttachment extends CustomAttachment {
    private JSONObject data;

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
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
