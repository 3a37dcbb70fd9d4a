package com.example.mowan.manager;

import android.content.Context;

import com.example.mowan.util.FileUtils;

public class CropImageManager {
    /**
     * Creates the folder that camera shots, crops and compressed images are written to.
     */
    public static void initialize(Context context) {
        new FileUtils().getImgSavePath();
    }
}
