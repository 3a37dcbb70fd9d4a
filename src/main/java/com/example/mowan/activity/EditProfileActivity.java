/*
 * Edit-profile screen that loads the current user once; each row then leads to its own flow, and
 * every flow ends in a profile-edit request that updates the row on success. Name and signature
 * come back from child screens through onActivityResult. The avatar goes through the camera or the
 * album, then ClipPhotoActivity, then an upload in clipPhoto, and finally save. The voice goes
 * through SetVoiceActivity, then an upload, then an edit. Each request starts the BaseActivity
 * progress dialog and stops it in both callbacks.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.example.mowan.R;
import com.example.mowan.dialogs.MenuPhotoDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.CameraInterface;
import com.example.mowan.interfaces.ClipPhotoInterface;
import com.example.mowan.model.PocessInfo;
import com.example.mowan.model.UoloadImageInfo;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 编辑资料：头像、昵称、签名
 */
public class EditProfileActivity extends BaseActivity implements CameraInterface, ClipPhotoInterface {
    /**
     * Request codes only need to differ from each other so that onActivityResult can tell which
     * screen answered; 1 to 3 are the child editors, 200 the camera and 300 the album.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_SIGN = 2;
    private static final int REQUEST_VOICE = 3;
    private static final int REQUEST_CAMERA = 200;
    private static final int REQUEST_ALBUM = 300;
    private ImageView ivHead;
    private TextView tvName, tvSign, tvVoice;
    /**
     * Set by openCamera before the camera starts and read back when REQUEST_CAMERA returns, since
     * the picture is written to this file rather than returned in the result intent.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Called after setContentView so that BaseActivity.setTitle can find tvTitle.
        setTitle("编辑资料");
        ivHead = findView(R.id.ivHead);
        tvName = findView(R.id.tvName);
        tvSign = findView(R.id.tvSign);
        tvVoice = findView(R.id.tvVoice);
        findView(R.id.ivBack).setOnClickListener(this);
        findView(R.id.rlHead).setOnClickListener(this);
        findView(R.id.rlName).setOnClickListener(this);
        findView(R.id.rlSign).setOnClickListener(this);
        findView(R.id.rlVoice).setOnClickListener(this);
        getUserInfo();
    }

    private void getUserInfo() {
        mDialogHelper.startProgressDialog();
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                mDialogHelper.stopProgressDialog();
                if (bean != null) {
                    GlideUtil.setPictureUrl(EditProfileActivity.this, ivHead, bean.getAvatar(), 10, R.mipmap.img_default_head);
                    tvName.setText(bean.getName());
                    tvSign.setText(bean.getSpecific_sign());
                    // A missing voice URL leaves the row blank; otherwise the length is shown with
                    // an s, so a length of 15 reads 15s.
                    tvVoice.setText(TextUtils.isEmpty(bean.getVoice_url()) ? "" : bean.getVoice_length() + "s");
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(EditProfileActivity.this, message);
            }
        }.setContext(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlHead:
                // Camera and storage are requested together before the photo menu;
                // permissionDenied does nothing, so a denial leaves the menu unshown.
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        new MenuPhotoDialog(EditProfileActivity.this, EditProfileActivity.this, 1).show();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                    }
                }, perms);
                break;
            case R.id.rlName:
                // The current text goes out under name, and the result comes back under the same
                // key; the signature screen below sends sign instead and replies with etText.
                startActivityForResult(new Intent(this, EditNameatureActivity.class)
                        .putExtra("name", tvName.getText().toString()), REQUEST_NAME);
                break;
            case R.id.rlSign:
                startActivityForResult(new Intent(this, EditSignatureActivity.class)
                        .putExtra("sign", tvSign.getText().toString()), REQUEST_SIGN);
                break;
            case R.id.rlVoice:
                startActivityForResult(new Intent(this, SetVoiceActivity.class), REQUEST_VOICE);
                break;
            default:
                break;
        }
    }

    @Override
    public void openPhotoAlbum(int photoType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void openCamera(int photoType) {
        // The file name is the current time in milliseconds plus .jpg, so each shot gets a fresh
        // file in the app's image folder.
        tempFile = new File(new FileUtils().getImgSavePath().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without the write grant, the camera app could not write through the FileProvider URI;
        // the authority string must match the provider declared for the app.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getString(R.string.app_fileprovider), tempFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancel returns here, so a cancelled camera shot leaves tempFile unused until the
        // next openCamera replaces it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_NAME && data != null) {
            save("name", data.getStringExtra("name"));
        } else if (requestCode == REQUEST_SIGN && data != null) {
            save("specific_sign", data.getStringExtra("etText"));
        } else if (requestCode == REQUEST_CAMERA && tempFile != null) {
            // The activity is passed again as the listener argument; clipPhoto below is the
            // ClipPhotoInterface method it implements.
            ClipPhotoActivity.startAction(this, this, Uri.fromFile(tempFile), getString(R.string.head_management_clip), 1, 1);
        } else if (requestCode == REQUEST_VOICE && data != null) {
            uploadVoice(data.getStringExtra("voiceUrl"), data.getStringExtra("voiceUrlTime"));
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            ClipPhotoActivity.startAction(this, this, data.getData(), getString(R.string.head_management_clip), 1, 1);
        }
    }

    @Override
    public void clipPhoto(String cropImagePath, Bitmap bitmap, String ossImagePath) {
        File file = new File(ossImagePath);
        mDialogHelper.startProgressDialog("文件上传中...");
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(body).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onSuccess(UoloadImageInfo info) {
                mDialogHelper.stopProgressDialog();
                if (info != null) {
                    // The upload only yields a URL; the avatar changes on the server through the
                    // separate save request, which restarts the progress dialog.
                    save("avatar", info.getUrl());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(EditProfileActivity.this, message);
            }
        }.setContext(this));
    }

    /** Uploads the recording SetVoiceActivity hands back and saves it as the profile's voice. */
    private void uploadVoice(String path, final String seconds) {
        mDialogHelper.startProgressDialog("文件上传中...");
        MultipartBody.Part body = MultipartBody.Part.createFormData("voice", new File(path).getName(),
                RequestBody.create(MediaType.parse("audio/*"), new File(path)));
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(body).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onSuccess(UoloadImageInfo info) {
                mDialogHelper.stopProgressDialog();
                Map<String, Object> map = new HashMap<>();
                map.put("voice_url", info.getUrl());
                map.put("voice_length", seconds);
                // The returned URL and the length are saved together in one edit request. This
                // second step runs without a progress dialog, and the row shows seconds plus s
                // only after it succeeds.
                HttpRequestUtil.getHttpRequest(true, map).getEditProfile(map).enqueue(new BaseCallback<PocessInfo>() {
                    @Override
                    public void onSuccess(PocessInfo pocessInfo) {
                        ToastUtil.showToast(EditProfileActivity.this, "修改成功");
                        tvVoice.setText(seconds + "s");
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        ToastUtil.showToast(EditProfileActivity.this, message);
                    }
                }.setContext(EditProfileActivity.this));
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(EditProfileActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * Sends a one-entry edit map, such as name mapped to abc, and on success shows the value
     * locally instead of reloading the profile.
     */
    private void save(final String key, final String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        mDialogHelper.startProgressDialog();
        HttpRequestUtil.getHttpRequest(true, map).getEditProfile(map).enqueue(new BaseCallback<PocessInfo>() {
            @Override
            public void onSuccess(PocessInfo info) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(EditProfileActivity.this, "修改成功");
                if ("avatar".equals(key)) {
                    GlideUtil.setPictureUrl(EditProfileActivity.this, ivHead, value, 10, R.mipmap.img_default_head);
                } else if ("name".equals(key)) {
                    tvName.setText(value);
                } else {
                    tvSign.setText(value);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(EditProfileActivity.this, message);
            }
        }.setContext(this));
    }
}
