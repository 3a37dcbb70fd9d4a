/*
 * Collects a rights-protection complaint made up of a description, a phone number, a QQ number and
 * up to three pictures, and submits it for an order. Pictures come from the Matisse picker once
 * camera and storage permissions are granted. Each one is compressed by LubanNew and appended to
 * selectList, the list the grid adapter draws from. The submit button is enabled only while the
 * three text fields are non-empty after trimming and at least one picture is held. Submitting
 * first uploads the pictures as multipart form data, then joins the returned URLs into conId and
 * posts the complaint. On success it returns result code 6 with the incoming position extra.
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
import androidx.annotation.Nullable;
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
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GodSafeguardingActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.etText)
    EditText etText;
    @ViewInject(R.id.recycler)
    RecyclerView recyclerView;
    @ViewInject(R.id.tvTextSize)
    TextView tvTextSize;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.etQQ)
    EditText etQQ;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    private GridImageAdapter mAdapterImage;
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * The adapter is built over this list, and showResult appends compressed files to it; btEnable
     * and the upload both read its size and contents.
     */
    List<ChooseCompressModel> selectList = new ArrayList<>();
    List<String> urls = new ArrayList<>();
    /**
     * Filled only after the upload succeeds, as the returned URLs joined by "#@#"; getActivist
     * sends it as the photos field.
     */
    private String conId;
    /**
     * The order number and list position both come from the launching intent; position is echoed
     * back to the caller on success.
     */
    private String no;
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safeguarding);
        // Injection must run before any annotated view field is used below; otherwise each of them
        // is still null.
        ViewUtils.inject(this);
        setTitle("维权申请");
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        etText.addTextChangedListener(this);
        no=getIntent().getStringExtra("no");
        position=getIntent().getStringExtra("position");
        // The QQ and phone watchers only re-evaluate the submit button; the description field uses
        // the activity itself as watcher so it can also update the counter.
        etQQ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Three columns, and nested scrolling is off so the grid scrolls with its parent instead
        // of on its own.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));
        // onAddPicClickListener is a field initializer, so it already holds its value when
        // onCreate runs and the adapter receives a non-null listener.
        mAdapterImage = new GridImageAdapter(this, selectList, onAddPicClickListener);
        recyclerView.setAdapter(mAdapterImage);
        mAdapterImage.setOnPicItemClickListener(new GridImageAdapter.OnPicItemClickListener() {
            @Override
            public void onPicItemClick(int position, String imgPath) {
                LogUtils.e("点击图片--->" + position + "--->" + imgPath);
            }

            // Re-evaluates the button from selectList's current size after the adapter reports a
            // deletion, so the button follows the picture count.
            @Override
            public void del(int position) {
                LogUtils.e("----->" + selectList.size());
                btEnable();
            }
        });
        // Sets the button state once before any typing or picking, using whatever the fields and
        // list hold at this point.
        btEnable();

    }
    /**
     * 注册需要用到的权限（相机和外存储设备的读写权限）
     *
     */
    protected void requestCameraExternalStoragePermission(final int photoType) {
        // All three permissions are requested together; the granted callback continues to the
        // picker, while a denial only shows a toast and nothing opens.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        //动态申请相机与存储权限，被拒绝时提示用户
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                LogUtils.w("拍照权限与外存贮设备写权限、外存贮设备读权限都已打开");
                permissionHasBeenOpened(photoType);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.showToast(GodSafeguardingActivity.this, "未获得相机和存储权限");
            }
        }, permissions);
    }
    //photoType:1(拍照)2(选择照片)
    protected void permissionHasBeenOpened(final int photoType) {
        if (photoType == 1) {
            //拍照
        } else if (photoType == 2) {
            // Caps the picker to the slots left out of three, e.g. with one picture already held,
            // size is 1 and maxSelect becomes 2.
            int size = selectList.size();
            maxSelect = 3 - size;
            LogUtils.e("---maxSelect  ---->"+maxSelect+"-------size------"+size);
            // Images only, camera capture through the FileProvider authority from the string
            // resource, and GIFs over 320x320 or 5 MB (Filter.K is 1024) are filtered out; the
            // chosen paths come back to onActivityResult under REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, getString(R.string.app_fileprovider)))
                    .maxSelectable(maxSelect)//可选的最大数
                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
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
                    //最大原图size,仅当originalEnable为true的时候才有效
                    .setOnCheckedListener(isChecked -> {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    })
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * Tapping the add tile always asks for permissions with photoType 2, so it goes through the
     * gallery branch.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            LogUtils.e("我被点击了");
            requestCameraExternalStoragePermission(2);
        }
    };
    /**
     * Recomputed every time the picker opens, so the value set here holds only until the first
     * pick.
     */
    private int maxSelect = 3;

    /**
     * Records how many paths the latest pick returned.
     */
    private int selectSize = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                //        返回参数，可以得到2种类型，一种是PAth（file）;一种是uri（content://）
                List<String> resultPath = Matisse.obtainPathResult(data);
                if (resultPath != null){
                    selectSize =resultPath.size();
                };
                // The whole batch is compressed in one call, but results arrive per file through
                // onSuccess.
                compressPaths(resultPath);
            }
        }
    }

    /**
     * Files go to the directory from getPath, with 300 passed as the ignore threshold. Every
     * success appends one picture, so they appear one at a time. A failure only shows a toast and
     * adds nothing for that file.
     */
    private void compressPaths(List<String> resultPath) {
        //开启多张压缩
        LubanNew.with(this)
                .load(resultPath)
                .ignoreBy(300)
                .setTargetDir(getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //开始压缩前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        showResult(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        ToastUtil.showToast(GodSafeguardingActivity.this, "图片压缩失败");
                    }

                }).launch();
    }

    /**
     * The compressed file is stored as the model's file, and the upload later reads it back with
     * getThumbFile. After adding, the adapter is refreshed and the button is re-checked, since the
     * list may have just become non-empty.
     */
    public void showResult(File file) {
        //更新list数据并刷新view
        selectList.add(new ChooseCompressModel("", file.getAbsolutePath(), file));
        mAdapterImage.setList(selectList);
        btEnable();
    }

    private String getPath() {
        // mkdirs returns false when the folder already exists, and both branches return the same
        // path, so the result never depends on whether it was created.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    private void btEnable(){
        // Whitespace-only input counts as empty because of trim; e.g. a phone field holding "  "
        // keeps the button disabled even with pictures chosen.
        if ((TextUtils.isEmpty(etQQ.getText().toString().trim())||TextUtils.isEmpty(etPhone.getText().toString().trim())||TextUtils.isEmpty(etText.getText().toString().trim()))||selectList.size()==0){
            btNext.setEnabled(false);
        }else {
            btNext.setEnabled(true);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Submitting starts the two-step flow: upload the pictures first, then post the
            // complaint.
            case R.id.btNext:
                LogUtils.e("-------btNext------");
                uploadFils();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shows the trimmed length against 50, e.g. " abc " displays 3/50; this only updates the
        // counter text.
        if (!TextUtils.isEmpty(etText.getText().toString().trim())){
            tvTextSize.setText(etText.getText().toString().trim().length()+"/50");
        }else {
            tvTextSize.setText("0/50");
        }
        btEnable();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    private void uploadFils() {
        // Returns before the progress dialog opens, so no dialog is left showing.
        if (selectList == null || selectList.size() == 0) {
            ToastUtil.showToast(this, "没有选择可以上传的图片");
            return;
        }
        // Both upload callbacks close this dialog.
        mDialogHelper.startProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < selectList.size(); i++) {
            // Each picture is sent under the same field name "image[]", named after the compressed
            // file.
            builder.addFormDataPart("image[]", selectList.get(i).getThumbFile().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), selectList.get(i).getThumbFile()));
        }

        // Only the built parts are handed to merUploadFiles, not the whole body.
        List<MultipartBody.Part> parts = builder.build().parts();
        HttpRequestUtil.getHttpRequest(false, null).merUploadFiles(parts).enqueue(new BaseCallback<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo info) {
                mDialogHelper.stopProgressDialog();
                StringBuilder urls_sb = new StringBuilder();
                for (int i = 0; i < info.getUrls().size(); i++) {
                    urls_sb.append(info.getUrls().get(i));
                    urls_sb.append("#@#");
                }
                // Drops the trailing three-character separator, e.g. URLs a and b build "a#@#b#@#"
                // and become "a#@#b".
                conId = urls_sb.toString().substring(0, urls_sb.toString().length() - 3);
                LogUtils.e("图片" + conId);
                // The complaint is posted only after a successful upload, because it needs conId.
                getActivist();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                mDialogHelper.stopProgressDialog();
                LogUtils.e("上传图片失败");
                ToastUtil.showToast(GodSafeguardingActivity.this, errMsg);
            }
        });

    }
    private void getActivist(){
        // The role is fixed to "god"; the text values are trimmed the same way btEnable checks
        // them.
        Map<String, Object> params = new HashMap<>();
        params.put("no", no);
        params.put("role", "god");
        params.put("content",etText.getText().toString().trim());
        params.put("photos",conId);
        params.put("qq",etQQ.getText().toString().trim());
        params.put("phone",etPhone.getText().toString().trim());
        HttpRequestUtil.getHttpRequest(true, params).getActivist(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                MyLogger.d("大神拒绝退款","大神拒绝退款");
                // Reuses the launching intent, adds the position, and returns result code 6 so the
                // caller can tell which entry changed.
                Intent intent=getIntent();
                Bundle bundle=new Bundle();
                bundle.putString("position",position);
                intent.putExtras(bundle);
                setResult(6,intent);
                finish();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // A failed post only shows the server message; the screen stays open with its
                // input, so the user can submit again.
                ToastUtil.showToast(GodSafeguardingActivity.this.mContext, errMsg);
            }
        }.setContext(this));
    }
    GodSafeguardingActivity.OnOrderRecordlickListener onOrderRecordlickListener;

    /**
     * Callback carrying a single string code; the activity keeps whatever instance the setter last
     * received.
     */
    public interface OnOrderRecordlickListener {
        void oRecordlickListener(String code_del);
    }

    public void setOnOrderRecordlickListener(OnOrderRecordlickListener onOrderRecordlickListener) {
        this.onOrderRecordlickListener = onOrderRecordlickListener;
    }
}
