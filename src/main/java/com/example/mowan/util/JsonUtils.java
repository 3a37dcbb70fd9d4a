package com.example.mowan.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value as text (objects and arrays as their JSON), or null when absent or null.
     */
    public static String getString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.opt(key).toString();
    }
}
