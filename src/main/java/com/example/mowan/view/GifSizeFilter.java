/*
 * Image-picker filter that reads only an image's header to decide whether it is a GIF. If it is,
 * the filter checks its pixel size and its file length. Returning null accepts the file; a
 * returned message rejects it and states the limits.
 */
package com.example.mowan.view;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.Locale;

/**
 * 选图时过滤GIF：宽高小于最小值或文件大于maxSize字节的GIF不能选，其他图片不过滤
 */
public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public String filter(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 解码器报不出类型时按扩展名判断
        boolean gif = options.outMimeType != null ? "image/gif".equals(options.outMimeType)
                : path.toLowerCase(Locale.ROOT).endsWith(".gif");
        if (!gif) {
            return null;
        }
        // Failing any single limit rejects the file; size is compared against the byte length on
        // disk.
        if (options.outWidth < minWidth || options.outHeight < minHeight || new File(path).length() > maxSize) {
            // Integer division, so the megabyte figure shown rounds down.
            return "GIF图片宽高不能小于" + minWidth + "x" + minHeight + "像素，大小不能超过" + maxSize / K / K + "M";
        }
        return null;
    }
}
