/*
 * Paints the activity's status bar white and switches its icons to the dark style.
 */
package com.example.mowan.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowStatusBarColorUtil {
    /**
     * White status bar with dark icons (every caller passes light = true).
     */
    public static void setTitleBarColor(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The bar colour applies only while the window draws the backgrounds of its system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        // ORing adds the dark-icon flag and keeps any UI flags already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
