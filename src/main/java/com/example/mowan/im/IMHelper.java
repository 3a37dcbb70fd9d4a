/*
 * Keeps the NIM session in step with the app account. doLoginIMClient stores the account and token
 * and then starts a NIM login. getLoginInfo reads the same pair back, and doLoginOutIMClient logs
 * out and deletes it. Login results are only logged and never reach callers. The three methods
 * share one SPUtils file, so the key constants must stay the same across them.
 */
package com.example.mowan.im;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.example.mowan.util.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The user's IM (NIM) account. The account and token from the app's login are kept in
 * SPUtils "SP_NAME_IM" under "IM_ACC_ID" and "IM_TOKEN".
 */
public class IMHelper {
    private static final String SP_NAME = "SP_NAME_IM";
    private static final String KEY_ACCOUNT = "IM_ACC_ID";
    private static final String KEY_TOKEN = "IM_TOKEN";

    /**
     * The stored account for NIM's automatic login at start, or null when none is stored.
     */
    public static LoginInfo getLoginInfo() {
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        String account = sp.getString(KEY_ACCOUNT);
        String token = sp.getString(KEY_TOKEN);
        // Both values are needed; an account stored without a token, or a token without an
        // account, counts as no login.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }

    public static void doLoginIMClient(final String account, String token) {
        // Empty input returns before storage is touched, so any pair stored earlier is kept.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return;
        }
        // The pair is saved before the login result is known, so getLoginInfo returns it even if
        // this login then fails.
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        sp.put(KEY_ACCOUNT, account);
        sp.put(KEY_TOKEN, token);
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // account is final so that this callback can log it.
                LogUtils.i("IM login " + account);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e("IM login failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.e("IM login " + exception);
            }
        });
    }

    public static void doLoginOutIMClient() {
        // The logout request is sent first; removing the pair afterwards makes getLoginInfo return
        // null.
        NIMClient.getService(AuthService.class).logout();
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        sp.remove(KEY_ACCOUNT);
        sp.remove(KEY_TOKEN);
    }
}
