// Stand-in for JVerification (one-tap phone-number sign-in): once initialised, every request answers like a
// user who approves, with a fresh token, on the main thread. No sign-in page is shown. The device's number is
// the system property mowan.jg.phone (default 13912345678; empty: no SIM card, so one-tap is not available);
// the token carries it (Base64 of "<phone>:<random>"), which is how the backend stand-in learns the number, as
// the real backend does by asking JVerification whose token it is.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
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
        return initSuccess && !System.getProperty("mowan.jg.phone", "13912345678").isEmpty();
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
                String phone = System.getProperty("mowan.jg.phone", "13912345678");
                listener.onResult(successCode, Base64.encodeToString((phone + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP), "CM");
            } else {
                listener.onResult(2016, "not initialized", null);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
