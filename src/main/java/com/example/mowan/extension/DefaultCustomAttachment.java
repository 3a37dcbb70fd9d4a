/*
 * Keeps any attachment JSON verbatim as a string, with type 0, and re-parses it when sending.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

/**
 *
 * 未知附件
 */
public class DefaultCustomAttachment extends CustomAttachment {
    private String content;

    public DefaultCustomAttachment() {
        //attachType 随便定义，不冲突即可
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        // If content is still null or does not parse, this returns null, and toJson then writes no
        // data key.
        JSONObject object = null;
        try {
            object = JSONObject.parseObject(content);
        } catch (Exception ignored) {

        }
        return object;
    }

    public String getContent() {
        return content;
    }

}
