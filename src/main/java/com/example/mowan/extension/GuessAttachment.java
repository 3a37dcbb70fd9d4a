/*
 * Carries one rock-paper-scissors throw as a custom chat attachment. parseData reads the integer
 * under "value" from the message JSON, packData writes it back under the same key, and getDesc
 * turns it into the word shown.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 石头剪刀布: one throw, value 1 石头, 2 剪刀, 3 布.
 */
public class GuessAttachment extends CustomAttachment {
    private static final String KEY_VALUE = "value";
    private int value;

    public GuessAttachment() {
        super(CustomAttachmentType.Guess);
    }

    /**
     * Any value outside 1 to 3 gives an empty description, including the 0 held by an attachment
     * that was never parsed.
     */
    public String getDesc() {
        switch (value) {
            case 1:
                return "石头";
            case 2:
                return "剪刀";
            case 3:
                return "布";
            default:
                return "";
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        value = data.getIntValue(KEY_VALUE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_VALUE, value);
        return data;
    }
}
