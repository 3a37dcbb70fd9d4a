/*
 * Serializes a file attachment's md5, url, size and, when not sending, its local path into a JSON
 * object that CustomAttachParser.packData wraps with the code 2. The constructor that takes a
 * JSONObject reads the same keys back through load.
 */
package com.example.mowan.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚附件
 *
 */
public class SnapChatAttachment extends FileAttachment {
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject json) {
        this.load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            // The local path goes into the JSON only when send is false, so the payload built for
            // sending carries no path.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    json.put(KEY_PATH, path);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                json.put(KEY_MD5, md5);
            }
            json.put(KEY_URL, url);
            json.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2, json);
    }

    /**
     * 从json数据中读取文件信息
     *
     * @param data json数据
     */
    private void load(JSONObject data) {
        this.path = data.getString(KEY_PATH);
        this.md5 = data.getString(KEY_MD5);
        this.url = data.getString(KEY_URL);
        // An absent size falls back to 0, because unboxing the null that getLong returns for a
        // missing key would throw.
        this.size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0L;
    }
}
