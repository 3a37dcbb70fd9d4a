/*
 * Callback that hands over a crop result: its path, its bitmap and an ossImagePath string.
 */
package com.example.mowan.interfaces;

import android.graphics.Bitmap;

public interface ClipPhotoInterface {
    void clipPhoto(String cropImagePath, Bitmap bitmap, String ossImagePath);
}
