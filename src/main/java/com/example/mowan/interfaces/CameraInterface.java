/*
 * Callback for opening the camera or the photo album, each with an integer type.
 */
package com.example.mowan.interfaces;

public interface CameraInterface {
    void openCamera(int type);

    void openPhotoAlbum(int type);
}
