/*
 * Static helpers: a global guard against double clicks, a check for a minimum recording length,
 * and cache size reporting and clearing through utilcode.
 */
package com.example.mowan.util;

import android.content.Context;
import android.os.SystemClock;

import com.blankj.utilcode.util.CleanUtils;

import java.util.Locale;

public class Tools {
    private static final long FAST_CLICK_INTERVAL = 1000L;
    private static final long MIN_RECORD_TIME = 3000L;
    /**
     * Shared by every caller, so one accepted click anywhere makes every other fast-click check
     * return true for a second.
     */
    private static long lastClickTime;

    /**
     * True when called again within a second of the last accepted call.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True when a recording held from start to end (ms) lasted at least 3 s.
     */
    public static boolean isExceed(long start, long end) {
        // e.g. from 1000 to 3500 ms is 2500, which is too short; exactly 3000 passes.
        return end - start >= MIN_RECORD_TIME;
    }

    public static String getTotalCacheSize(Context context) {
        return formatSize(com.blankj.utilcode.util.FileUtils.getLength(context.getCacheDir())
                + com.blankj.utilcode.util.FileUtils.getLength(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        // utilcode finds the internal and external cache folders on its own.
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        // Anything under 1 KB shows as 0KB; e.g. 1536 bytes gives 1.50KB, and 5 242 880 bytes
        // gives 5.00MB.
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
