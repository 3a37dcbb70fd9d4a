package com.example.mowan.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * Folder for camera shots, crops and compressed images (external files "Pictures").
     */
    public File getImgSavePath() {
        return appDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * A new file path for a voice recording.
     */
    public static String getFilePath() {
        return new File(appDir(Environment.DIRECTORY_MUSIC), System.currentTimeMillis() + ".m4a").getAbsolutePath();
    }

    private static File appDir(String type) {
        Context context = com.blankj.utilcode.util.Utils.getApp();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }
}
