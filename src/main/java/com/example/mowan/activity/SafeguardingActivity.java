/*
 * Collects a complaint with a description, QQ, phone and up to three photos, then submits it in
 * two requests. Tapping the add tile asks for camera and storage permissions. It then opens the
 * Matisse picker with only the slots that remain. onActivityResult hands the chosen paths to Luban
 * compression, and each compressed file is appended to selectList. Submitting uploads those files
 * as multipart parts. The returned URLs are joined into conId, which getActivist posts with the
 * text fields. On success it returns result code 5 with the caller's position and finishes.
 * btEnable recomputes the submit button after every text change, pick, deletion or compression
 * failure.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.GridImageAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.ChooseCompressModel;
import com.example.mowan.model.ImageInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.example.mowan.view.FullyGridLayoutManager;
import com.example.mowan.view.GifSizeFilter;
import com.example.mowan.view.GlideEngineNew;
import com.example.mowan.view.GridSpacingItemDecoration;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description: 维权
 */
public class SafeguardingActivity extends BaseActivity implements TextWatcher {

    /**
     * Matches the picker's result in onActivityResult; any other request code is ignored there.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.recycler)
    RecyclerView recyclerView;
    @ViewInject(R.id.etText)
    EditText etText;
    @ViewInject(R.id.tvTextSize)
    TextView tvTextSize;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.etQQ)
    EditText etQQ;
    @ViewInject(R.id.etPhone)
    EditText etPhone;


    // luban压缩相关
    // 已选图片
    List<ChooseCompressModel> selectList = new ArrayList<>();
    List<String> urls = new ArrayList<>();
    private GridImageAdapter mAdapterImage;
    /**
     * Passed to the adapter for its add tile, and requests permissions with photoType 2, the only
     * value permissionHasBeenOpened acts on.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            LogUtils.e("我被点击了");
            requestCameraExternalStoragePermission(2);
        }
    };
    /**
     * Recomputed each time the picker opens as 3 minus the pictures already held, e.g. one already
     * picked gives 2.
     */
    private int maxSelect = 3;
    /**
     * Set from the number of paths the last pick returned.
     */
    private int selectSize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safeguarding);
        ViewUtils.inject(this);
        setTitle("维权申请");
        // Both clicks are routed to this activity's onClick(View), which switches on the view id.
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // The activity itself watches the description so it can update the character counter as
        // well as the button.
        etText.addTextChangedListener(this);
        // no is sent as the "no" field in getActivist, and position is handed back unchanged in
        // the result bundle.
        no = getIntent().getStringExtra("no");
        position = getIntent().getStringExtra("position");

        // The QQ and phone watchers only re-check the button, because unlike the description they
        // have no counter.
        etQQ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Three-column grid; nested scrolling is turned off so an enclosing scroll container moves
        // the grid with the rest of the form.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        int spanCount = 3; // 3 columns
        int spacing = 5;
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // The adapter is given selectList itself, and showResult later pushes the same list back
        // through setList.
        mAdapterImage = new GridImageAdapter(this, selectList, onAddPicClickListener);
        recyclerView.setAdapter(mAdapterImage);
        mAdapterImage.setOnPicItemClickListener(new GridImageAdapter.OnPicItemClickListener() {
            @Override
            public void onPicItemClick(int position, String path) {
//                规则图片点击
                LogUtils.e("点击图片--->" + position + "--->" + path);
            }

            // Only re-checks the submit button against selectList's current size; no other state
            // is touched here.
            @Override
            public void del(int position) {
                LogUtils.e("----->" + selectList.size());
                btEnable();
            }
        });
        // Sets the initial state, which is disabled because every field starts empty and no
        // picture is chosen.
        btEnable();
    }

    private String no, position;


    /**
     * 动态申请摄像头、sd卡读写权限
     */
    protected void requestCameraExternalStoragePermission(final int photoType) {
        final String camera = Manifest.permission.CAMERA;
        final String pemissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String pemissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;
        // The picker opens only when all three permissions are granted together.
        final String[] permissions = new String[3];
        permissions[0] = camera;
        permissions[1] = pemissionWrite;
        permissions[2] = pemissionRead;
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            // 如果所有权限均已打开则执行授权事件
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // 摄像头
                LogUtils.w("拍照权限与外存贮设备写权限、外存贮设备读权限都已打开");
                permissionHasBeenOpened(photoType);
            }

            // 权限拒绝 提示用户
            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // The picker opens only once all three permissions are granted; a denial just
                // informs the user.
                ToastUtil.showToast(SafeguardingActivity.this, "请开启相机和存储权限后再添加图片");
            }

        }, permissions);
    }

    /**
     * Any photoType other than 2 does nothing. For 2 it limits the picker to the remaining slots,
     * e.g. two pictures held gives maxSelect 1.
     */
    protected void permissionHasBeenOpened(final int photoType) {
        if (photoType == 2) {
            int size = selectList.size();
            maxSelect = 3 - size;
            LogUtils.e("---maxSelect  ---->" + maxSelect + "-------size------" + size);

            // Images only, with in-picker camera capture stored through the app's file provider.
            // Numbered selection and the original-size option are enabled. The chosen paths return
            // through onActivityResult under REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, getString(R.string.app_fileprovider)))
                    .maxSelectable(maxSelect)
                    .addFilter(new GifSizeFilter(320, 320, 5242880))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngineNew())
                    .setOnSelectedListener((uriList, pathList) -> {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    })
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .setOnCheckedListener(isChecked -> Log.e("isChecked", "onCheck: isChecked=" + isChecked))
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * Compresses the picked files into getPath()'s folder with ignoreBy 300. Each onSuccess call
     * passes one file to showResult, so pictures are appended one at a time.
     */
    private void compressPaths(List<String> paths) {
        LubanNew.with(this)
                .load(paths)
                .ignoreBy(300)
                .setTargetDir(getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        showResult(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed file is not added to selectList. The user is asked to pick
                        // again and the button is re-checked.
                        LogUtils.e("图片压缩失败" + e);
                        ToastUtil.showToast(SafeguardingActivity.this, "图片压缩失败，请重新选择");
                        btEnable();
                    }
                }).launch();
    }

    /**
     * Appends one compressed file, with an empty first field and its absolute path. uploadFils
     * later reads the File back through getThumbFile.
     */
    public void showResult(File file) {
        selectList.add(new ChooseCompressModel("", file.getAbsolutePath(), file));
        mAdapterImage.setList(selectList);
        btEnable();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK result, so nothing is compressed and selectList
        // stays as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {


//             图片选择结果回调
            List<String> pathList = Matisse.obtainPathResult(data);

            // The null check guards only selectSize; compressPaths is called with the list either
            // way.
            if (pathList != null) {
                selectSize = pathList.size();
            }
            compressPaths(pathList);


        }
    }

    /**
     * Builds Luban/image under the external storage root. The result of mkdirs is ignored, and
     * both branches return the same path.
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
     * Enables submit only when QQ, phone and description are non-empty after trimming and at least
     * one picture exists. For example, a QQ field holding only spaces keeps it disabled.
     */
    private void btEnable() {
        if (TextUtils.isEmpty(etQQ.getText().toString().trim())
                || TextUtils.isEmpty(etPhone.getText().toString().trim())
                || TextUtils.isEmpty(etText.getText().toString().trim())
                || selectList.size() == 0) {
            btNext.setEnabled(false);
        } else {
            btNext.setEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without setting a result.
            case R.id.ivBack:
                finish();
                break;
            //提交
            case R.id.btNext:
                LogUtils.e("-------btNext------");
                uploadFils();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The counter shows the trimmed length out of 50, e.g. "  ab " shows "2/50". It does not limit
     * input itself.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(etText.getText().toString().trim())) {
            tvTextSize.setText(etText.getText().toString().trim().length() + "/50");
        } else {
            tvTextSize.setText("0/50");
        }
        btEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 文件上传
     */
    private void uploadFils() {
        // One "image[]" form part is added per compressed file, named after that file.
        if (selectList != null && selectList.size() != 0) {
            mDialogHelper.startProgressDialog();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < selectList.size(); ++i) {
                builder.addFormDataPart("image[]", selectList.get(i).getThumbFile().getName(), RequestBody
                        .create(MediaType.parse("multipart/form-data"), selectList.get(i).getThumbFile()));
            }
            // Only the parts are passed to merUploadFiles, not the built body.
            List<MultipartBody.Part> parts = builder.build().parts();
            BaseCallback baseCallback = new BaseCallback<ImageInfo>() {
                @Override
                public void onSuccess(ImageInfo response) {
                    mDialogHelper.stopProgressDialog();
                    StringBuilder merCont = new StringBuilder();
                    //图片回调地址
                    for (int i = 0; i < response.getUrls().size(); i++) {
                        merCont.append(response.getUrls().get(i));
                        merCont.append("#@#");
                    }
                    conId = merCont.toString().substring(0, merCont.toString().length() - 3);
                    LogUtils.e("图片" + conId);
                    // The complaint is posted only after the upload succeeds, because it needs
                    // conId.
                    getActivist();
                }

                @Override
                public void onFailed(String code, String message) {
                    mDialogHelper.stopProgressDialog();
                    LogUtils.e("上传图片失败");
                    ToastUtil.showToast(SafeguardingActivity.this, message);
                }
            };


            HttpRequestUtil.getHttpRequest(false, null).merUploadFiles(parts).enqueue(baseCallback);

        } else {
            ToastUtil.showToast(SafeguardingActivity.this, "没有选择可以上传的图片");
        }
    }


    /**
     * Holds the uploaded photo URLs joined by "#@#", as built in uploadFils.
     */
    private String conId;


    /**
     * Sends the complaint as role "user", with the trimmed text fields and the joined photo URLs.
     */
    private void getActivist() {
        Map parmsAdd = new HashMap<>();
        parmsAdd.put("no", no);
        parmsAdd.put("role", "user");
        parmsAdd.put("content", etText.getText().toString().trim());
        parmsAdd.put("photos", conId);
        parmsAdd.put("qq", etQQ.getText().toString().trim());
        parmsAdd.put("phone", etPhone.getText().toString().trim());
        HttpRequestUtil.getHttpRequest(true, parmsAdd).getActivist(parmsAdd).enqueue(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                MyLogger.d("拒绝退款", "拒绝退款");
                // Reuses the launching intent, adds position, and returns it with result code 5
                // before finishing.
                Intent intent = SafeguardingActivity.this.getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                intent.putExtras(bundle);
                setResult(5, intent);
                finish();
            }

            @Override
            public void onFailed(String code, String message) {
                // On failure a toast is shown and the screen stays open, so the user can submit
                // again.
                ToastUtil.showToast(mContext, message);
            }
        }.setContext(this));
    }

}
