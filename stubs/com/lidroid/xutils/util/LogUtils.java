// Stand-in for xUtils 2 (com.lidroid.xutils.util.LogUtils): logs through android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        Log.d(tag(), content);
    }

    public static void i(String content) {
        Log.i(tag(), content);
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    private static String tag() {
        String caller = new Throwable().getStackTrace()[2].getClassName();
        return caller.substring(caller.lastIndexOf('.') + 1);
    }
}
