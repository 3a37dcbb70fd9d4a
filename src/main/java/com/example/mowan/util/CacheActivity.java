package com.example.mowan.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of the login flow, closed together once the user is signed in.
 */
public class CacheActivity {
    public static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
