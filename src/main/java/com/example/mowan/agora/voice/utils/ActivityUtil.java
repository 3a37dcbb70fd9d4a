/*
 * Keeps one process-wide list of open activities so they can be finished by class or all at once;
 * a screen is only tracked after it registers through addActivity, and entries leave through
 * pruning, finishActivity or finishAllActivity.
 */
package com.example.mowan.agora.voice.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry of open screens, so a screen can be closed from elsewhere (e.g. the room when
 * switching rooms, everything at logout).
 */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Drops entries already finishing or destroyed so the list does not keep dead screens;
        // adding the same live activity twice keeps it twice.
        activities.removeIf(open -> open.isFinishing() || open.isDestroyed());
        activities.add(activity);
    }

    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Matches the exact class only, so subclasses stay open; removing through the iterator
            // avoids a ConcurrentModificationException during the loop.
            if (activity.getClass() == cls) {
                activity.finish();
                it.remove();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
