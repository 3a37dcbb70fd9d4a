/*
 * Turns a reply string into a Result by reading its code, data and message keys, leaving only the
 * data payload to subclasses through parseObject. Codes 99, 000005 and 000110 get fixed handling
 * with a null object, and 000110 also writes its data to preferences. Any other code goes to
 * parseObject. When JsonUtils.toJsonObject gives null, the result gets status FFFFFF, an empty
 * message and no object.
 */
package com.example.mowan.network;

import android.content.Context;

import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.util.JsonUtils;
import com.example.mowan.util.MyLogger;

import org.json.JSONObject;

public abstract class ResultParser<T> implements IParser<Result<T>> {

    private static final String TAG = ResultParser.class.getSimpleName();

    @Override
    public Result<T> parse(String json, Context context) {
        MyLogger.i(TAG, "JSON:" + json);

        Result<T> result = new Result<>();

        // json.trim() throws NullPointerException on a null reply, so callers must pass a string.
        JSONObject jsonObject = JsonUtils.toJsonObject(json.trim());
        if (jsonObject != null) {
            String status = JsonUtils.getString(jsonObject, "code");
            String responseObject = JsonUtils.getString(jsonObject, "data");
            if ("99".equals(status)) {
                result.setStatus(status);
                // Every branch sets status code -1, so callers tell outcomes apart by the string
                // status, not by the number.
                result.setStatusCode(-1);
                result.setMessage(JsonUtils.getString(jsonObject, "msg"));
                result.setObject(null);
            } else if ("000005".equals(status)) {
                // 数据请求失败
                result.setStatus(status);
                result.setStatusCode(-1);
                result.setMessage("数据请求失败");
                result.setObject(null);
            } else if ("000110".equals(status)) {
                // 保存登出提示，供稍后显示
                PreferenceManager.getInstance().putString("show_logout_label", responseObject);
                PreferenceManager.getInstance().putBoolean("is_show_logout", true);
                result.setStatus(status);
                result.setStatusCode(-1);
                // The same data text that was saved above becomes the result's message.
                result.setMessage(responseObject);
                result.setObject(null);
            } else {
                // Any code other than the three above lands here, so success and unlisted errors
                // alike reach parseObject. With no code key, the status becomes FFFFFF, and the
                // message comes from "message" rather than "msg".
                result.setStatus(status == null ? "FFFFFF" : status);
                result.setStatusCode(-1);
                String message = JsonUtils.getString(jsonObject, "message");
                result.setMessage(message == null ? "" : message);
                result.setObject(parseObject(responseObject));
            }
        } else {
            result.setStatus("FFFFFF");
            result.setStatusCode(-1);
            result.setMessage("");
            result.setObject(null);
        }

        return result;
    }

    public abstract T parseObject(String json);

}
