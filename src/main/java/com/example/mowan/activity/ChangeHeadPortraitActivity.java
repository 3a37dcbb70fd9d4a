/*
 * Lets a service provider set a profile head picture, save their service profile and then continue
 * to identity verification. On open it reads the profile fields passed in the intent, asks the
 * server for any avatar already stored, and shows example pictures in a four-column grid. Tapping
 * the head picture checks camera and storage permissions, offers camera or album, and sends the
 * chosen image to ClipPhotoActivity for cropping; clipPhoto receives the result. The next button
 * either resubmits the stored avatar or uploads the new image first, and submit then saves all
 * fields. The server's status either shows the certification dialog, whose confirmation reaches
 * clickSure and opens IdentityAuthenticationActivity, or goes to MainActivity.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.HeadPicChooseAdapter;
import com.example.mowan.dialogs.MenuPhotoDialog;
import com.example.mowan.dialogs.SelectCertificationDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.CameraInterface;
import com.example.mowan.interfaces.ClipPhotoInterface;
import com.example.mowan.interfaces.CommonInterface;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.model.HeadPicChooseInfo;
import com.example.mowan.model.UoloadImageInfo;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

//个人认证+头像
public class ChangeHeadPortraitActivity extends BaseActivity implements CameraInterface, CommonInterface,ClipPhotoInterface {
    private ImageView ivHeadPic;
    private HeadPicChooseAdapter mPicAdapter;
    private RecyclerView gvPic;
    private Button btNext;
    private File mFile;
    /**
     * URL of the avatar already stored on the server, set in getData; it is resubmitted unchanged
     * when no new image has been chosen.
     */
    private String avatar;//请求头像
    /**
     * Set only when the saved status leads to the certification dialog, so clickSure can pass on
     * the URL that was just saved.
     */
    private String mUploadUrl;//请求头像返回的头像
    private String service_id;
    /**
     * An empty level keeps the next button disabled even when an image exists.
     */
    private String level;
    /**
     * True once the server reports a non-empty stored avatar; when it is passed to submit, submit
     * opens its own progress dialog.
     */
    private boolean isAlreadyUload = false;//头像URl
    /**
     * True after a new cropped or compressed image arrives; it makes the next button upload that
     * image even when an avatar is already stored.
     */
    private boolean isCamaerPic = false;//是否拍照过
    private int selectSize = 0;
    private String title, pic, voice_url, voice_length, intro, price;
    /**
     * Local path of the newly chosen image. While it is null and no stored avatar can be reused,
     * the next button only shows a toast.
     */
    private String upLoadFileUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_head_pro);
        // Every profile field comes from the starting intent and is sent back unchanged in submit
        // and clickSure; only the avatar is chosen on this screen.
        Intent intent = getIntent();
        service_id = intent.getStringExtra("service_id");
        level = intent.getStringExtra("level");
        pic = intent.getStringExtra("pic");
        title = intent.getStringExtra("title");
        voice_url = intent.getStringExtra("voice_url");
        intro = intent.getStringExtra("intro");
        price = intent.getStringExtra("price");
        voice_length = intent.getStringExtra("voice_length");
        setTitle(title);
        initView();
        getData(service_id);
    }

    /**
     * Loads the stored profile for this service_id to find an existing avatar. btEnable runs on
     * both success and failure, so the button state matches what is known once the progress dialog
     * closes.
     */
    private void getData(String service_id) {
        mDialogHelper.startProgressDialog();
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("service_id", service_id);
        HttpRequestUtil.getHttpRequest(true, map).resumeCat(map).enqueue(new BaseCallback<EchoDisplayInfo>() {
            @Override
            public void onSuccess(EchoDisplayInfo data) {
                mDialogHelper.stopProgressDialog();
                if (data != null) {
                    avatar = data.getAvatar();
                    if (!TextUtils.isEmpty(avatar)) {
                        isAlreadyUload = true;
                        GlideUtil.setPictureUrl(ChangeHeadPortraitActivity.this, ivHeadPic, avatar, 10, R.mipmap.img_default_head);
                    }
                }
                btEnable();
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                btEnable();
                ToastUtil.showToast(ChangeHeadPortraitActivity.this, message);
            }
        });
    }

    /**
     * Uploads the file at urlPath as a multipart part named "image" with the file's own name and
     * hands the returned URL to submit. On that success path the progress dialog opened here stays
     * up, and submit's callbacks close it.
     */
    private void merUpload(boolean isAlreadyUload, String urlPath) {
        mDialogHelper.startProgressDialog("文件上传中...");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), new File(urlPath));
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", new File(urlPath).getName(), requestFile);
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(body).enqueue(new BaseCallback<UoloadImageInfo>() {

            @Override
            public void onSuccess(UoloadImageInfo info) {
                if (info != null) {
                    // The flag passed on here is the parameter from onClick, not a fresh read of
                    // the field.
                    submit(isAlreadyUload, info.getUrl());
                } else {
                    mDialogHelper.stopProgressDialog();
                    ToastUtil.showToast(ChangeHeadPortraitActivity.this, "上传数据返回空数据");
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                LogUtils.e("上传图片失败");
                ToastUtil.showToast(ChangeHeadPortraitActivity.this, message);
            }
        });
    }

    //保存上传数据
    private void submit(boolean isAlreadyUload, final String url) {
        // merUpload reaches submit with its upload dialog still showing, and onClick calls submit
        // directly only when isAlreadyUload is true, so a progress dialog is open in both cases
        // until the callbacks close it.
        if (isAlreadyUload) {
            mDialogHelper.startProgressDialog();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("service_id", service_id);
        map.put("level", level);
        map.put("pic", pic);
        // voice_length is sent only together with a non-empty voice_url.
        if (!TextUtils.isEmpty(voice_url)) {
            map.put("voice_url", voice_url);
            map.put("voice_length", voice_length);
        }
        map.put("intro", intro);
        map.put("avatar", url);
        map.put("sure_fill", "1");
        map.put("price", price);
        HttpRequestUtil.getHttpRequest(true, map).resumeStore(map).enqueue(new BaseCallback<EchoDisplayInfo>() {
            @Override
            public void onSuccess(EchoDisplayInfo data) {
                mDialogHelper.stopProgressDialog();
                if (data != null) {
                    String status = data.getStatus();
                    // Statuses "0" and "3" show the certification dialog and "1" goes to
                    // MainActivity. Any other status only closes the progress dialog.
                    if ("0".equals(status) || "3".equals(status)) {//资料存在就弹出身份认证
                        mUploadUrl = url;
                        SelectCertificationDialog dialog = new SelectCertificationDialog(ChangeHeadPortraitActivity.this, ChangeHeadPortraitActivity.this);
                        dialog.show();
                    } else if ("1".equals(status)) {
                        ToastUtil.showToast(ChangeHeadPortraitActivity.this, "资料认证完成");
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                } else {
                    ToastUtil.showToast(ChangeHeadPortraitActivity.this, "没有获取到后台返回的数据,请重试");
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(ChangeHeadPortraitActivity.this, message);
            }
        });
    }

    /**
     * Runs when the certification dialog is confirmed. mUploadUrl has been set just before that
     * dialog is shown, so the saved avatar URL is forwarded with the other fields.
     */
    @Override
    public void clickSure() {
        Intent intent = new Intent(this, IdentityAuthenticationActivity.class);
        intent.putExtra("service_id", service_id);
        intent.putExtra("level", level);
        intent.putExtra("pic", pic);
        intent.putExtra("title", title);
        intent.putExtra("avatar", mUploadUrl);
        intent.putExtra("voice_url", voice_url);
        intent.putExtra("intro", intro);
        intent.putExtra("price", price);
        intent.putExtra("voice_length", voice_length);
        startActivity(intent);
    }

    /**
     * Fixed entries for the example grid. The first entry carries 1 and the other seven carry 2,
     * each with a caption and a bundled drawable.
     */
    private List<HeadPicChooseInfo> getData() {
        List<HeadPicChooseInfo> data = new ArrayList<HeadPicChooseInfo>();
        data.add(new HeadPicChooseInfo(1, "标准头像", R.mipmap.icon_bz));
        data.add(new HeadPicChooseInfo(2, "面部遮挡", R.mipmap.icon_zd));
        data.add(new HeadPicChooseInfo(2, "面部遮挡", R.mipmap.icon_zd_2));
        data.add(new HeadPicChooseInfo(2, "合照", R.mipmap.icon_hz));
        data.add(new HeadPicChooseInfo(2, "网红", R.mipmap.icon_wh));
        data.add(new HeadPicChooseInfo(2, "暴露色情", R.mipmap.icon_bl));
        data.add(new HeadPicChooseInfo(2, "带有文字", R.mipmap.icon_wz));
        data.add(new HeadPicChooseInfo(2, "表情包", R.mipmap.icon_bqb));
        return data;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initView() {
        ivHeadPic = (ImageView) findViewById(R.id.ivHeadPic);
        ivHeadPic.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        btNext = (Button) findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        gvPic = (RecyclerView) findViewById(R.id.gvPic);
        gvPic.setLayoutManager(new GridLayoutManager(this, 4));
        mPicAdapter = new HeadPicChooseAdapter(this, null);
        gvPic.setAdapter(mPicAdapter);
        gvPic.setFocusable(false);
        List<HeadPicChooseInfo> picChooseInfos = getData();
        mPicAdapter.setList(picChooseInfos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The photo menu opens at once when all three permissions are already held; otherwise
            // it opens only after the request is granted.
            case R.id.ivHeadPic:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPicDialog(1);
                } else {
                    requestCameraExternalStoragePermission(1);
                }
                break;
            case R.id.btNext:
                // The server's avatar URL is resubmitted only when one exists and no new image has
                // been cropped. Otherwise the new local file must be uploaded first so submit
                // receives a server URL.
                if (isAlreadyUload&&!isCamaerPic) {//没有重新拍照和已经上传
                    submit(isAlreadyUload, avatar);
                } else {
                    if (upLoadFileUrl!=null) {
                        merUpload(isAlreadyUload, upLoadFileUrl);
                    } else {
                        ToastUtil.showToast(ChangeHeadPortraitActivity.this, "请选择照片");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables next only when an image exists, new or stored, and level is non-empty. For example,
     * a stored avatar with an empty level still leaves it disabled. Every disabled case shows the
     * pressed background.
     */
    private void btEnable() {
        if (isCamaerPic || isAlreadyUload) {
            if (TextUtils.isEmpty(level)) {
                btNext.setEnabled(false);
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
            } else {
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
                btNext.setEnabled(true);
            }
        }else{
            btNext.setEnabled(false);
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        }
    }

    //打开相机相关
    protected void requestCameraExternalStoragePermission(final int photoType) {
        // Camera and both storage permissions are requested together; a grant opens the photo menu
        // with the same photoType.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                showPicDialog(photoType);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                // A denial leaves the photo menu closed; tapping the head picture asks again.
                ToastUtil.showToast(ChangeHeadPortraitActivity.this, "请授予相机和存储权限");
            }
        }, perms);
    }

    /**
     * The dialog receives this activity as its CameraInterface listener together with photoType.
     */
    protected void showPicDialog(int photoType) {
        MenuPhotoDialog mMenuPhotoDialog = new MenuPhotoDialog(ChangeHeadPortraitActivity.this, this, photoType);
        mMenuPhotoDialog.show();
    }

    @Override
    public void openPhotoAlbum(int photoType) {
        // Request code 300 marks the album result for onActivityResult; photoType is not used
        // here.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//相册
        startActivityForResult(i, 300);
    }

    private File tempFile;

    @Override
    public void openCamera(int photoType) {//调用系统的摄像头
        // Each capture writes to a new file in the image save directory, named by the current time
        // in milliseconds.
        tempFile = new File(new FileUtils().getImgSavePath().getAbsolutePath(),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // mImageUriFromFile keeps the plain file Uri for the cropping step, while mImageUri is the
        // Uri the camera app writes to.
        mImageUriFromFile = Uri.fromFile(tempFile);
        // From Android N a file Uri cannot be handed to another app, so a FileProvider content Uri
        // is passed with write permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mImageUri = FileProvider.getUriForFile(ChangeHeadPortraitActivity.this, getString(R.string.app_fileprovider), tempFile);
        } else {
            mImageUri = Uri.fromFile(tempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, 200);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which keeps the previous image and button
        // state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    try {
                        // Cropping reads the captured file through its file Uri, because the
                        // camera has already written tempFile.
                        startCropImageActivity(mImageUriFromFile);
                    } catch (Exception e) {
                        ToastUtil.showToast(ChangeHeadPortraitActivity.this, "获取拍照图片失败");
                    }
                    break;
                case 300://相册返回
                    // The album intent returns the picked image's Uri in data.
                    startCropImageActivity(data.getData());
                    break;
                default:
                    break;
            }
        }
    }

    private Uri mImageUri;
    private Uri mImageUriFromFile;

    /**
     * The crop screen receives this activity as its ClipPhotoInterface and a tip string, and the
     * cropped result comes back through clipPhoto.
     */
    private void startCropImageActivity(Uri imageUri) {
        final String tip = getString(R.string.head_management_clip);
        ClipPhotoActivity.startAction(this, this, imageUri, tip, 1, 1);
    }

    /**
     * ossImagePath becomes both the upload path and the shown picture; cropImagePath and the
     * bitmap are not used. Setting isCamaerPic before btEnable is what lets the button enable with
     * a non-empty level.
     */
    @Override
    public void clipPhoto(String cropImagePath, Bitmap bitmapman, String ossImagePath) {
        isCamaerPic = true;
        LogUtils.e("----->" + ossImagePath);
        upLoadFileUrl = ossImagePath;
        btEnable();
        GlideUtil.setPictureUrl(this, ivHeadPic, ossImagePath, 10, R.mipmap.ic_launcher_round);
    }

    /**
     * Compresses the image at path into the image save directory with ignoreBy(200). On success
     * the compressed file replaces upLoadFileUrl, just as a crop does. The type argument is not
     * used.
     */
    private void compress(final int type, String path) {
        LubanNew.with(this)
                .load(path)
                .ignoreBy(200)
                .setTargetDir(new FileUtils().getImgSavePath().getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {//设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        upLoadFileUrl = file.getAbsolutePath();
                        isCamaerPic = true;
                        btEnable();
                        GlideUtil.setPicture(ChangeHeadPortraitActivity.this, ivHeadPic, file, 10, R.mipmap.ic_launcher_round);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the new-image flag is cleared, so the button falls back to
                        // depending on a stored avatar and a non-empty level.
                        isCamaerPic = false;
                        btEnable();
                        ToastUtil.showToast(ChangeHeadPortraitActivity.this, "压缩失败");
                    }

                }).launch();
    }


}
