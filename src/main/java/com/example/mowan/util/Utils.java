/*
 * Gathers small helpers used across the app: preference flags read and written through
 * PreferenceManager, helpers for screens and views, and bitmap loading that blocks its caller
 * while a URL downloads.
 */
package com.example.mowan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.manager.PreferenceManager;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class Utils {

    public static boolean isLogin(Context context) {
        return PreferenceManager.getInstance().getBoolean("is_login");
    }

    public static boolean isTeenager(Context context) {
        return PreferenceManager.getInstance().getBoolean("is_teenager");
    }

    public static void saveNeedRefreshMessageList(boolean needRefresh) {
        PreferenceManager.getInstance().putBoolean("need_refresh_message_list", needRefresh);
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int dp2Pix(Context context, float dp) {
        // Rounds to the nearest pixel; e.g. 10 dp at a density of 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The confirm/cancel panel (R.id.bt_confirm, R.id.bt_cancel) showing message.
     */
    public static View getDoneCancelPopupwindow(Context context, String message) {
        // Inflated with no parent, so the root's layout params are dropped; the caller attaches
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_done_cancel, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        return view;
    }

    /**
     * A bitmap from a local path or an http(s) URL; downloads run off the calling thread, at
     * most 10 s. Null when it cannot be read.
     */
    public static Bitmap GetLocalOrNetBitmap(final String url) {
        // Anything that does not start with "http" is treated as a file path; a null url throws
        // here.
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        });
        // Each call downloads on a new thread, but the caller still waits on get, so this blocks
        // for up to 10 s and must not run on the main thread.
        new Thread(task).start();
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogUtils.e("GetLocalOrNetBitmap " + e);
            // A timeout or failure interrupts the download thread, so it stops early where the
            // stream allows.
            task.cancel(true);
            return null;
        }
    }
}
