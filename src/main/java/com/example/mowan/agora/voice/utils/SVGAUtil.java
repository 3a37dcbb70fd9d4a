/*
 * Installs the process-wide HttpResponseCache in an "http" subfolder of the given directory,
 * capped at 128 MiB. If that fails, the error is only logged under the tag "svga".
 */
package com.example.mowan.agora.voice.utils;

import android.net.http.HttpResponseCache;
import android.util.Log;

import java.io.File;

public class SVGAUtil {

    public static void initSVGACache(File file) {
        try { // 128Mb 硬盘空间
            HttpResponseCache.install(new File(file, "http"), 128 * 1024 * 1024);
        } catch (Exception e) {
            Log.e("svga", " " + e);
        }
    }

}
