// Stand-in for Tencent QQ SDK's Tencent: sign-in answers like a user who approves. As with the real SDK the
// answer comes back through the calling activity's onActivityResult (request code Constants.REQUEST_LOGIN),
// whose onActivityResultData/handleResultData hand a JSON object with the account's openid and a fresh
// access_token to the listener. The approving QQ account is one and the same on every sign-in (its openid is
// stable); its access token carries the openid ("<openid>.<random>"), which is how the backend stand-in finds
// the account again, as the real backend does by asking QQ whose token it is. Sharing answers complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.UUID;

public class Tencent {
    private static final String KEY_RESPONSE = "key_response";
    /** The openid of the QQ account that approves every sign-in on this device. */
    static final String OPENID = "8C2F6E4A1B3D5F7092A4C6E8B0D2F4A6";

    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && SystemClock.elapsedRealtime() < expiresAt;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = SystemClock.elapsedRealtime() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public int login(final Activity activity, String scope, IUiListener listener) {
        final Intent data = new Intent();
        try {
            data.putExtra(KEY_RESPONSE, new JSONObject()
                    .put("ret", 0)
                    .put("openid", OPENID)
                    .put("access_token", OPENID + "." + UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .put("expires_in", "7776000")
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, Constants.REQUEST_LOGIN, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                Log.e("Tencent", "sign-in result not delivered", e);
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null || listener == null) {
            return false;
        }
        data.removeExtra(KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
    }
}
