/*
 * Edits a room's title and cover picture. The room arrives as a RoomManagementGaiInfo in the
 * "data" extra and fills the id, title and cover views. Tapping the cover requests camera and
 * storage permissions and then opens a Matisse picker for one image; onActivityResult previews the
 * image, and merPhotoWallUpload uploads it and stores the returned URL in cover. Save checks the
 * title, then getChangeRoom sends room_id, title and cover and closes the screen on success. cover
 * is shared between upload and save, so a save made before an upload finishes sends the earlier
 * cover.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.RoomManagementGaiInfo;
import com.example.mowan.model.UpdateImageInfo;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.example.mowan.view.GlideEngineNew;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 编辑房间
 */
public class EditRoomActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @ViewInject(R.id.tvOther)
    TextView tvOther;

    @ViewInject(R.id.tvRoomId)
    TextView tvRoomId;

    @ViewInject(R.id.tvRoomType)
    TextView tvRoomType;

    /**
     * An EditText holding the editable title; save refuses it when it is blank after trimming.
     */
    @ViewInject(R.id.tvRoomName)
    EditText tvRoomName;

    @ViewInject(R.id.imRoomTP)
    ImageView imRoomTP;

    @ViewInject(R.id.tvRoomTheme)
    TextView tvRoomTheme;


    /**
     * Starts as the room's current cover URL and is replaced by each successful upload;
     * getChangeRoom sends whatever it holds at that moment.
     */
    private String cover;
    /**
     * Read from the "data" extra; initView dereferences it directly, so the launching intent must
     * carry it.
     */
    private RoomManagementGaiInfo roomManagementGaiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_edit);
        ViewUtils.inject(this);
        initView();
        setTitle("房间设置");
        tvOther.setText("保存");
    }



    private void initView() {

        // The extra must be a RoomManagementGaiInfo, or the cast throws.
        roomManagementGaiInfo = (RoomManagementGaiInfo) getIntent().getSerializableExtra("data");
        Log.e("房间设置", roomManagementGaiInfo.getRoom_id());

        tvRoomId.setText(roomManagementGaiInfo.getRoom_id());
        tvRoomName.setText(roomManagementGaiInfo.getTitle());
        // Seeds cover so that a save without a new picture keeps the existing one.
        cover=roomManagementGaiInfo.getCover();
        GlideUtil.setPictureUrl(EditRoomActivity.this, imRoomTP, roomManagementGaiInfo.getCover(), 10, R.mipmap.img_default_head);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        imRoomTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is the only photoType that permissionHasBeenOpened acts on.
                requestCameraExternalStoragePermission(1);

            }
        });


        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvRoomName.getText().toString().trim())){
                    ToastUtil.showToast(EditRoomActivity.this,"房间名称不能为空");
                    return;
                }

                getChangeRoom();


            }
        });
    }



    /**
     * 获取相机与存储权限
     */
    protected void requestCameraExternalStoragePermission(final int photoType) {
        // All three permissions are requested in one call; the granted callback opens the picker,
        // and the denied callback only shows a toast.
        String[] permissionList = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        PermissionListener listener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissionsGranted) {
                LogUtils.w("拍照权限与外存贮设备写权限、外存贮设备读权限都已打开");
                permissionHasBeenOpened(photoType);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissionsDenied) {
                ToastUtil.showToast(EditRoomActivity.this, "未获得相机与存储权限");
            }
        };
        PermissionsUtil.requestPermission(this, listener, permissionList);
    }

    /**
     * Ties forResult in permissionHasBeenOpened to the matching case in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_HEAD = 35;

    /**
     * Opens the picker for photoType 1 and does nothing for any other value.
     */
    protected void permissionHasBeenOpened(int photoType) {
        if (photoType == 1) {
            // Configured for a single JPEG, GIF or PNG, with in-app camera capture; the
            // FileProvider authority comes from R.string.app_fileprovider.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.GIF, MimeType.PNG))//选择mimetype
                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                    .capture(true)//选择照片时，是否显示拍照
                    .captureStrategy(new CaptureStrategy(true, getString(R.string.app_fileprovider)))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                    .maxSelectable(1)//图片选择的最多数量
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))//图片显示表格的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图像选择和预览活动所需的方向
                    .thumbnailScale(0.85f)//缩放比例
                    .imageEngine(new GlideEngineNew())//图片加载引擎
                    .setOnSelectedListener((uriList, pathList) -> {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    })
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .setOnCheckedListener(isChecked -> {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    })
                    .forResult(REQUEST_CODE_CHOOSE_HEAD);//请求码
        }
    }

    /**
     * Handles only RESULT_OK results for REQUEST_CODE_CHOOSE_HEAD; a cancelled pick leaves the
     * preview and cover unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String pathImager = null;
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_HEAD:
                    List<String> pathList = Matisse.obtainPathResult(data);
                    if (pathList != null) {
                        // maxSelectable(1) makes the first path the picked image.
                        pathImager = pathList.get(0).toString();
                        Log.e("头像", pathImager);
                    }
                    // Shows the local file at once, before the upload returns, so the preview can
                    // differ from cover if the upload fails.
                    Glide.with(mContext)
                            .load(pathList.get(0))
                            .centerCrop()
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imRoomTP);
                    // Uploads the original file path as picked, without compression.
                    merPhotoWallUpload(pathImager);//提交后台
                    break;
            }
        }

    }


    /**
     * Compresses the given paths with LubanNew into getPath(), with ignoreBy(300) as the size
     * threshold, and uploads each compressed file through merPhotoWallUpload; a compression error
     * only shows a toast.
     */
    private void compressPaths(final String upimg,List<String> data ) {
        LubanNew.with(this)
                .load(data)
                .ignoreBy(300)
                .setTargetDir(getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("地址","这里");
                        merPhotoWallUpload(file.getAbsolutePath());//提交后台;

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(EditRoomActivity.this, "图片压缩失败");
                    }
                }).launch();
    }

    private void merPhotoWallUpload(final String upimg) {
        mDialogHelper.startProgressDialog("文件上传中...");
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), new File(upimg));
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", new File(upimg).getName(), file);
        HttpRequestUtil.getHttpRequest(false, null)
                .merUpload(body)
                .enqueue(new BaseCallback<UpdateImageInfo>() {
                    @Override
                    public void onSuccess(UpdateImageInfo upImgInfo) {
                        mDialogHelper.stopProgressDialog();
                        MyLogger.e("上传房间图片", "成功");

                        if (upImgInfo != null) {
                            if (upImgInfo.getUrl() != null) {
                                MyLogger.e("上传房间图片", upImgInfo.getUrl());
                                cover=upImgInfo.getUrl();



                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(EditRoomActivity.this, msg);
                    }
                });
    }


    /**
     * mkdirs returns false when the directory already exists or cannot be made; both branches
     * return the same path, so the caller gets it either way.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    /**
     * Posts room_id, the trimmed title and cover. On success the screen closes and a toast
     * confirms only when the response body is non-null; a null body just dismisses the dialog. A
     * failure shows the server message and keeps the screen open.
     */
    private void getChangeRoom(){
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("room_id",roomManagementGaiInfo.getRoom_id());
        params.put("title",tvRoomName.getText().toString().trim());
        params.put("cover",cover);


        HttpRequestUtil.getHttpRequest(true, params)
                .getChangeRoom(params)
                .enqueue(new BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mDialogHelper.stopProgressDialog();
                        if (o != null) {
                            MyLogger.e("提交","提交成功");
                            finish();
                            ToastUtil.showToast(EditRoomActivity.this,"保存成功");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(EditRoomActivity.this,msg);
                    }
                }.setContext(this));



    }



}
