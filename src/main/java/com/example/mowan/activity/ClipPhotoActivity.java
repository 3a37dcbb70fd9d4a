/*
 * Shows a picked image in ClipImageLayout, crops it on confirm, saves the crop under a time-based
 * name and passes the saved path to a callback. startAction stores the uri, aspect, title and
 * callback in static fields before starting the activity, and onCreate and onClick read them back.
 * For that reason startAction must run first, and each call overwrites the values of the previous
 * one.
 */
package com.example.mowan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.interfaces.ClipPhotoInterface;
import com.example.mowan.util.ImageUtils;
import com.example.mowan.view.ClipImageLayout;
import com.lidroid.xutils.util.LogUtils;

/**
 * 用于裁剪头像图片的Activity
 */
public class ClipPhotoActivity extends BaseActivity {

    private ClipImageLayout clipImageLayout;
    /**
     * These statics are set only by startAction and persist after the activity closes, until the
     * next call replaces them.
     */
    private static Uri mUri;
    private ImageView ivBack;
    private TextView tvSubmit;
    private static int width;
    private static int height;
    private static String title;
    private static ClipPhotoInterface mClipPhotoInterface;

    public static void startAction(Context context, ClipPhotoInterface clipPhotoInterface, Uri uri, String titleStr, int w, int h) {
        Intent intent = new Intent(context, ClipPhotoActivity.class);
        mUri = uri;
        height = h;
        width = w;
        title = titleStr;
        mClipPhotoInterface = clipPhotoInterface;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_phone);
        // finish does not stop onCreate, so setup continues, and the later null check keeps
        // setImageBitmap from running.
        if (mUri == null) {
            LogUtils.e("--------mUri == null-------");
            finish();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The shorter screen side sets the crop width, and the height is min * height / width. For
        // example, on a 1080x1920 screen with w=16 and h=9, 9720 / 16 gives 607. A width of 0
        // throws ArithmeticException.
        int min = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        int max = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;

        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        tvSubmit = (TextView) findViewById(R.id.tvOther);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        setTitle(title);
        tvSubmit.setText(getString(R.string.confirm));
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        if (mUri != null) {
            clipImageLayout.setImageBitmap(mUri, min, min * height / width);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvOther:
                LogUtils.i("用于裁剪头像图片的Activity->点击->提交");
                // The current time in milliseconds gives each crop its own file name.
                String fileName = System.currentTimeMillis() + ".jpeg";
                String cropPath = new ImageUtils().saveBitmap(clipImageLayout.clip(), fileName, 90);
                // The screen closes only when a callback exists. Without one, the file is saved
                // but the screen stays open.
                if (mClipPhotoInterface != null) {
                    mClipPhotoInterface.clipPhoto("", null, cropPath);
                    finish();
                }
                break;
        }
    }
}
