/*
 * Shows short toasts, either at the default position or centred, from any thread.
 */
package com.example.mowan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showCenter(Context context, String msg) {
        show(context, msg, true);
    }

    /**
     * Empty messages and missing contexts show nothing; calls from other threads are posted to
     * the main thread.
     */
    private static void show(Context context, final String msg, final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the posted task from holding on to an activity; the given
        // context is used when there is none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable showing = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // A toast must be created on a looper thread. Here it is the main thread, and the toast
        // runs directly when the caller is already on it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            // Off the main thread, the toast is posted and shows after the caller returns.
            new Handler(Looper.getMainLooper()).post(showing);
        }
    }
}
