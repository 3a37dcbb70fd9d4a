// Stand-in for Alibaba real-person verification (CloudRealIdentityTrigger): answers like a user who completes
// the face check, on the main thread. The app then asks its own server for the result.
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {
    public static void initialize(Context context, boolean debug, ALBiometricsConfig config) {
    }

    public static void startVerifyByNative(Context context, String verifyToken, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuditResult(ALRealIdentityResult.AUDIT_PASS, "0"));
    }
}
