/*
 * Logs a caught throwable and reports it to Bugly's CrashReport as a handled exception.
 */
package com.example.mowan.util;

import com.tencent.bugly.crashreport.CrashReport;

public class BugUtils {
    public static void post(Throwable t) {
        LogUtils.e("BugUtils " + t);
        CrashReport.postCatchedException(t);
    }
}
