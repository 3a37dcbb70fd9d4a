// Stand-in for NIM SDK's NIMClient: starts the local IM store and hands out its services.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImStore.INSTANCE.start();
        if (info != null && !TextUtils.isEmpty(info.getAccount())) {
            // a saved login signs in again at start, as the SDK's auto-login does
            ImStore.INSTANCE.autoLogin(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        if (!service.isInstance(ImStore.INSTANCE)) {
            throw new IllegalArgumentException("no IM stand-in for " + service.getName());
        }
        return service.cast(ImStore.INSTANCE);
    }

    public static void toggleNotification(boolean on) {
        // no status-bar notifications are shown here
    }

    public static String getCurrentAccount() {
        return ImStore.INSTANCE.account;
    }
}
