/*
 * Bottom menu for choosing a photo source. One option asks the CameraInterface to open the camera
 * and another asks it to open the photo album; each passes on, unchanged, the photoType given at
 * construction. A tap on any of the three registered views, including tvCenter, closes the menu
 * afterwards.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.mowan.R;
import com.example.mowan.interfaces.CameraInterface;

public class MenuPhotoDialog extends BaseDialog {

    private CameraInterface mInterfaces;
    private int photoType;


    public MenuPhotoDialog(@NonNull Context context, CameraInterface mInterfaces, int photoType) {
        super(context, R.style.dialogTranslucent);
        this.mInterfaces = mInterfaces;
        this.photoType = photoType;

    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_menu_photo;
    }

    @Override
    protected void initView() {
        if (getWindow() != null)
        {
            getWindow().setGravity(Gravity.BOTTOM);
            findViewById(R.id.tvPhotograph).setOnClickListener(this);
            findViewById(R.id.tvPhotoAlbum).setOnClickListener(this);
            findViewById(R.id.tvCenter).setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        // tvCenter has no case here, so a tap on it only reaches the dismiss below.
        switch (v.getId()) {
            case R.id.tvPhotograph:
                mInterfaces.openCamera(photoType);
                break;
            case R.id.tvPhotoAlbum:
                mInterfaces.openPhotoAlbum(photoType);
                break;
        }
        dismiss();
    }
}
