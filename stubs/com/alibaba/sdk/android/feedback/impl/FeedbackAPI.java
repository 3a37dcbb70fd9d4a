// Stand-in for Alibaba's in-app feedback (FeedbackAPI): opens FeedbackActivity, a plain feedback page of this build.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

public class FeedbackAPI {
    private static Application application;

    public static void init(Application application, String appKey, String appSecret) {
        FeedbackAPI.application = application;
    }

    public static void openFeedbackActivity() {
        application.startActivity(new Intent(application, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
