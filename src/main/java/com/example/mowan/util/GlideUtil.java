/*
 * Wraps Glide image loading into an ImageView for network URLs, drawable resources and local
 * files, with an optional circle, fit or rounded-corner transform. Every public loader asks
 * canLoad first, so nothing is requested for a null context or for an activity that is finishing
 * or destroyed. The loaders that take a placeholder share show, which uses that placeholder for
 * both the loading and the error state and rounds corners only when the radius is positive.
 */
package com.example.mowan.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideUtil {

    public static void loadNet(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void loadGift(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // fitCenter keeps the whole gift image visible inside the view, without cropping.
            Glide.with(context).load(url).fitCenter().into(imageView);
        }
    }

    public static void loadLocal(Context context, int resId, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(resId).into(imageView);
        }
    }

    public static void circleCrop(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Centre-cropped with rounded corners.
     */
    public static void circularBead(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // The radius is fixed at 10 dp. CenterCrop runs before RoundedCorners, so the corners
            // are cut on the cropped image rather than on the whole scaled one.
            Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Utils.dp2Pix(context, 10))).into(imageView);
        }
    }

    /**
     * A drawable resource, centre-cropped with rounded corners of radius dp.
     */
    public static void circularBeadInt(Context context, int resId, ImageView imageView, int radius) {
        if (canLoad(context)) {
            Glide.with(context).load(resId).transform(new CenterCrop(), new RoundedCorners(Utils.dp2Pix(context, radius))).into(imageView);
        }
    }

    public static void setPictureUrl(Context context, ImageView imageView, String url, int radius, int placeholder) {
        if (canLoad(context)) {
            show(Glide.with(context).load(url), context, imageView, radius, placeholder);
        }
    }

    public static void setPictureUrlbb(Activity activity, ImageView imageView, String url, int radius, int placeholder) {
        // Behaves exactly like setPictureUrl, with the activity passed on as its context.
        setPictureUrl(activity, imageView, url, radius, placeholder);
    }

    public static void setPicture(Context context, ImageView imageView, File file, int radius, int placeholder) {
        if (canLoad(context)) {
            show(Glide.with(context).load(file), context, imageView, radius, placeholder);
        }
    }

    private static void show(RequestBuilder<?> request, Context context, ImageView imageView, int radius, int placeholder) {
        request = request.placeholder(placeholder).error(placeholder);
        // A radius of 0 or less skips cropping and leaves Glide's default fitting.
        if (radius > 0) {
            request = request.transform(new CenterCrop(), new RoundedCorners(Utils.dp2Pix(context, radius)));
        }
        request.into(imageView);
    }

    /**
     * Glide refuses loads for a destroyed activity; a detached fragment gives no context.
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing activity is refused as well, because it is about to be destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Other contexts, such as the application, are accepted without further checks.
        return true;
    }
}
