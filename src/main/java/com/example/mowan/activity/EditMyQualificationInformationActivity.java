/*
 * Lets the user edit an existing service qualification (level, price, picture, voice clip and
 * intro text) and send it back to the server. onCreate reads a PlayQualificationInfon from the
 * intent, works out the price unit, builds the level and price pickers and then fills the form
 * through showData. Holding ivVoice records a clip of up to 15 s with AudioRecoderUtils under a
 * CountDownTimer, and rlPlay plays it through one shared MediaPlayer while MyRunnable counts
 * seconds on mHandler. A camera or album photo is compressed and its local path kept. btNext then
 * runs a chain: picture upload (merUpload), voice upload (meraudioUpload), then submit, with a
 * step skipped when nothing new needs uploading. The flags isCamaerPic, isVoice and isAlreadyUload
 * decide which steps run and, through btEnable, whether btNext is enabled.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.dialogs.MenuPhotoDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.CameraInterface;
import com.example.mowan.interfaces.ChooseDuanWeiInterface;
import com.example.mowan.model.GvPricesAdInfo;
import com.example.mowan.model.GvPricesInfo;
import com.example.mowan.model.PlayQualificationInfon;
import com.example.mowan.model.UoloadImageInfo;
import com.example.mowan.util.AudioRecoderUtils;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ImageUtils;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Tools;
import com.example.mowan.util.luban.LubanNew;
import com.example.mowan.util.luban.OnCompressListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 编辑资质
 */
public class EditMyQualificationInformationActivity extends BaseActivity implements CameraInterface, ChooseDuanWeiInterface, View.OnClickListener, View.OnTouchListener {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.tvChooseName)
    TextView tvChooseName;
    @ViewInject(R.id.rlDuan)
    RelativeLayout rlDuan;
    @ViewInject(R.id.tvChoosePricer)
    TextView tvChoosePricer;
    @ViewInject(R.id.rlPrice)
    RelativeLayout rlPrice;
    @ViewInject(R.id.rlCamera)
    RelativeLayout rlCamera;
    @ViewInject(R.id.etText)
    EditText etText;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.ivVoice)
    ImageView ivVoice;
    @ViewInject(R.id.rlPlay)
    RelativeLayout rlPlay;
    @ViewInject(R.id.ivPic)
    ImageView ivPic;
    @ViewInject(R.id.tvPlay)
    TextView tvPlay;
    @ViewInject(R.id.ivStartOrStop)
    ImageView ivStartOrStop;
    @ViewInject(R.id.tvPlayTime)
    TextView tvPlayTime;
    @ViewInject(R.id.llPlay)
    LinearLayout llPlay;
    @ViewInject(R.id.ivDel)
    ImageView ivDel;
    @ViewInject(R.id.ivplayAin1)
    ImageView ivplayAin1;
    @ViewInject(R.id.ivplayAin2)
    ImageView ivplayAin2;
    @ViewInject(R.id.llShowYuyin)
    LinearLayout llShowYuyin;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    /**
     * Set to true only in the compress success callback, together with upLoadFileUrl. It makes
     * btNext take the picture-upload branch.
     */
    private boolean isCamaerPic;
    private OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvPriceCustomOptions;
    private List<GvPricesInfo> priceList;
    private File tempFile;
    /**
     * Absolute path of the compressed local picture. It is null until a compression succeeds.
     */
    private String upLoadFileUrl;
    /**
     * True when the server data already has a picture or a voice URL. It is passed down the upload
     * chain and becomes submit's showDilog flag.
     */
    private boolean isAlreadyUload = false;
    /**
     * True after a new recording is saved and not yet uploaded. ivDel sets it back to false.
     */
    private boolean isVoice = false;
    /**
     * Voice URL from the server. It is "" when there is none or after ivDel clears it.
     */
    private String voice_url = "";
    /**
     * imagPath is the picture value sent as "pic". It starts as the server's pic and is replaced
     * by the URL returned from merUpload.
     */
    private String title, pic, url, imagPath = "", voice_length = "";
    private String unit = "";
    private String level = "";
    /**
     * Seconds shown during playback. MyRunnable increments it and completion, errors and ivDel
     * reset it to 0.
     */
    private int playTime = 0;
    private String playTimeAni = "";
    /**
     * Created with the activity on the main thread, so the posted MyRunnable can update views
     * directly.
     */
    private Handler mHandler = new Handler();
    private MediaPlayer mMediaPlayer;
    private String mYuyinTime = "";
    /**
     * Set on release or cancel so that later onTick calls of the countdown stop updating
     * mYuyinTime.
     */
    boolean isCancel = false;
    /**
     * True from startAudio until the finger is lifted. onDestroy uses it to cancel a recording
     * that is still running.
     */
    boolean isAudioEnter = false;
    /**
     * Press and release timestamps. onTouch passes them to Tools.isExceed to decide whether the
     * clip is kept.
     */
    long currentTimeMillis, endTimeMillis;
    MyRunnable mRunnable;
    private MyCountDownTimer mMyCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qualification_informa);
        // Restores the camera output path saved in onSaveInstanceState, so a camera result can
        // still be read after the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        ViewUtils.inject(this);
        initView();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // The "data" extra is required, because its getters are called here before showData's own
        // null check.
        PlayQualificationInfon infon = (PlayQualificationInfon) intent.getSerializableExtra("data");
        prices_ad = infon.getPrices_ad();
        id =infon.getService_id();
        String calculate_id =infon.getCalculate_id();
        etText.setText(infon.getIntro());
        // getUnit must run before showData, because showData appends unit to the displayed price.
        getUnit(calculate_id);
        // Both pickers must exist before showData, which calls setSelectOptions and setPicker on
        // them. prices_ad is assigned just above so the level picker receives its data when built.
        initCustomOptionPicker();
        initPriceCustomOptionPicker();
        showData(infon);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending MyRunnable post, so the counter never touches views
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        // Only a recording still in progress is cancelled. A finished one was already stopped in
        // onTouch or onFinish.
        if (isAudioEnter) {
            mAudioRecoderUtils.cancelRecord();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 1-半小时；2-小时；3-局；4-次；5-首
     * @param id
     */
    private void getUnit(String id) {
        // Maps the calculate id to a price suffix. For example "2" gives "/小时", so a price of "50"
        // later shows as "50/小时". Any other id leaves unit as "" and the hint empty.
        if ("1".equals(id)) {
            unit = "/半小时";
        } else if ("2".equals(id)) {
            unit = "/小时";
        }
        else if ("3".equals(id)) {
            unit = "/局";
        }
        else if ("4".equals(id)) {
            unit = "/次";
        }
        else if ("5".equals(id)) {
            unit = "/首";
        }
        tvChoosePricer.setHint(unit);
    }


    private void initView() {
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlDuan.setOnClickListener(this);
        ivVoice.setOnTouchListener(this);
        rlPrice.setOnClickListener(this);
        rlPlay.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        // The recorder is created here, before any touch on ivVoice can reach startAudio.
        mAudioRecoderUtils = new AudioRecoderUtils();
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                // time is cast to int before dividing, so 4700 ms shows as 4 s and fractions are
                // dropped.
                int s = (int) time / 1000;
                tvTime.setText("正在录制 " + s + "s");
                LogUtils.e("---time--->" + s);
                playGif();

            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // isVoice tells btNext that a fresh recording must be uploaded before submit. The
                // view switches from the recorder panel to the playback row.
                isVoice = true;
                playPic();
                showLLOrDis(false);
                tvPlayTime.setText(getVoiceTime(filePath) + getString(R.string.tiem_unit));
                ToastUtil.showToast(EditMyQualificationInformationActivity.this,"录音保存在：" + filePath);
            }
        });

    }

    /**
     * 显示/隐藏
     * @param isVoiceShow
     */
    private void showLLOrDis(boolean isVoiceShow) {
        // true shows the recorder panel and resets its prompt. false shows the playback row
        // instead.
        if (isVoiceShow) {
            llShowYuyin.setVisibility(View.VISIBLE);
            tvTime.setText("按住说话3-15s");
            llPlay.setVisibility(View.GONE);
        } else {
            llShowYuyin.setVisibility(View.GONE);
            llPlay.setVisibility(View.VISIBLE);
        }
    }

    private void playGif() {
        Glide.with(this).load(R.drawable.press_speek).into(ivVoice);
    }

    /**
     * 播放动画
     */
    private void playAinGif() {
        // Resets the counter to 0 and schedules the first MyRunnable tick one second later, so the
        // shown seconds follow the playback.
        ivplayAin1.setVisibility(View.VISIBLE);
        ivplayAin2.setVisibility(View.VISIBLE);
        ivStartOrStop.setImageResource(R.mipmap.icon_stop);
        tvPlayTime.setText("0" + getString(R.string.tiem_unit));
        playProgress();
        Glide.with(this).load(R.drawable.icon_play_ani).into(ivplayAin1);
        Glide.with(this).load(R.drawable.icon_play_ani).into(ivplayAin2);
    }


    private void playProgress() {
        // The runnable is created once and reused. Each call schedules one more tick one second
        // ahead.
        if (null == mRunnable){
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 1000);
        }else {
            mHandler.postDelayed(mRunnable,1000);
        }
    }

    private void playPic() {
        Glide.with(this).load(R.mipmap.icon_yuyins).into(ivVoice);
    }

    public void playerStart(final String filePath){
        try {
            // One MediaPlayer is kept across plays. reset() returns it to the idle state, which it
            // needs before setDataSource can be called again.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // isPlayer stays true until completion or playerStop. rlPlay refuses a second start
            // while it is true, and MyRunnable keeps ticking only while it is true.
            isPlayer  = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the tick chain is stopped and the label goes back to the
                    // clip's total length instead of the running count.
                    isPlayer = false;
                    playTime = 0;
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                    tvPlayTime.setText(getVoiceTime(filePath)+ getString(R.string.tiem_unit));
                    ivStartOrStop.setImageResource(R.mipmap.icon_start);
                    ivplayAin1.setVisibility(View.GONE);
                    ivplayAin2.setVisibility(View.GONE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("---->" + e.toString());
            // A clip that cannot be read leaves the UI as if playback had ended.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            playTime = 0;
            ivStartOrStop.setImageResource(R.mipmap.icon_start);
            ivplayAin1.setVisibility(View.GONE);
            ivplayAin2.setVisibility(View.GONE);
        }
    }

    /**
     * 根据时间展示
     *
     * @param url
     * @return
     */
    private String getVoiceTime(String url) {
        String end = "";
        MediaPlayer mediaPlayer = null;
        try {
            // A throwaway player is opened only to read the duration, and it is released in
            // finally whatever the outcome.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            //获取到音乐时长 单位是毫秒
            int duration = mediaPlayer.getDuration();
            if (duration != 0) {
                // Whole seconds modulo 60. For example 12500 ms gives "12" and 75000 ms gives
                // "15". A zero duration or an IOException returns "".
                end = duration / 1000 % 60 + "";
                LogUtils.e("---getVoiceTime---->" + end);
                return end;
            } else {
                return end;
            }
        } catch (IOException e) {
            return end;
        } finally {
            //释放空间
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    public boolean playerStop() {
        // Returns false when nothing was created. Otherwise the player is released and nulled, so
        // the next playerStart builds a new one.
        if (mMediaPlayer == null) {return false;}
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        isPlayer = false;
        return true;
    }

    private boolean isPlayer;

    public boolean isPlayer() {
        return isPlayer;
    }

    /**
     * 开始录音（片段语音）
     */
    public void startAudio() {
        isAudioEnter = true;
        isCancel = false;
        currentTimeMillis = System.currentTimeMillis();
        // 15000 ms total with a tick every 1000 ms. onFinish stops the recorder automatically once
        // 15 s have passed.
        mMyCountDownTimer = new MyCountDownTimer(15000, 1000);
        mMyCountDownTimer.start();
        // Each recording gets a path from FileUtils. That path is what rlPlay plays and what
        // meraudioUpload sends.
        mAudioFile = FileUtils.getFilePath();
        LogUtils.e("--mAudioFile--" + mAudioFile);
        mAudioRecoderUtils.startRecord(mAudioFile);

    }

    private void isPremiss() {
        if (PermissionsUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            /**
             * 有权限
             */
            startAudio();
        } else {
            // The grant callback does nothing, so after permission is given the user must press
            // ivVoice again to start recording.
            requestaudioExternalStoragePermission(1);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                if (TextUtils.isEmpty(etText.getText().toString().trim())) {
                    ToastUtil.showToast(this, "陪玩介绍不能为空");
                    return;
                }
                // The empty branch means a voice is present. It can be a local recording, the
                // remote URL that showData copied into mAudioFile, or voice_url.
                if (!TextUtils.isEmpty(mAudioFile) || !"".equals(voice_url)) {

                } else {
                    ToastUtil.showToast(this, "语音不能为空");

                    return;
                }
                // Without a new photo the saved pic (imagPath) is sent as is. In that case a new
                // recording (isVoice) is uploaded first, and otherwise the existing voice_url is
                // submitted directly.
                if (imagPath != null && !isCamaerPic) {
                    if (isVoice) {
                        meraudioUpload(isAlreadyUload);
                        Log.e("什么","udio");
                    } else {
                        submit(isAlreadyUload, voice_url);
                        Log.e("什么","sub");
                    }
                } else {
                    // With no picture URL, the compressed local image is uploaded first, and
                    // merUpload then chains into the voice upload (for a new recording) and submit.
                    if (upLoadFileUrl != null) {
                        merUpload(isAlreadyUload, upLoadFileUrl);
                        Log.e("什么","mer");
                    } else {
                        // Reached only when imagPath is null and no compressed photo exists,
                        // because upLoadFileUrl is set together with isCamaerPic. The toast then
                        // asks for a photo.
                        if (TextUtils.isEmpty(imagPath)) {
                            ToastUtil.showToast(this, "请选择照片");
                        }
                    }
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDel:
                // Deleting clears local and server voice state alike, so btNext rejects the form
                // until a new clip is recorded.
                if (isPlayer) {
                    playerStop();
                }
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
                mAudioFile = "";
                isVoice = false;
                voice_url = "";
                playTime = 0;
                tvPlayTime.setText(getString(R.string.tiem_unit));
                ivStartOrStop.setImageResource(R.mipmap.icon_start);
                ivplayAin1.setVisibility(View.GONE);
                ivplayAin2.setVisibility(View.GONE);
                showLLOrDis(true);
                break;
            case R.id.rlCamera:
                requestCameraExternalStoragePermission(1);
                break;
            case R.id.rlDuan:
                // The level picker is shown only when the intent supplied level groups.
                if (prices_ad != null && prices_ad.size() > 0) {
                    if (pvCustomOptions != null) {
                        pvCustomOptions.show();
                    }
                } else {
                    ToastUtil.showToast(this, "没有获取到数据");
                }
                break;
            case R.id.rlPlay:
                //防止快速重复点击
                if (Tools.isFastClick()) {
                    return;
                }
                if (isPlayer) {
                    ToastUtil.showToast(this, "正在播放录音");
                    return;
                }
                // The server clip is played only when no new recording replaces it. Otherwise
                // mAudioFile is played, which holds either a local path or, after showData, the
                // same remote URL.
                if (isAlreadyUload && !TextUtils.isEmpty(voice_url) && !isVoice) {
                    playAinGif();
                    playerStart(voice_url);
                } else {
                    if (!TextUtils.isEmpty(mAudioFile)) {
                        playAinGif();
                        playerStart(mAudioFile);
                    } else {
                        ToastUtil.showToast(this, "没有获取到录音地址");
                    }
                }
                break;
            case R.id.rlPrice:
                // A level must be chosen first. The price list is set on the picker each time,
                // because changing level replaces priceList.
                if (!TextUtils.isEmpty(tvChooseName.getText().toString().trim())) {
                    if (priceList != null) {
                        pvPriceCustomOptions.setPicker(priceList);
                        if (!TextUtils.isEmpty(tvChoosePricer.getText().toString().trim())) {
                            choosePriceShow();
                        }
                        pvPriceCustomOptions.show();
                    }
                } else {
                    ToastUtil.showToast(this, "请选择段位");
                }
                break;
        }
    }

    private AudioRecoderUtils mAudioRecoderUtils;
    String mAudioFile;

    protected void requestaudioExternalStoragePermission(final int photoType) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {

            // No action on grant. Recording starts on the next press, when isPremiss finds the
            // permissions.
            @Override
            public void permissionGranted(@NonNull String[] permission) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastUtil.showToast(EditMyQualificationInformationActivity.this, "没有录音权限");
            }
        }, permissions);
    }

    /*
     * 请求相机和手机存储相关权限
     */
    protected void requestCameraExternalStoragePermission(final int photoType) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {

            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // The dialog receives this activity, which implements CameraInterface through
                // openPhotoAlbum and openCamera.
                showPicDialog(photoType);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastUtil.showToast(EditMyQualificationInformationActivity.this, "没有相机或存储权限");
            }
        }, permissions);
    }

    /*
     选择获取方式（弹窗）
      */
    protected void showPicDialog(int photoType) {
        new MenuPhotoDialog(this, this, photoType).show();
    }

    /*
     * 打开相册
     */
    @Override
    public void openPhotoAlbum(int photoType) {
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 300 is the album case handled in onActivityResult.
        startActivityForResult(intent1, 300);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path across recreation, since tempFile is otherwise only held in
        // memory.
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    /*
     * 打开相机拍照
     */
    @Override
    public void openCamera(int photoType) {
        // The photo file is named after the current time in milliseconds, inside the image save
        // directory.
        tempFile = new File(new FileUtils().getImgSavePath().getAbsolutePath(),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 类型为图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this,
                    getString(R.string.app_fileprovider), tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, 200);
    }

    /*
     * 处理相机/相册返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous picture stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200://相机

                    // The camera writes straight into tempFile, so data is not read here.
                    compress(resultCode, tempFile.getAbsolutePath());
                    break;
                case 300://相册
                    String handleImageOnKitKat;
                    ImageUtils imageUtils = new ImageUtils();
                    // The album Intent's Uri is resolved to a file path. An empty result means the
                    // image could not be located.
                    handleImageOnKitKat = imageUtils.handleImageOnKitKatString(this, data);
                    if (!TextUtils.isEmpty(handleImageOnKitKat)) {
                        compress(resultCode, handleImageOnKitKat);
                    } else {
                        ToastUtil.showToast(this, "获取图片失败,请重试");
                    }
                    break;
            }
        }
    }

    private void compress(int resultCode, String path) {

        // The compressed file is written into the same image save directory, with 200 as the size
        // threshold passed to ignoreBy.
        LubanNew.with(this)
                .load(path)
                .ignoreBy(200)
                .setTargetDir(new FileUtils().getImgSavePath().getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        isCamaerPic = true;
                        // From here on btNext treats the picture as new, and the local path is
                        // uploaded by merUpload.
                        upLoadFileUrl = file.getAbsolutePath();
                        GlideUtil.setPictureUrl(EditMyQualificationInformationActivity.this, ivPic, file.getAbsolutePath(), 10, R.mipmap.img_default_head);
                        btEnable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtil.showToast(EditMyQualificationInformationActivity.this, "压缩失败");
                    }
                }).launch();    //启动压缩
    }

    /**
     * Enables btNext only when there is a picture (new or already on the server) and both the
     * level and price texts are non-empty. For example, a new photo with an empty price keeps it
     * disabled. isAlreadyUload is also set by a server voice clip alone.
     */
    private void btEnable() {
        //isAlreadyUload不需要上传
        if (isCamaerPic || isAlreadyUload) {
            if (TextUtils.isEmpty(tvChooseName.getText().toString())) {
                btNext.setEnabled(false);
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                return;
            }
            if (TextUtils.isEmpty(tvChoosePricer.getText().toString())) {
                btNext.setEnabled(false);
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                return;
            }
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
            btNext.setEnabled(true);

        } else {
            btNext.setEnabled(false);
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        }
    }

    /*
     * 图片上传
     */
    private void merUpload(final boolean isAlreadyUload, String url) {
        // Uploads the local image as multipart field "image". The progress dialog opened here
        // stays up through the rest of the chain and is closed by a failure or by submit's
        // callback.
        mDialogHelper.startProgressDialog("文件上传中...");
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(url));
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", new File(url).getName(), requestBody);
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(part).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onSuccess(UoloadImageInfo uoloadImageInfo) {
                if (uoloadImageInfo != null) {
                    Log.e("图片", "图片");
                    // The returned URL replaces imagPath, so submit sends the uploaded picture
                    // rather than the old one.
                    imagPath = uoloadImageInfo.getUrl();
                    if (isVoice) {
                        meraudioUpload(isAlreadyUload);
                    } else {
                        submit(isAlreadyUload, voice_url);
                    }
                } else {
                    mDialogHelper.stopProgressDialog();
                    ToastUtil.showToast(EditMyQualificationInformationActivity.this, "上传数据返回空数据");
                }
            }

            @Override
            public void onFailed(String msg,String s) {
                mDialogHelper.stopProgressDialog();
                LogUtils.e("上传图片失败");
                ToastUtil.showToast(EditMyQualificationInformationActivity.this, s);
            }
        });
    }


    /**
     * Level groups, each with a name and its own price list, taken from the intent data.
     */
    private List<GvPricesAdInfo> prices_ad;
    /**
     * Service id taken from the intent data and sent as "service_id".
     */
    private String id;
    /**
     * Raw price value without unit. It is sent as "price" and used to preselect the price picker.
     */
    private String price = "";

    /*
    * 回调价格名称
    * */
    @Override
    public void choose(GvPricesAdInfo infoBean) {
        // Only the level name is updated here. priceList is not reloaded, unlike in the level
        // picker's listener.
        tvChooseName.setText(infoBean.getName());
        level = infoBean.getName();
        btEnable();
    }

    private void showData(PlayQualificationInfon infon) {
        if (infon != null) {
            // mAudioFile is set below as well as voice_url, so both the btNext voice check and
            // rlPlay work before any new recording.
            voice_url = infon.getVoice_url();
            pic = infon.getPic();
            imagPath = infon.getPic();
            level = infon.getLevel();
            price = infon.getPrice();
            LogUtils.e("--price-->" + price);
            if (!TextUtils.isEmpty(level)) {
                tvChooseName.setText(level);
                if (prices_ad != null && prices_ad.size() > 0) {
                    for (int i = 0; i < prices_ad.size(); i++) {
                        GvPricesAdInfo priceAd = prices_ad.get(i);
                        String level_name = priceAd.getName();
                        // The matching group supplies priceList and the picker's start index. If
                        // names repeat, the last match wins.
                        if (level.equals(level_name)) {
                            priceList = priceAd.getPrice();
                            pvCustomOptions.setSelectOptions(i);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(price)) {
                if (priceList != null) {
                    pvPriceCustomOptions.setPicker(priceList);
                }
                // Shown with unit even when priceList is null. In that case rlPrice cannot open
                // the price picker.
                tvChoosePricer.setText(price + unit);
                choosePriceShow();
            }

            if (!TextUtils.isEmpty(pic)) {
                // An existing picture counts as uploaded. imagPath already holds its URL, so
                // btNext can skip the picture upload.
                isAlreadyUload = true;
                GlideUtil.setPictureUrl(this, ivPic, pic, 10, R.mipmap.img_default_head);
            } else {
                isAlreadyUload = false;
                upLoadFileUrl = null;
            }

            if (!TextUtils.isEmpty(infon.getVoice_url())) {
                // A server clip also sets isAlreadyUload, which btEnable treats like an existing
                // picture.
                mAudioFile = infon.getVoice_url();
                isAlreadyUload = true;
                // The clip is measured off the main thread, as reading it may be slow.
                new Thread(() -> {
                    String duration = getVoiceTime(infon.getVoice_url());
                    runOnUiThread(() -> tvPlayTime.setText(duration + "s"));
                }).start();
                llShowYuyin.setVisibility(View.GONE);
                llPlay.setVisibility(View.VISIBLE);
            }else {
                llShowYuyin.setVisibility(View.VISIBLE);
                llPlay.setVisibility(View.GONE);
            }

        }

        btEnable();
    }

    /**
     * Preselects the entry whose price equals price. If several match, the last one is selected.
     */
    private void choosePriceShow() {
        if (priceList != null && priceList.size() > 0) {
            for (int i = 0; i < priceList.size(); i++) {
                GvPricesInfo gvPricesInfo = priceList.get(i);
                String price1 = gvPricesInfo.getPrice();
                if (!TextUtils.isEmpty(price) && price.equals(price1)) {
                    pvPriceCustomOptions.setSelectOptions(i);
                }
            }
        }
    }

    /**
     * 获取价格集合
     *
     * @param prices_ad
     * @param levelName
     */
    private void getPriceList(List<GvPricesAdInfo> prices_ad, String levelName) {
        // Sets priceList to the list of the group named levelName. It is left unchanged when no
        // group matches.
        if (prices_ad != null && prices_ad.size() > 0) {
            //对比
            for (int i = 0; i < prices_ad.size(); i++) {
                GvPricesAdInfo gvPricesAdInfo = prices_ad.get(i);
                String levelName2 = gvPricesAdInfo.getName();
                if (levelName2.equals(levelName)) {
                    List<GvPricesInfo> price = gvPricesAdInfo.getPrice();
                    priceList = price;
                }
            }
        }
    }


    /**
     * isUpload is not used for the upload itself. It is forwarded as submit's showDilog flag.
     */
    private void meraudioUpload(final boolean isUpload) {
        mDialogHelper.startProgressDialog("文件上传中...");
        // mAudioFile must be a local file here. This path runs only when isVoice is true, which is
        // set after a recording is saved.
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/*"), new File(mAudioFile));
        MultipartBody.Part part = MultipartBody.Part.createFormData("voice", new File(mAudioFile).getName(), requestBody);
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(part).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onSuccess(UoloadImageInfo uoloadImageInfo) {
                Log.e("语音", "语音");
                // The URL returned for the voice file is what submit sends as voice_url.
                if (uoloadImageInfo != null) {
                    //提交资料
                    submit(isUpload, uoloadImageInfo.getUrl());
                } else {
                    mDialogHelper.stopProgressDialog();
                    ToastUtil.showToast(EditMyQualificationInformationActivity.this, "上传数据返回空数据");
                }
            }

            @Override
            public void onFailed(String msg, String s) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("上传图片", "失败");
                ToastUtil.showToast(EditMyQualificationInformationActivity.this, s);
            }
        });
    }

    /**
     * showDilog opens the progress dialog, and both callbacks close it. When called after an
     * upload, the dialog is already open.
     */
    private void submit(boolean showDilog, String audioUrl) {
        //请求数据
        if (showDilog) {
            mDialogHelper.startProgressDialog();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("service_id", id);
        map.put("level", tvChooseName.getText().toString().trim());
        map.put("pic", imagPath);
        map.put("price", price);

        map.put("voice_url", audioUrl);
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("voice_url", audioUrl);
            // voice_length is read by opening the clip through getVoiceTime, so it is whole
            // seconds modulo 60 as a string, or "" if the clip cannot be read.
            voice_length = getVoiceTime(audioUrl);
            map.put("voice_length", voice_length);
        }
        map.put("intro", etText.getText().toString().trim());
        // The request sends the map of service id, level, picture URL, price, voice URL, voice
        // length and intro text.
        HttpRequestUtil.getHttpRequest(true, map).resumeapplyNew(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.e("总上传成功", "总上传成功");
                mDialogHelper.stopProgressDialog();
                // A non-null result counts as success and closes the screen. A null result keeps
                // the form open for another try.
                if (o != null) {
                    ToastUtil.showToast(EditMyQualificationInformationActivity.this, "上传成功");
                    finish();
                } else {
                    ToastUtil.showToast(EditMyQualificationInformationActivity.this, "没有获取到后台返回的数据,请重试");
                }
            }

            @Override
            public void onFailed(String msg, String s) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(EditMyQualificationInformationActivity.this, s);
            }
        });


    }

    private void initCustomOptionPicker() {
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String name = prices_ad.get(options1).getName();
                tvChooseName.setText(name);
                // Choosing a different level reloads priceList, clears the price text and resets
                // the price picker to index 0. btEnable then disables btNext until a new price is
                // picked.
                if (!name.equals(level)) {
                    getPriceList(prices_ad, name);
                    tvChoosePricer.setText("");
                    pvPriceCustomOptions.setSelectOptions(0);
                }
                level = name;
                btEnable();

            }
        }).setLayoutRes(R.layout.pw_choose_duanwei, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSure = (TextView) v.findViewById(R.id.tvSure);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);

                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData triggers onOptionsSelect above with the current positions.
                        // Cancel only dismisses, so nothing changes.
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
                .setDividerColor(getResources().getColor(R.color.transparent))// 设置分割线的颜色
                .build();
        // prices_ad is the intent data read in onCreate just before this call. When it is null,
        // the picker has no items.
        if (prices_ad != null) {
            pvCustomOptions.setPicker(prices_ad);//添加控件
        }
    }

    private void initPriceCustomOptionPicker() {
        pvPriceCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                price = priceList.get(options1).getPrice();
                // The label adds unit to the raw price. For example "30" with "/局" shows "30/局".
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
                .setDividerColor(getResources().getColor(R.color.transparent))// 设置分割线的颜色
                .build();
        // In onCreate this runs before showData, so priceList is still null and the list is
        // supplied later by showData or rlPrice.
        if (priceList != null) {
            pvPriceCustomOptions.setPicker(priceList);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes ACTION_DOWN, which is what makes the matching ACTION_UP or
        // ACTION_CANCEL reach this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording starts only when all three permissions are already granted. Otherwise
                // they are requested and this press records nothing.
                isPremiss();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                 endTimeMillis = System.currentTimeMillis();
                // When Tools.isExceed accepts the span between press and release, the recording is
                // stopped and kept and the recorder's onStop callback shows it. Otherwise it is
                // cancelled.
                if (Tools.isExceed(currentTimeMillis,endTimeMillis)) {
                    mAudioRecoderUtils.stopRecord();

                    if (mMyCountDownTimer != null) {
                        mMyCountDownTimer.cancel();
                    }
                    isCancel = true;
                    isAudioEnter = false;
                    LogUtils.e("结束录音（保存录音文件）");
                } else {
                    isCancel = true;
                    isAudioEnter = false;
                    // The cancelled clip is dropped and mAudioFile is cleared, so btNext and
                    // rlPlay no longer see it.
                    mAudioRecoderUtils.cancelRecord();
                    mAudioFile = "";
                    LogUtils.e("取消录音（不保存录音文件）");
                    playPic();
                    if (mMyCountDownTimer != null) {
                        mMyCountDownTimer.cancel();
                    }
                    tvTime.setText("按住说话3-15s");
                    ToastUtil.showToast(EditMyQualificationInformationActivity.this, "录音时间过短");
                }

                break;
        }
        return true;
    }

    //接收倒计时类
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // Used with 15000 ms and 1000 ms, which gives about fifteen ticks per recording.
            super(millisInFuture, countDownInterval);

        }

        @Override
        //周期性执行，这里是onTick()方法
        public void onTick(long millisUntilFinished) {
            if (isCancel) {
                return;
            }
            // Elapsed whole seconds. For example millisUntilFinished 11800 gives i = 11, so
            // mYuyinTime is "4s".
            int i = (int) millisUntilFinished / 1000;
            mYuyinTime = (15 - i) + "s";

        }

        @Override
        public void onFinish() {
            //倒计时结束
            if (!isFinishing()) {
                // Reaching the 15 s limit stops the recorder the same way a valid release does.
                // This is skipped once the activity is finishing.
                tvTime.setText("按住说话3-15s");
                mYuyinTime = "15s";
                mAudioRecoderUtils.stopRecord();
                mMyCountDownTimer.cancel();
            }
        }


    }

    /**
     * Empty override of the pointer-capture callback. No code here depends on pointer capture.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private class MyRunnable implements Runnable{

        @Override
        public void run() {
            // playTime grows on every tick. The label updates and the next tick is posted only
            // while isPlayer is true, so stopping playback ends the chain.
            playTime++;
            if (isPlayer) {
                // Pads single digits, so 7 shows as "07" and 12 as "12".
                if (playTime < 10) {
                    playTimeAni = "0" + playTime;
                }else {
                    playTimeAni = playTime+"";
                }
                tvPlayTime.setText(playTimeAni + getString(R.string.tiem_unit));
                mHandler.postDelayed(this, 1000);
            }
        }
    }
}
