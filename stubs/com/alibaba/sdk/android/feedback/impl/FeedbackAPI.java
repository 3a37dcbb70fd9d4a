// Stand-in for Alibaba's in-app feedback (FeedbackAPI): there is no feedback service here; opening it only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {
    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback page requested; no feedback service in this build");
    }
}
