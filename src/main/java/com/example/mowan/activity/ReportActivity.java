/*
 * Report screen where the user picks one of eight fixed categories, types a reason and may attach
 * images before submitting. The images come from the Matisse picker, which opens only after camera
 * and storage permissions are granted. Picked images are compressed with LubanNew into an
 * external-storage folder and appended to selectList, which the image grid adapter shares. On
 * submit, if any images are attached they are uploaded first as one multipart request, and the
 * returned URLs are joined into conId. The report is then posted with the selected category name,
 * the trimmed reason and conId; without images it is posted directly with empty pics.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.GridImageAdapter;
import com.example.mowan.adpapter.GvItemReportAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.ChooseCompressModel;
import com.example.mowan.model.ImageInfo;
import com.example.mowan.model.ReportInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.example.mowan.view.FullyGridLayoutManager;
import com.example.mowan.view.GifSizeFilter;
import com.example.mowan.view.GlideEngineNew;
import com.example.mowan.view.GridSpacingItemDecoration;
import com.example.mowan.view.NoGridView;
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

/**
 * Description:举报
 */
public class ReportActivity extends BaseActivity implements TextWatcher {
    /**
     * Grid of report categories backed by mData; tapping a cell calls changeState on the adapter
     * and records the position in selectorPosition.
     */
    @ViewInject(R.id.gvItem)
    NoGridView gvItem;

    /**
     * Three-column grid of attached images, filled from selectList by mAdapterImage.
     */
    @ViewInject(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Reason text; its trimmed value must be non-empty to submit, is sent as "reason", and its
     * trimmed length drives tvTextSize.
     */
    @ViewInject(R.id.etText)
    EditText etText;

    @ViewInject(R.id.btNext)
    Button btNext;

    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @ViewInject(R.id.tvTextSize)
    TextView tvTextSize;

    /**
     * The eight categories added in initView; the entry at selectorPosition supplies the type_id
     * value, which is the category name rather than a number.
     */
    private List<ReportInfo> mData = new ArrayList<>();

    private GvItemReportAdapter mAdapter;

    private GridImageAdapter mAdapterImage;

    /**
     * Compressed images, appended one by one in showResult; the same list object is handed to
     * mAdapterImage, and a non-empty list makes submit upload before reporting.
     */
    List<ChooseCompressModel> selectList = new ArrayList<>();
    /**
     * Request code passed to forResult and matched in onActivityResult to recognise the picker
     * result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Starts at 0, so if the user never taps a category the first one ("诈骗") is submitted.
     */
    int selectorPosition = 0;

    /**
     * Value sent as "pics": empty without images, otherwise the uploaded URLs joined with "#@#".
     */
    private String conId = "";

    /**
     * Read from the launching intent's "to_id" extra; getStringExtra yields null when the extra is
     * absent, and the value is sent unchanged.
     */
    private String to_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Injection must follow setContentView and precede initView and initImage, which
        // dereference the injected views.
        ViewUtils.inject(this);
        initView();
        initImage();
        setTitle("举报");
    }

    /**
     * 初始化图片相关ui
     */
    private void initImage() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));
        // The adapter receives the selectList reference, so showResult's appends and setList calls
        // share one list.
        mAdapterImage = new GridImageAdapter(this, selectList, onAddPicClickListener);
        recyclerView.setAdapter(mAdapterImage);
        mAdapterImage.setOnPicItemClickListener(new GridImageAdapter.OnPicItemClickListener() {
            @Override
            public void onPicItemClick(int position, String path) {
                // Tapping an attached image only logs its position and path.
                LogUtils.e("点击图片--->" + position + "--->" + path);
            }

            @Override
            public void del(int position) {
            }
        });
    }

    /**
     * 初始化ui
     */
    private void initView() {
        to_id = getIntent().getStringExtra("to_id");
        etText.addTextChangedListener(this);
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // The order of these adds fixes each category's position, which selectorPosition indexes.
        mData.add(new ReportInfo("诈骗", false));
        mData.add(new ReportInfo("政治", false));
        mData.add(new ReportInfo("侵权", false));
        mData.add(new ReportInfo("侮辱谩骂", false));
        mData.add(new ReportInfo("色情", false));
        mData.add(new ReportInfo("广告", false));
        mData.add(new ReportInfo("现金单", false));
        mData.add(new ReportInfo("游戏捣乱", false));
        mAdapter = new GvItemReportAdapter(mContext, mData);
        gvItem.setAdapter(mAdapter);
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test", "---setOnItemClickListener--->" + position);
                mAdapter.changeState(position);
                // Only the last tap is kept; getReport reads it later as the index into mData.
                selectorPosition = position;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btNext:
                LogUtils.e("-------btNext------");
                // Whitespace-only input counts as empty and blocks submission before any network
                // call.
                if (TextUtils.isEmpty(etText.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写举报理由");
                    return;
                }
                // With images, uploadFils runs and calls getReport itself once the upload
                // succeeds, so the report is never sent after a failed upload.
                if (selectList != null && selectList.size() > 0) {
                    uploadFils();
                } else {
                    // Clears URLs left from an earlier upload so a report without images sends
                    // empty pics.
                    conId = "";
                    getReport();
                }
                break;
        }
    }


    /**
     * 添加照片点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            LogUtils.e("我被点击了");
            // Type 2 is the value that makes permissionHasBeenOpened open the image picker.
            requestCameraExternalStoragePermission(2);
        }
    };


    /**
     * 由于调用相机、相册需要打开相关权限，因而进行对动态权限的申请，同时也对READ、WRITE外部存储设备进行申请
     */
    protected void requestCameraExternalStoragePermission(int type) {
        // All three permissions are requested in one call and granted or denied as a group.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                LogUtils.w("拍照权限与外存贮设备写权限、外存贮设备读权限都已打开");
                permissionHasBeenOpened(type);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // A denial leaves the picker closed, so the picker opens only once all three
                // permissions are granted.
                ToastUtil.showToast(ReportActivity.this, "请开启相机和存储权限");
            }
        }, permissions);
    }

    /**
     * 权限已被打开
     */
    protected void permissionHasBeenOpened(int position) {
        // Case 1 does nothing; only type 2 launches the picker.
        switch (position) {
            case 1:
                break;
            case 2:
                int size = selectList.size();
                // The picker cap is three minus the images already attached: with 2 attached,
                // maxSelect is 1; with 3 it is 0.
                maxSelect = 3 - size;
                LogUtils.e("---maxSelect  ---->" + maxSelect + "-------size------" + size);
                // Images only, with an in-picker camera that saves through the FileProvider
                // authority from R.string.app_fileprovider, plus a GifSizeFilter of 320 by 320 and
                // 5 * Filter.K * Filter.K.
                Matisse.from(ReportActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)//true:选中后显示数字;false:选中后显示对号
                        .capture(true)//选择照片时，是否显示拍照
                        .captureStrategy(
                                new CaptureStrategy(true, getString(R.string.app_fileprovider)))
                        .maxSelectable(maxSelect)// 最大选择数量
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngineNew())  // 加载方式
                        .setOnSelectedListener((uriList, pathList) -> {
                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                        })
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .setOnCheckedListener(isChecked -> {
                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                        })
                        .forResult(REQUEST_CODE_CHOOSE); // 设置作为标记的请求码
                break;
            default:
                break;
        }
    }

    /**
     * Count of paths returned by the most recent picker result.
     */
    int selectSize = 0;
    /**
     * Recomputed from selectList just before each picker launch.
     */
    private int maxSelect = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns without a path list and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    List<String> pathList = Matisse.obtainPathResult(data);
                    if (pathList != null) {
                        selectSize = pathList.size();
                    }
                    // 图片选择结果回调
                    compressPaths(pathList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each compressed file arrives separately in onSuccess and is appended. A file that fails
     * compression is never added; onError tells the user.
     */
    private void compressPaths(List<String> selectList) {
        // Compresses each picked path into the getPath folder with a threshold of 300 for
        // ignoreBy, reporting each output file to onSuccess as it finishes.
        LubanNew.with(ReportActivity.this)
                .load(selectList)
                .ignoreBy(300)
                .setTargetDir(getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        showResult(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the failing image is dropped; images that compress successfully are
                        // still appended through onSuccess.
                        ToastUtil.showToast(ReportActivity.this, "图片压缩失败");
                    }
                }).launch();    //启动压缩
    }

    /**
     * Appends one compressed file, storing its absolute path and the File itself, then pushes the
     * whole list to the grid again; images land in completion order.
     */
    public void showResult(File file) {
        selectList.add(new ChooseCompressModel("", file.getAbsolutePath(), file));
        mAdapterImage.setList(selectList);
    }


    /**
     * 获取保存压缩图片的文件夹目录
     */
    private String getPath() {
        // mkdirs returns false both when the folder already exists and when creation fails, and
        // the same path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/Report/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Counter shows the trimmed length over 255; for example "  abc " shows "3/255" and
     * whitespace-only shows "0/255".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(etText.getText().toString().trim())) {
            tvTextSize.setText(etText.getText().toString().trim().length() + "/255");
        } else {
            tvTextSize.setText("0/255");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shows a progress dialog, builds one "image[]" form part per attached image from its
     * compressed file, and sends only the parts list to merUploadFiles; the dialog is stopped on
     * both outcomes.
     */
    private void uploadFils() {
        mDialogHelper.startProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < selectList.size(); i++) {//添加图片参数
            builder.addFormDataPart("image[]", selectList.get(i).getThumbFile().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), selectList.get(i).getThumbFile()));
        }
        List<MultipartBody.Part> part = builder.build().parts();
        HttpRequestUtil.getHttpRequest(false, null).merUploadFiles(part).enqueue(new BaseCallback<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo result) {
                mDialogHelper.stopProgressDialog();
                StringBuilder builder = new StringBuilder();
                // Joins URLs with a "#@#" separator after each one; urls [a, b] give "a#@#b#@#".
                for (int i = 0; i < result.getUrls().size(); i++) {
                    builder.append(result.getUrls().get(i));
                    builder.append("#@#");
                }
                // Cutting the last three characters drops the trailing separator, so "a#@#b#@#"
                // becomes "a#@#b".
                conId = builder.toString().substring(0, builder.toString().length() - 3);

                LogUtils.e("图片" + conId);
                getReport();
            }

            @Override
            public void onFailed(String code, String result) {
                mDialogHelper.stopProgressDialog();
                LogUtils.e("上传图片失败");
                // Shows the server's message and leaves the images attached, so tapping submit
                // retries the upload.
                ToastUtil.showToast(ReportActivity.this, result);
            }
        });
    }

    /**
     * 提交举报
     */
    private void getReport() {
        // Builds the report from the shared state: to_id from the intent, the selected category
        // name, the trimmed reason and conId; the same map is also handed to getHttpRequest.
        Map<String, Object> map = new HashMap<>();
        map.put("to_id", to_id);
        map.put("type_id", mData.get(selectorPosition).getName());
        map.put("reason", etText.getText().toString().trim());
        map.put("pics", conId);
        HttpRequestUtil.getHttpRequest(true, map).getReport(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(ReportActivity.this, "举报成功");
                MyLogger.d("举报成功", "举报成功");
                // Only a successful report closes the screen; on failure the input stays for
                // another attempt.
                finish();
            }

            @Override
            public void onFailed(String code, String result) {
                ToastUtil.showToast(ReportActivity.this, result);
            }
        }.setContext(this));
    }
}
