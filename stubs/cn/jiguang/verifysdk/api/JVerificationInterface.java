// Stand-in for JVerification (one-tap phone-number sign-in): once initialised, every request answers like a
// user who approves, with a fresh random token, on the main thread. No sign-in page is shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JVerificationInterface {
    private static boolean initSuccess;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        initSuccess = true;
        post(() -> callback.onResult(8000, "init success"));
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return initSuccess;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void getToken(Context context, int timeoutMs, VerifyListener listener) {
        answer(listener, 2000);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        loginAuth(context, true, listener);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        answer(listener, 6000);
    }

    public static void dismissLoginAuthActivity() {
    }

    private static void answer(final VerifyListener listener, final int successCode) {
        post(() -> {
            if (initSuccess) {
                listener.onResult(successCode, UUID.randomUUID().toString(), "CM");
            } else {
                listener.onResult(2016, "not initialized", null);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
