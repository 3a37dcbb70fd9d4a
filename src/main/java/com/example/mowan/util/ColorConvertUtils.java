/*
 * Turns a colour resource into a colour int with its alpha scaled; e.g. opaque 255 at an alpha of
 * 0.5 is 127.5, which rounds to 128.
 */
package com.example.mowan.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

public class ColorConvertUtils {
    /**
     * The colour resource with its alpha scaled by alpha (0..1).
     */
    public static int getColor(Context context, int colorRes, float alpha) {
        int color = ContextCompat.getColor(context, colorRes);
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
