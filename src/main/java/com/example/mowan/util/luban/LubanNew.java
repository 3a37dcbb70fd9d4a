/*
 * Collects paths through a fluent builder and compresses them when launch is called. launch copies
 * the path list and works through it on a single background thread named LubanNew, calling
 * compress for each path and posting every event back through a handler on the main looper.
 * compress returns the source itself when it is small enough. Otherwise it decodes the image with
 * power-of-two subsampling, scales it down exactly and writes a new file.
 */
package com.example.mowan.util.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: each loaded image larger than ignoreBy KB is scaled so its long side is at
 * most 1280 px and written as JPEG to the target dir. Files are done one after another off the
 * main thread; the listener hears onStart, then onSuccess or onError for each, on the main thread.
 */
public class LubanNew {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final List<String> paths = new ArrayList<>();
    /**
     * Threshold in KB, 100 by default; files at or below it are returned unchanged.
     */
    private int ignoreSize = 100;
    private String targetDir;
    private OnCompressListener listener;

    public static LubanNew with(Context context) {
        // The context is not kept; each call returns a new builder.
        return new LubanNew();
    }

    public LubanNew load(String path) {
        paths.add(path);
        return this;
    }

    public LubanNew load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public LubanNew ignoreBy(int sizeKb) {
        ignoreSize = sizeKb;
        return this;
    }

    public LubanNew setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public LubanNew setFocusAlpha(boolean focusAlpha) {
        return this;
    }

    public LubanNew setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        // A snapshot, so paths loaded after launch do not join this run.
        final List<String> todo = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String path : todo) {
                    // All events go to the same handler in order, so for each path onStart arrives
                    // before its result.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onStart();
                        }
                    });
                    try {
                        final File file = compress(path);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(file);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }
        }, "LubanNew").start();
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such image: " + path);
        }
        // e.g. at 100 KB, a file of 102 400 bytes is kept as it is, and one of 102 401 bytes is
        // compressed.
        if (source.length() <= ignoreSize * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Takes the largest power of two that keeps the long side at or above 1280; e.g. for 5000
        // px, 2500 passes and 1250 does not, so the sample size is 2.
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Then scales down exactly to 1280 on the long side; e.g. 2500×1875 becomes 1280×960.
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // The larger decode is recycled at once, freeing its memory before compression starts.
            bitmap.recycle();
            bitmap = scaled;
        }
        // targetDir must be set before launch; new File with a null path throws, and that failure
        // reaches the listener as onError.
        File dir = new File(targetDir);
        dir.mkdirs();
        // The new name joins the current time and the hash of the source file's name.
        File out = new File(dir, System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // Recycled even when writing fails; the exception then reaches launch and becomes
            // onError.
            bitmap.recycle();
        }
        return out;
    }
}
