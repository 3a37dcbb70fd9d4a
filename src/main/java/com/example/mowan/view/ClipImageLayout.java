/*
 * Crop view that shows one downsampled image under a centered frame with the requested output
 * aspect ratio. setImageBitmap decodes the image, and reset sizes the frame and fits the image to
 * cover it. Drags and pinch zooms edit a single matrix, which keepInFrame clamps after every
 * change. onDraw and clip both draw through that same matrix, so the exported bitmap holds exactly
 * the pixels inside the frame, rescaled to the requested size.
 */
package com.example.mowan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * 裁剪图片：图片可拖动、双指缩放，始终铺满居中的裁剪框，clip()取出框内图像
 */
public class ClipImageLayout extends View {

    /**
     * Maps bitmap pixels to view coordinates; drawing and clip use it alike.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Crop frame in view coordinates; it stays empty until reset runs with a measured view and
     * clip dimensions.
     */
    private final RectF mFrame = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    /**
     * Output size in pixels, which also sets the frame's aspect ratio.
     */
    private int mClipWidth;
    private int mClipHeight;
    /**
     * Previous pointer position, so each move translates by the delta since the last event.
     */
    private float mLastX;
    private float mLastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus; keepInFrame then scales back up and shifts the
                // image if zooming out left a gap.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepInFrame();
                return true;
            }
        });
    }

    /**
     * 读入图片，裁剪结果为clipWidth x clipHeight像素
     */
    public void setImageBitmap(Uri uri, int clipWidth, int clipHeight) {
        mClipWidth = clipWidth;
        mClipHeight = clipHeight;
        // Decoded just large enough that the shorter side stays at least the larger output
        // dimension.
        mBitmap = decode(uri, Math.max(clipWidth, clipHeight));
        // Returns early if the view has not been measured yet; onSizeChanged repeats it later.
        reset();
    }

    public Bitmap clip() {
        // A transparent blank of the requested size is returned when there is no image or no frame
        // yet.
        Bitmap out = Bitmap.createBitmap(mClipWidth, mClipHeight, Bitmap.Config.ARGB_8888);
        if (mBitmap != null && mFrame.width() > 0) {
            Canvas canvas = new Canvas(out);
            // Maps the frame to the output: a 300x300 frame and 600x600 output scale by 2. The
            // translate then puts the frame's top-left at the origin.
            canvas.scale(mClipWidth / mFrame.width(), mClipHeight / mFrame.height());
            canvas.translate(-mFrame.left, -mFrame.top);
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        return out;
    }

    private Bitmap decode(Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads dimensions.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample while half the current shorter side still reaches maxSize. For
            // 4000x3000 with maxSize 800, 3000/2 = 1500 moves the sample to 2, and 3000/4 = 750
            // stops, giving 2000x1500.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The stream is reopened because the first pass consumed it.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure leaves no image, but the frame and shade are still drawn.
            Log.e("ClipImageLayout", "裁剪图片读取失败", e);
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    private void reset() {
        if (getWidth() == 0 || mClipWidth <= 0 || mClipHeight <= 0) {
            return;
        }
        // Fits the clip aspect into the view without enlarging past clip size. A 1080x1920 view
        // with a 1200x600 clip gives f 0.9 and a 1080x540 frame.
        float f = Math.min(1f, Math.min((float) getWidth() / mClipWidth, (float) getHeight() / mClipHeight));
        float w = mClipWidth * f;
        float h = mClipHeight * f;
        mFrame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (mBitmap != null) {
            // The larger ratio makes the image cover the frame. A 2000x1500 bitmap in a 1080x540
            // frame uses 0.54, leaving extra height to drag.
            float scale = Math.max(w / mBitmap.getWidth(), h / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            // Centers the scaled image on the frame.
            mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2, mFrame.centerY() - mBitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    /** 图片至少铺满裁剪框，且不露出框内空白 */
    private void keepInFrame() {
        if (mBitmap != null) {
            // Current on-screen bounds of the image.
            RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(r);
            // A value above 1 means the image is smaller than the frame on some axis; scaling
            // about its own center restores cover before any shift.
            float scale = Math.max(mFrame.width() / r.width(), mFrame.height() / r.height());
            if (scale > 1f) {
                mMatrix.postScale(scale, scale, r.centerX(), r.centerY());
                r.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                mMatrix.mapRect(r);
            }
            // Once cover holds, only one side per axis can show a gap. A left edge at 50 against a
            // frame left of 40 moves the image by -10.
            float dx = r.left > mFrame.left ? mFrame.left - r.left : r.right < mFrame.right ? mFrame.right - r.right : 0;
            float dy = r.top > mFrame.top ? mFrame.top - r.top : r.bottom < mFrame.bottom ? mFrame.bottom - r.bottom : 0;
            mMatrix.postTranslate(dx, dy);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event first so isInProgress is current when a move is
        // checked.
        mScaleDetector.onTouchEvent(event);
        int index = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running, so a pinch does not also pan.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepInFrame();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking switches to a remaining finger so the next delta
                // does not jump.
                index = event.getActionIndex() == 0 ? 1 : 0;
                break;
        }
        // Recorded on every event, including down, to seed the next move delta.
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        // Consuming the stream makes later move and up events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        // Four bands around the frame darken everything outside it. Before reset the frame is
        // empty, and the second band covers the whole view.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }
}
