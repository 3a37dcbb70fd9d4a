/*
 * Collects a qualification record for one service (a photo, a chosen level and a price) and stores
 * it on the server. Intent extras supply the sample image address, service id, title, the level
 * list with each level's price list, and any saved record, which showData echoes into the views. A
 * new photo comes from the camera or gallery after runtime permissions, is compressed, then
 * uploaded by merUpload, whose returned address goes to submit; a picture already stored skips the
 * upload. btEnable runs after each change to photo, level or price, keeping the next button
 * disabled until all three are present.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.R;
import com.example.mowan.dialogs.MenuPhotoDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.CameraInterface;
import com.example.mowan.interfaces.ChooseDuanWeiInterface;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.model.GvPricesAdInfo;
import com.example.mowan.model.GvPricesInfo;
import com.example.mowan.model.UoloadImageInfo;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ImageUtils;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QualificationInformationActivity extends BaseActivity implements CameraInterface, ChooseDuanWeiInterface, View.OnClickListener {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.ivSample)
    ImageView ivSample;
    @ViewInject(R.id.ivPic)
    ImageView ivPic;
    @ViewInject(R.id.rlCamera)
    RelativeLayout rlCamera;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.tvChooseName)
    TextView tvChooseName;
    @ViewInject(R.id.rlDuan)
    RelativeLayout rlDuan;
    @ViewInject(R.id.tvChoosePricer)
    TextView tvChoosePricer;
    @ViewInject(R.id.rlPrice)
    RelativeLayout rlPrice;
    /**
     * Sample image address from the intent, shown in ivSample and passed to the full-screen
     * preview.
     */
    private String url;
    /**
     * Server address of the previously stored picture from the echo data; submitted unchanged when
     * no new photo was taken.
     */
    private String pic;
    /**
     * Target file for the camera app's output; read back when result 200 arrives and saved across
     * activity recreation.
     */
    private File tempFile;
    /**
     * Local path of the compressed image waiting to be uploaded; null means no new photo is
     * pending.
     */
    private String upLoadFileUrl;
    /**
     * Set once a new image has been compressed, so btNext uploads it instead of reusing pic.
     */
    private boolean isCamaerPic;
    private String id;
    /**
     * True when the echo data carried a stored picture.
     */
    private boolean isAlreadyUload;
    private OptionsPickerView pvCustomOptions;
    /**
     * Level options, each holding its own price list; also the data source of pvCustomOptions.
     */
    private List<GvPricesAdInfo> prices_ad;
    /**
     * Name of the last chosen level; the level picker compares against it to detect a change.
     */
    private String level = "";
    private String title;
    /**
     * Suffix appended to the price for display only; the submitted price never includes it.
     */
    private String unit = "";
    /**
     * Bare price value sent to the server and used to preselect a price row.
     */
    private String price = "";
    private OptionsPickerView pvPriceCustomOptions;
    /**
     * Price options of the currently chosen level; stays null until a level is matched.
     */
    private List<GvPricesInfo> priceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_informa);
        // Restored before anything else so a camera result delivered after recreation can still
        // find the output path.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // Fills the @ViewInject fields, so it must run before initView touches any view.
        ViewUtils.inject(this);
        initView();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // "data" holds the level list and "datas" holds the saved record; both are cast without
        // checks.
        prices_ad = (List<GvPricesAdInfo>) intent.getSerializableExtra("data");
        EchoDisplayInfo echoDisplayInfo = (EchoDisplayInfo) intent.getSerializableExtra("datas");
        GlideUtil.setPictureUrl(this, ivSample, url, 10, R.mipmap.img_default_head);//加载图片
        String calculate_id = intent.getStringExtra("calculate_id");
        // unit must be set before showData, which appends it to the echoed price.
        getUnit(calculate_id);
        // Both pickers must exist before showData, because it calls setSelectOptions on them.
        initCustomOptionPicker();
        initPriceCustomOptionPicker();
        showData(echoDisplayInfo);
    }

    private void getUnit(String calculate_id) {
        // Maps calculate_id "1" to "5" to a fixed suffix; any other value, null included, leaves
        // unit empty.
        if ("1".equals(calculate_id)) {
            unit = "/半小时";
        } else if ("2".equals(calculate_id)) {
            unit = "/小时";
        } else if ("3".equals(calculate_id)) {
            unit = "/局";
        } else if ("4".equals(calculate_id)) {
            unit = "/次";
        } else if ("5".equals(calculate_id)) {
            unit = "/首";
        }
        // The hint shows the suffix while no price is chosen.
        tvChoosePricer.setHint(unit);
    }

    private void initView() {
        // All six clickable views are routed to onClick below.
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlDuan.setOnClickListener(this);
        ivSample.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btNext:
                // A stored picture with no new photo is submitted directly; a new compressed photo
                // is uploaded first even if a stored one exists; with neither, a toast asks for a
                // photo.
                if (isAlreadyUload && !isCamaerPic) {
                    submit(isAlreadyUload, pic);
                } else {
                    if (upLoadFileUrl != null) {
                        merUpload(isAlreadyUload, upLoadFileUrl);
                    } else {
                        ToastUtil.showToast(this, "请选择照片");
                    }
                }
                break;
            case R.id.ivBack:
                finish();
                break;

            case R.id.ivSample:
                if (!TextUtils.isEmpty(url)) {
                    // Reveals the preview from the full bounds of the tapped sample view.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeClipRevealAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "shareNames");
                    ActivityCompat.startActivity(this, new Intent(this, PicOverActivity.class).putExtra("pic", url), options.toBundle());
                } else {
                    ToastUtil.showToast(this, "没有获取到图片地址");
                }
                break;
            case R.id.rlCamera:
                // The type value is carried through the dialog to openCamera or openPhotoAlbum.
                requestCameraExternalStoragePermission(1);
                break;
            case R.id.rlDuan:
                // The level picker opens only when at least one level was supplied.
                if (prices_ad != null && prices_ad.size() > 0) {
                    if (pvCustomOptions != null)
                        pvCustomOptions.show();
                } else {
                    ToastUtil.showToast(this, "没有获取到数据");
                }
                break;
            case R.id.rlPrice:
                // Prices depend on the level, so a level must be chosen first.
                if (!TextUtils.isEmpty(tvChooseName.getText().toString().trim())) {
                    if (priceList != null) {
                        // Data is reset on every open because the chosen level, and therefore
                        // priceList, may have changed since the last time.
                        pvPriceCustomOptions.setPicker(priceList);
                        // When a price is already shown, the picker starts on its matching row.
                        if (!TextUtils.isEmpty(tvChoosePricer.getText().toString().trim()))
                            choosePriceShow();
                        pvPriceCustomOptions.show();
                    }
                } else {
                    ToastUtil.showToast(this, "请选择段位");
                }
                break;
        }
    }

    /**
     * A denial shows a toast and requests nothing further. The photo menu opens only once
     * all of them are granted.
     */
    protected void requestCameraExternalStoragePermission(final int i) {
        // All three permissions are requested together and the listener receives the whole result.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // i is forwarded as the dialog type.
                showPicDialog(i);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.showToast(QualificationInformationActivity.this, "需要相机和存储权限");
            }
        }, perms);
    }

    protected void showPicDialog(int type) {
        // The dialog calls back through CameraInterface, reaching openCamera or openPhotoAlbum
        // here.
        MenuPhotoDialog menuDialog = new MenuPhotoDialog(this, this, type);
        menuDialog.show();
    }

    @Override
    public void openPhotoAlbum(int type) {
        // Result arrives in onActivityResult under request code 300.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(galleryIntent, 300);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; nothing is stored until a photo has been started.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void openCamera(int type) {
        FileUtils fileUtils = new FileUtils();
        // The camera output goes to the same directory that compress later writes into.
        File dir = fileUtils.getImgSavePath();
        long time = System.currentTimeMillis();// 时间戳 
        //拍照的照片存到这里
        tempFile = new File(dir.getAbsolutePath(), time + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getString(R.string.app_fileprovider), tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // Result arrives in onActivityResult under request code 200.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the current state is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // The camera writes to tempFile, so the returned intent is not read; tempFile
                    // comes from openCamera or the saved state.
                    String path = tempFile.getAbsolutePath();
                    compress(resultCode, path);
                    break;
                case 300:
                    // The gallery result Uri is resolved to a file path; an empty path shows a
                    // toast and nothing changes.
                    String path2 = new ImageUtils().handleImageOnKitKatString(QualificationInformationActivity.this, data);
                    if (!TextUtils.isEmpty(path2))
                        compress(resultCode, path2);
                    else
                        ToastUtil.showToast(this, "获取图片失败,请重试");
                    break;

            }
        }
    }

    private void compress(int resultCode, String filePath) {

        // Writes the compressed copy into the app's image directory and reports back through the
        // listener.
        LubanNew.with(this)
                .load(filePath)
                .ignoreBy(200)
                .setTargetDir(new FileUtils().getImgSavePath().getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Marks a new picture so btNext uploads it, keeps its path for merUpload
                        // and previews it.
                        isCamaerPic = true;
                        upLoadFileUrl = file.getAbsolutePath();
                        GlideUtil.setPictureUrl(QualificationInformationActivity.this, ivPic, file.getAbsolutePath(), 10, R.mipmap.img_default_head);
                        btEnable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the earlier picture state is left untouched.
                        ToastUtil.showToast(QualificationInformationActivity.this, "压缩失败");
                    }
                }).

                launch();
    }

    /**
     * 按钮是否可点击
     */
    private void btEnable() {
        // Enabled only when a picture exists (new or stored) and both level and price text are
        // non-empty; for example, a photo and a level with an empty price leaves it disabled.
        if (!isCamaerPic && !isAlreadyUload) {
            btNext.setEnabled(false);
            // The background is swapped together with the enabled state so the look matches.
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        } else {
            if (TextUtils.isEmpty(tvChooseName.getText().toString())) {
                btNext.setEnabled(false);
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
            } else if (TextUtils.isEmpty(tvChoosePricer.getText().toString())) {
                btNext.setEnabled(false);
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
            } else {
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
                btNext.setEnabled(true);
            }
        }
    }

    private void merUpload(boolean isAlreadyUload, String filePath) {
        // On success the dialog is left running; submit's callbacks stop it.
        mDialogHelper.startProgressDialog("文件上传中...");
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), new File(filePath));
        // Sent as multipart field "image" with the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", new File(filePath).getName(), file);
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(part)
                .enqueue(new BaseCallback<UoloadImageInfo>() {
                    @Override
                    public void onSuccess(UoloadImageInfo uploaded) {
                        if (uploaded != null) {
                            // The server's returned address, not the local path, is what gets
                            // submitted.
                            submit(isAlreadyUload, uploaded.getUrl());
                        } else {
                            mDialogHelper.stopProgressDialog();
                            ToastUtil.showToast(QualificationInformationActivity.this, "上传数据返回空数据");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mDialogHelper.stopProgressDialog();
                        LogUtils.e("上传图片失败");
                        ToastUtil.showToast(QualificationInformationActivity.this, msg);
                    }
                });
    }

    @Override
    public void choose(GvPricesAdInfo gvPricesAdInfo) {
        // Sets the level text and name, then re-checks the button; priceList is not touched here.
        tvChooseName.setText(gvPricesAdInfo.getName());
        level = gvPricesAdInfo.getName();
        btEnable();
    }

    /**
     * 获取回显资料
     */
    private void getData(String id) {
        // Requests the saved record for this service_id and feeds it through showData.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("service_id", id);
        HttpRequestUtil.getHttpRequest(true, map).resumeCat(map)
                .enqueue(new BaseCallback<EchoDisplayInfo>() {
                    @Override
                    public void onSuccess(EchoDisplayInfo echoInfo) {
                        mDialogHelper.stopProgressDialog();
                        showData(echoInfo);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mDialogHelper.stopProgressDialog();
                        // On failure all picture state is cleared, so btEnable disables the
                        // button.
                        upLoadFileUrl = null;
                        isCamaerPic = false;
                        isAlreadyUload = false;
                        btEnable();
                        ToastUtil.showToast(QualificationInformationActivity.this, msg);
                    }
                });
    }

    /**
     * 回显数据
     *
     * @param echoDisplayInfo
     */
    private void showData(EchoDisplayInfo echoDisplayInfo) {
        // A null record skips straight to btEnable.
        if (echoDisplayInfo != null) {
            pic = echoDisplayInfo.getPic();
            level = echoDisplayInfo.getLevel();
            price = echoDisplayInfo.getPrice();
            LogUtils.e("--price-->" + price);
            if (!TextUtils.isEmpty(level)) {
                tvChooseName.setText(level);
                if (prices_ad != null && prices_ad.size() > 0) {
                    // Finds the echoed level's price list and preselects its row; with no match,
                    // priceList keeps its previous value.
                    for (int i = 0; i < prices_ad.size(); i++) {
                        if (level.equals(prices_ad.get(i).getName())) {
                            priceList = prices_ad.get(i).getPrice();
                            pvCustomOptions.setSelectOptions(i);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(price)) {
                // Loads the price picker before choosePriceShow selects a row in it.
                if (priceList != null)
                    pvPriceCustomOptions.setPicker(priceList);
                // Displayed with the unit suffix, while the price field holds the bare value.
                tvChoosePricer.setText(price + unit);
                choosePriceShow();
            }
            if (!TextUtils.isEmpty(pic)) {
                // A stored picture counts as uploaded, so submitting without a new photo reuses
                // it.
                isAlreadyUload = true;
                GlideUtil.setPictureUrl(this, ivPic, pic, 10, R.mipmap.img_default_head);
            } else {
                isAlreadyUload = false;
                upLoadFileUrl = null;
            }
        }
        btEnable();
    }


    private void choosePriceShow() {
        // Selects the row whose price equals the field price; for example, price "30" with rows
        // "20" and "30" selects row 1.
        if (priceList != null && priceList.size() > 0) {
            for (int i = 0; i < priceList.size(); i++) {
                // This local variable shadows the field, which is why the field is read as
                // this.price.
                String price = priceList.get(i).getPrice();
                if (!TextUtils.isEmpty(this.price) && this.price.equals(price)) {
                    pvPriceCustomOptions.setSelectOptions(i);
                }
            }
        }
    }


    /**
     * If several levels share the name, the last one wins; with no match, priceList is left
     * unchanged.
     */
    private void getPriceList(List<GvPricesAdInfo> prices_ad, String level) {
        if (prices_ad != null && prices_ad.size() > 0) {
            for (int i = 0; i < prices_ad.size(); i++) {
                String name = prices_ad.get(i).getName();
                if (name.equals(level)) {
                    priceList = prices_ad.get(i).getPrice();
                }
            }
        }
    }

    /**
     * 提交数据
     */
    private void submit(final boolean isAlreadyUpload, final String url) {
        // Called directly from btNext only with a stored picture, so the dialog starts here; after
        // an upload, merUpload started it already.
        if (isAlreadyUpload)
            mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("service_id", id);
        // Sends the level text shown on screen and the bare price without its unit.
        map.put("level", tvChooseName.getText().toString().trim());
        map.put("pic", url);
        map.put("price", price);
        HttpRequestUtil.getHttpRequest(true, map).resumeStore(map)
                .enqueue(new BaseCallback<EchoDisplayInfo>() {
                    @Override
                    public void onSuccess(EchoDisplayInfo echoInfo) {
                        mDialogHelper.stopProgressDialog();
                        if (echoInfo != null) {
                            String status = echoInfo.getStatus();
                            // Status "0" or "3" opens GloryKingsActivity with the same fields; "1"
                            // reports completion and returns to MainActivity; any other status
                            // only dismisses the dialog.
                            if ("0".equals(status) || "3".equals(status)) {
                                Intent intent = new Intent(QualificationInformationActivity.this, GloryKingsActivity.class);
                                intent.putExtra("service_id", id);
                                intent.putExtra("level", tvChooseName.getText().toString().trim());
                                intent.putExtra("pic", url);
                                intent.putExtra("price", price);
                                intent.putExtra("title", title);
                                startActivity(intent);
                            } else if ("1".equals(status)) {
                                ToastUtil.showToast(QualificationInformationActivity.this, "资料认证完成");
                                ActivityUtils.startActivity(MainActivity.class);
                            }
                        } else {
                            ToastUtil.showToast(QualificationInformationActivity.this, "没有获取到后台返回的数据,请重试");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(QualificationInformationActivity.this, msg);
                    }
                });
    }


    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        // Runs when tvSure calls returnData; options1 indexes prices_ad.
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String name = prices_ad.get(options1).getName();
                tvChooseName.setText(name);
                // Only a different level reloads priceList, clears the shown price and resets the
                // price picker to row 0; choosing the same level keeps the price.
                if (!name.equals(level)) {
                    getPriceList(prices_ad, name);
                    tvChoosePricer.setText("");
                    pvPriceCustomOptions.setSelectOptions(0);
                }
                // Updated after the comparison, so the next selection compares against this
                // choice.
                level = name;
                btEnable();
            }
        })

                .setLayoutRes(R.layout.pw_choose_duanwei, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSure = (TextView) v.findViewById(R.id.tvSure);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData triggers onOptionsSelect above before the picker
                                // closes.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(getResources().getColor(R.color.transparent))
                .build();
        // With no levels the picker has no data, which the rlDuan check guards before showing.
        if (prices_ad != null) {
            pvCustomOptions.setPicker(prices_ad);//添加数据源
        }
    }


    private void initPriceCustomOptionPicker() {//条件选择器初始化，自定义布局
        // options1 indexes the current priceList, which rlPrice or showData loads before the
        // picker is shown.
        pvPriceCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String price = priceList.get(options1).getPrice();
                // Qualified because the local price shadows the field; the field is what submit
                // sends.
                QualificationInformationActivity.this.price = price;
                tvChoosePricer.setText(price + unit);
                btEnable();
            }
        })

                .setLayoutRes(R.layout.pw_choose_price, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSure = (TextView) v.findViewById(R.id.tvSure);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData triggers the price selection handler before the
                                // picker closes.
                                pvPriceCustomOptions.returnData();
                                pvPriceCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvPriceCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(getResources().getColor(R.color.transparent))
                .build();
        // During onCreate priceList is still null here, so the data is supplied later by showData
        // or the rlPrice click.
        if (priceList != null) {
            pvPriceCustomOptions.setPicker(priceList);//添加数据源
        }
    }

    /**
     * Required by the callback interface; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
