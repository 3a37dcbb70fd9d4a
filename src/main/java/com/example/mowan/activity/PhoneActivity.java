/*
 * Lets the user pick a head picture from the camera or the gallery, compresses it and shows it as
 * a rounded image. Tapping tvShowDialog checks camera and storage permissions and asks for them
 * when any is missing. Once they are held it opens MenuPhotoDialog, which calls back into
 * openPhotoAlbum or openCamera through CameraInterface. A camera shot is written to tempFile,
 * whose path survives recreation through the saved state. Both sources end in onActivityResult,
 * where request codes 200 and 300 route each picker to its branch before the image path is passed
 * to compress.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.example.mowan.R;
import com.example.mowan.dialogs.MenuPhotoDialog;
import com.example.mowan.interfaces.CameraInterface;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ImageUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;

/**
 * 头像
 */
public class PhoneActivity extends BaseActivity implements CameraInterface {

    /**
     * 头像
     */
    private ImageView ivPic;

    /**
     * 头像文件
     */
    private File tempFile;

    private int selectSize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        // Restoring tempFile lets a camera result that arrives after this activity was recreated
        // still find the file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }

        ivPic = (ImageView) findViewById(R.id.ivPic);
        findViewById(R.id.tvShowDialog).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // All three permissions must already be held for the dialog to open straight away;
                // otherwise the request flow runs first.
                if (PermissionsUtil.hasPermission(PhoneActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPicDialog(1);
                } else {
                    requestCameraExternalStoragePermission(1);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Only the path is saved, and onCreate rebuilds the File from it.
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    /**
     * 申请相机和内部存储权限
     */
    protected void requestCameraExternalStoragePermission(final int requestCode) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(PhoneActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The requestCode passed in here reaches the dialog, which hands it back to
                // openPhotoAlbum or openCamera.
                showPicDialog(requestCode);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // A denial shows a message, so the picker dialog opens only after
                // everything is granted.
                ToastUtil.showToast(PhoneActivity.this, "权限被拒绝,无法选择图片");
            }
        }, permissions);
    }

    /**
     * 打开图片选择
     */
    protected void showPicDialog(int requestCode) {
        MenuPhotoDialog photoDialog = new MenuPhotoDialog(this, this, requestCode);
        photoDialog.show();
    }

    /**
     * 调用本地相册
     */
    @Override
    public void openPhotoAlbum(int requestCode) {
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result always comes back under code 300, whatever requestCode was passed.
        startActivityForResult(albumIntent, 300);
    }

    /**
     * 调用相机
     */
    @Override
    public void openCamera(int requestCode) {
        File file = new FileUtils().getImgSavePath();
        // The file name is the current time in milliseconds, placed in the same folder that
        // compress writes into.
        tempFile = new File(file.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        //调用相机
        Intent uriIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(PhoneActivity.this, getString(R.string.app_fileprovider), tempFile);
            uriIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            // Older versions accept a plain file Uri.
            uriIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // The camera writes straight into tempFile, so the result branch for 200 reads the file
        // rather than the returned intent.
        startActivityForResult(uriIntent, 200);
    }

    /**
     * 获取照片回调
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored without a message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // This relies on tempFile having been set by openCamera or restored in
                    // onCreate.
                    compress(resultCode, tempFile.getAbsolutePath());
                    break;
                case 300:
                    // The gallery result is turned into a file path; an empty path shows a retry
                    // message instead of compressing.
                    String imgPath = new ImageUtils().handleImageOnKitKatString(PhoneActivity.this, data);
                    if (!TextUtils.isEmpty(imgPath)) {
                        compress(resultCode, imgPath);
                    } else {
                        ToastUtil.showToast(PhoneActivity.this, "获取图片失败,请重试");
                    }
                    break;
            }
        }
    }

    /**
     * 图片压缩
     */
    private void compress(int resultCode, String path) {
        // The compressed copy goes to the app's image save folder, and errors only show a toast.
        LubanNew.with(this).load(path).ignoreBy(200)
                .setTargetDir(new FileUtils().getImgSavePath().getPath()).setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file, not the source image, is loaded into ivPic as a
                        // rounded picture.
                        GlideUtil.circularBead(PhoneActivity.this, file.getAbsolutePath(), ivPic);

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(PhoneActivity.this, "压缩失败");

                    }
                }).launch();
    }
}
