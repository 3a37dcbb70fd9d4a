/*
 * Debounces clicks one view at a time. The last accepted click time of each view sits in a weak
 * map, so a view that is gone can still be collected.
 */
package com.example.mowan.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class AntiShakeUtils {
    private static final long INTERVAL = 1000L;
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    /**
     * True when the same view was accepted less than a second ago.
     */
    public static boolean isInvalidClick(View target) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(target);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        // Only accepted clicks update the time, so rapid taps are measured against the first one.
        lastClicks.put(target, now);
        return false;
    }
}
