/*
 * Runs the screen where a user fills in a service qualification: a level and a price picked from
 * two wheel pickers, a compressed photo, a 3–15 s voice clip recorded by holding a button, and an
 * introduction, then sends it all. onCreate reads the intent extras, sets the price unit, builds
 * both pickers and fills in any prefilled data; btEnable re-checks the shared flags after every
 * change and decides whether the next button is enabled. Sending is a chain of callbacks:
 * merUpload uploads the picture, meraudioUpload uploads the voice, and submit posts the form. Each
 * step starts only when the one before it succeeds, and a failure at any step closes the progress
 * dialog. Recording is driven by onTouch, with a 15 s countdown timer as the cap; playback uses
 * one MediaPlayer plus a Handler ticker that shows the elapsed seconds.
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
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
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
import com.example.mowan.util.AudioRecoderUtils;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ImageUtils;
import com.example.mowan.util.LogUtils;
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
 * Besides the click and touch listeners, it receives the photo-source callbacks (openCamera,
 * openPhotoAlbum) through CameraInterface and level choices through ChooseDuanWeiInterface.
 */
public class MyQualificationInformationActivity extends BaseActivity implements CameraInterface, ChooseDuanWeiInterface, View.OnClickListener,View.OnTouchListener {


    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.rlCamera)
    RelativeLayout rlCamera;
    @ViewInject(R.id.rlDuan)
    RelativeLayout rlDuan;
    @ViewInject(R.id.tvChooseName)
    TextView tvChooseName;
    @ViewInject(R.id.rlPrice)
    RelativeLayout rlPrice;
    @ViewInject(R.id.tvChoosePricer)
    TextView tvChoosePricer;
    /**
     * Hold-to-record button whose touches go to onTouch; its image switches between the animated
     * pressing drawable and the static icon.
     */
    @ViewInject(R.id.ivVoice)
    ImageView ivVoice;
    /**
     * Shows the seconds recorded so far while recording, and the hold-to-talk hint otherwise.
     */
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.rlPlay)
    RelativeLayout rlPlay;
    @ViewInject(R.id.ivPic)
    ImageView ivPic;
    @ViewInject(R.id.etText)
    EditText etText;
    @ViewInject(R.id.tvPlay)
    TextView tvPlay;
    /**
     * Shows the elapsed playback seconds while playing and the clip length when idle.
     */
    @ViewInject(R.id.tvPlayTime)
    TextView tvPlayTime;
    /**
     * llPlay (playback row) and llShowYuyin (recording area) are shown in turn by showLLOrDis, so
     * only one is visible at a time.
     */
    @ViewInject(R.id.llPlay)
    LinearLayout llPlay;
    @ViewInject(R.id.llShowYuyin)
    LinearLayout llShowYuyin;
    @ViewInject(R.id.ivDel)
    ImageView ivDel;
    @ViewInject(R.id.ivStartOrStop)
    ImageView ivStartOrStop;
    @ViewInject(R.id.llShowPlay)
    LinearLayout llShowPlay;
    /**
     * Both animation views are visible only while a clip plays; completion, failure and delete
     * hide them again.
     */
    @ViewInject(R.id.ivplayAin1)
    ImageView ivplayAin1;
    @ViewInject(R.id.ivplayAin2)
    ImageView ivplayAin2;


    /**
     * pvCustomOptions lists the levels in prices_ad; pvPriceCustomOptions lists priceList, the
     * prices of the currently chosen level.
     */
    private OptionsPickerView pvCustomOptions,pvPriceCustomOptions;
    /**
     * Suffix added after the price text, set from calculate_id; it stays empty for an unknown id.
     */
    private String unit = "";
    private String id;
    private String url;
    private String title;
    /**
     * Null until a level is matched, either in showData or by the level picker; rlPrice does
     * nothing while it is null.
     */
    private List<GvPricesInfo> priceList;
    private List<GvPricesAdInfo> prices_ad;
    /**
     * Name of the chosen level; the level picker compares against it to tell whether the level
     * really changed.
     */
    private String level = "";
    /**
     * Target file for the camera's full-size photo; it is saved and restored across recreation so
     * onActivityResult can still find it.
     */
    private File tempFile;
    /**
     * Path of the compressed local picture waiting to be uploaded; null means no new picture, and
     * btNext then falls back to the server picture.
     */
    private String upLoadFileUrl;
    /**
     * Server URL of the picture that submit sends, set either from the upload response or from
     * pic.
     */
    private String imagPath;
    /**
     * True once a local picture has compressed, which satisfies btEnable's picture condition.
     */
    private boolean isCamaerPic;
    private String jumpType;
    /**
     * Picture URL from the prefilled data; a non-empty value makes isAlreadyUload true.
     */
    private String pic;
    /**
     * Chosen price without the unit, as sent in the form and matched against priceList entries.
     */
    private String price ="";
    /**
     * True when the prefilled data carries a picture, so the user may submit without picking a new
     * one.
     */
    private boolean isAlreadyUload =false;
    private boolean isVoice = false;//是否有新录制的语音
    /**
     * Played by rlPlay only when a prefilled picture exists and no new recording was made; delete
     * clears it.
     */
    private String voice_url = "";
    private AudioRecoderUtils mAudioRecoderUtils;
    private MediaPlayer mMediaPlayer;
    private boolean isPlayer;
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * Path of the current local recording. The empty string means there is none, which keeps
     * btNext disabled.
     */
    String mAudioFile = "";
    private String voice_length = "";
    /**
     * Seconds of playback so far, advanced by MyRunnable and reset to 0 when playback ends or is
     * deleted.
     */
    private int playTime = 0;
    private String playTimeAni = "";
    /**
     * Created on the main thread, so posted runnables update views safely; onDestroy removes
     * everything posted to it.
     */
    private Handler mHandler = new Handler();
    /**
     * Elapsed recording text updated by MyCountDownTimer while isCancel is false.
     */
    private String mYuyinTime = "";
    /**
     * Press start time, and below it the release time; Tools.isExceed compares the two to decide
     * whether the recording is kept.
     */
    long currentTimeMillis;
    long endTimeMillis;
    /**
     * isCancel stops the timer's tick updates after release; isAudioEnter is true while a
     * recording runs, so onDestroy knows to cancel it.
     */
    boolean isCancel = false;
    boolean isAudioEnter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qualification_informa);
        // Restores the camera target before anything else, because the camera result may arrive
        // after the activity was recreated.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // Must come before initView, which sets listeners on the injected views.
        ViewUtils.inject(this);
        initView();
        Log.e("我的","我的");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        jumpType = intent.getStringExtra("jumpType");
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        // Level list with each level's prices; it may be null, in which case the level picker
        // stays empty and rlDuan only shows a toast.
        prices_ad = (List<GvPricesAdInfo>) intent.getSerializableExtra("data");
        // Prefilled data; null is allowed and only leads to a btEnable check.
        EchoDisplayInfo datas = (EchoDisplayInfo) intent.getSerializableExtra("datas");

        String calculate_id ="";

        calculate_id = intent.getStringExtra("calculate_id");
        // Order matters: the unit must be set before showData adds it to the price, and both
        // pickers must exist before showData calls setPicker and setSelectOptions on them.
        getUnit(calculate_id);
        initCustomOptionPicker();
        initPriceCustomOptionPicker();

        showData(datas);
    }

    /**
     * Maps calculate_id "1" to "5" to a per-unit suffix (half hour, hour, game, time, song). A
     * null or other value leaves unit at its current value, initially empty. For example, "2"
     * turns a price of "50" into "50/小时".
     */
    private void getUnit(String calculate_id) {
        if ("1".equals(calculate_id)){
            unit  = "/"+"半小时";
        }else if ("2".equals(calculate_id)){
            unit  = "/"+"小时";
        }else if ("3".equals(calculate_id)){
            unit  = "/"+"局";
        }else if ("4".equals(calculate_id)){
            unit  = "/"+"次";
        }else if ("5".equals(calculate_id)){
            unit  = "/"+"首";
        }
        tvChoosePricer.setHint(unit);
    }

    /**
     * Registers the listeners and creates the recorder. Its status callback drives the recording
     * UI, and its stop callback switches to the playback row.
     */
    private void initView() {

        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlDuan.setOnClickListener(this);
        ivVoice.setOnTouchListener(this);
        rlPrice.setOnClickListener(this);
        rlPlay.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        mAudioRecoderUtils = new AudioRecoderUtils();
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // The cast applies to time before the division, and integer division truncates, so
                // 4300 ms shows as 4.
                int times = (int) time/1000;
                tvTime.setText("正在录制 "+times+"s");
                LogUtils.e("---time--->"+times);
                playGif();

            }

            @Override
            public void onStop(String filePath) {
                // Marks a fresh local recording, which makes rlPlay play mAudioFile instead of
                // voice_url.
                isVoice = true;
                playPic();
                showLLOrDis(false);
                tvPlayTime.setText(getVoiceTime(filePath)+getString(R.string.tiem_unit));
                ToastUtil.showToast(MyQualificationInformationActivity.this,"录音保存在："+filePath);
            }
        });

    }

    /**
     * true shows the recording area with the hint reset and hides the playback row; false does the
     * reverse.
     */
    private void showLLOrDis(boolean isshow) {
        if (isshow){
            llShowYuyin.setVisibility(View.VISIBLE);
            tvTime.setText("按住说话3-15s");
            llPlay.setVisibility(View.GONE);
        }else {
            llShowYuyin.setVisibility(View.GONE);
            llPlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called on every recorder status update, so the animated image stays in place while
     * recording.
     */
    private void playGif(){
        Glide.with(this).load(R.drawable.press_speek).into(ivVoice);
    }

    /**
     * Puts the UI into the playing state, shows 0 s and starts the ticker. Callers run it just
     * before playerStart.
     */
    private void playAinGif(){
        ivplayAin1.setVisibility(View.VISIBLE);
        ivplayAin2.setVisibility(View.VISIBLE);
        ivStartOrStop.setImageResource(R.mipmap.icon_stop);
        tvPlayTime.setText("0"+getString(R.string.tiem_unit));
        playProgress();
        Glide.with(this).load(R.drawable.icon_play_ani).into(ivplayAin1);
        Glide.with(this).load(R.drawable.icon_play_ani).into(ivplayAin2);
    }

    /**
     * Reuses the runnable if one exists. The first tick is posted one second ahead, so the display
     * moves from 0 to 01 after one second of playback.
     */
    private void playProgress() {
        if (mRunnable  == null){
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable,1000);
        }else {
            mHandler.postDelayed(mRunnable,1000);
        }

    }

    MyRunnable mRunnable;


    /**
     * Each tick counts playTime up. While isPlayer is true it shows the value zero-padded to two
     * digits and posts itself again (7 becomes "07", 12 stays "12"); once playback stops, it stops
     * posting itself.
     */
    private class MyRunnable implements Runnable{
        @Override
        public void run() {
            playTime++;
            if (isPlayer){
                if (playTime<10){
                    playTimeAni="0"+playTime;
                }else {
                    playTimeAni=""+playTime;
                }
                tvPlayTime.setText(playTimeAni+getString(R.string.tiem_unit));
                mHandler.postDelayed(this,1000);
            }
        }
    }


    /**
     * Puts back the static microphone image after recording ends or is discarded.
     */
    private void playPic() {
        Glide.with(this).load(R.mipmap.icon_yuyins).into(ivVoice);

    }

    /**
     * 开始播放
     *
     * @param fileName 文件的路径
     */
    public void playerStart(final String fileName) {

        // One MediaPlayer is kept and reset before each use, so it can take a new source whatever
        // state the last playback left it in. prepare() is synchronous and returns only once the
        // source is ready.
        try {
            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();//重置为初始状态
            mMediaPlayer.setDataSource(fileName);

            mMediaPlayer.prepare();//缓冲


            mMediaPlayer.start();
            isPlayer = true;

            // On natural completion it resets the counter, removes and drops the runnable so the
            // next playProgress creates a fresh one, and shows the clip length again.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlayer = false;
                    playTime = 0;
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                    tvPlayTime.setText(getVoiceTime(fileName)+getString(R.string.tiem_unit));
                    ivStartOrStop.setImageResource(R.mipmap.icon_start);
                    ivplayAin1.setVisibility(View.GONE);
                    ivplayAin2.setVisibility(View.GONE);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("---->"+e.toString());
            isPlayer = false;
            playTime = 0;
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            ivStartOrStop.setImageResource(R.mipmap.icon_start);
            ivplayAin1.setVisibility(View.GONE);
            ivplayAin2.setVisibility(View.GONE);
            ToastUtil.showToast(this,"播放失败");
        }
    }

    /**
     * Opens a throwaway MediaPlayer only to read the duration and returns duration / 1000 % 60 as
     * text; for example, 12500 ms gives "12". It returns "" for a zero duration or an IOException,
     * and the finally block releases the player on every path.
     */
    private String getVoiceTime(String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            int duration = player.getDuration();//获取音频的时长
            if (duration !=0){
                int second = duration / 1000 % 60;//转换为秒
                String time = second+"";
                LogUtils.e("---getVoiceTime---->"+time);
                return  time;
            }

        } catch (IOException e) {
            return "";
        } finally {
            player.release();
        }
        return "";
    }


    /**
     * 结束播放
     */
    public boolean playerStop() {
        // Returns false when there is no player. Otherwise it releases the player and drops it, so
        // playerStart builds a new one; the ticker then stops on its own because isPlayer is
        // false.
        if (mMediaPlayer == null) {
            return false;
        }
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        isPlayer = false;
        return true;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    /**
     * Releases the player, drops pending ticks, stops the countdown and cancels any recording
     * still in progress before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlayer = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mMyCountDownTimer != null)
            mMyCountDownTimer.cancel();
        if (isAudioEnter) {
            mAudioRecoderUtils.cancelRecord();
        }
        super.onDestroy();
    }

    /**
     * Records the press time for the length check and starts a 15 s countdown (1 s ticks) whose
     * onFinish stops the recording at the cap. It then takes a new file path, starts the recorder
     * and re-checks btNext with that path set.
     */
    public void startAudio() {
        isAudioEnter = true;
        isCancel = false;
        currentTimeMillis = System.currentTimeMillis();
        mMyCountDownTimer = new MyCountDownTimer(15000,1000);
        mMyCountDownTimer.start();
        mAudioFile = FileUtils.getFilePath();
        LogUtils.e("--mAudioFile--"+mAudioFile);
        mAudioRecoderUtils.startRecord(mAudioFile);
        btEnable();

    }


    /**
     * Recording starts only if all three permissions are already held. Otherwise it asks for them,
     * and because the granted callback is empty, the user must press again to record.
     */
    private void isPremiss() {
        if (PermissionsUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startAudio();
        }else {
            requestaudioExternalStoragePermission(1);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                //返回
                finish();
                break;
            // Needs a non-empty introduction and a new local picture, or one already on the server,
            // before the upload chain starts. A picture on the server is sent again as it is.
            case R.id.btNext:
                if (TextUtils.isEmpty(etText.getText().toString().trim())){
                    ToastUtil.showToast(this,"陪玩介绍不能为空");
                    return;
                }
                // A new local picture takes precedence over the server one. The isAlreadyUload
                // flag is passed down the chain to submit, where it decides whether the progress
                // dialog is opened again.
                if (upLoadFileUrl != null){
                    merUpload(isAlreadyUload,upLoadFileUrl);
                }else if (isAlreadyUload){
                    // Skips the picture upload, so submit sends the existing server URL.
                    imagPath = pic;
                    meraudioUpload(isAlreadyUload);
                }else {
                    ToastUtil.showToast(this,"请选择照片");
                }
                break;
            case R.id.rlCamera:
                // The photo dialog opens only after camera and storage permissions are granted.
                requestCameraExternalStoragePermission(1);
                break;
            case R.id.rlDuan:
                // The level picker opens only when a level list arrived through the intent.
                if (prices_ad != null && prices_ad.size() >0){
                    if (pvCustomOptions != null){
                        pvCustomOptions.show();
                    }
                }else {
                    ToastUtil.showToast(this,"没有获取到数据");
                }
                break;
            // Stops playback if needed and clears every trace of the recording. Clearing
            // mAudioFile before btEnable makes btNext disabled, and the screen then returns to the
            // recording area.
            case R.id.ivDel:
                if (isPlayer)
                playerStop();
                mAudioFile="";
                btEnable();
                isVoice = false;
                voice_url = "";
                playTime = 0;
                tvPlayTime.setText(getString(R.string.tiem_unit));
                ivStartOrStop.setImageResource(R.mipmap.icon_start);
                ivplayAin1.setVisibility(View.GONE);
                ivplayAin2.setVisibility(View.GONE);
                showLLOrDis(true);
                break;
            case R.id.rlPlay:
                //防止重复点击
                if ( Tools.isFastClick()) {
                    return;
                }
                if (isPlayer){
                    ToastUtil.showToast(this,"正在播放录音");
                }else {
                    // The server clip is chosen only for prefilled data with a voice URL and no
                    // new recording; otherwise the local file is played if there is one.
                    if (isAlreadyUload && !TextUtils.isEmpty(voice_url) && ! isVoice){
                        playAinGif();
                        playerStart(voice_url);
                    }else {
                        if (!TextUtils.isEmpty(mAudioFile)){
                            playAinGif();
                            playerStart(mAudioFile);
                        }else {
                            ToastUtil.showToast(this,"没有获取到录音地址");
                        }

                    }
                }

                break;
            case R.id.rlPrice:
                // A price needs a chosen level first. The picker items are set again on each open
                // because a level change replaces priceList; if priceList is null nothing opens.
                if (!TextUtils.isEmpty(tvChooseName.getText().toString().trim())){
                    if (priceList != null){
                        pvPriceCustomOptions.setPicker(priceList);
                        // When a price is already shown, the wheel is moved to it before opening.
                        if (!TextUtils.isEmpty(tvChoosePricer.getText().toString().trim())){
                            choosePriceShow();
                        }
                        pvPriceCustomOptions.show();
                    }
                }else {
                    ToastUtil.showToast(this,"请选择段位");
                }
                break;
            default:
                break;
        }
    }


    //获取音频权限
    protected void requestaudioExternalStoragePermission(final int index) {
        // Denial only shows a toast; on grant nothing more happens here, and recording starts on
        // the next press.
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.showToast(MyQualificationInformationActivity.this,"没有录音权限");
            }
        }, permissions);
    }

    //获取照片权限
    protected void requestCameraExternalStoragePermission(final int index) {
        // Granting opens the photo-source dialog with the same index.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                showPicDialog(index);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.showToast(MyQualificationInformationActivity.this,"没有相机权限");
            }
        }, permissions);
    }


    protected void showPicDialog(final int index) {
        // The dialog is given this activity, which implements CameraInterface, along with the
        // index.
        MenuPhotoDialog photoDialog = new MenuPhotoDialog(this, this, index);
        photoDialog.show();
    }

    @Override
    public void openPhotoAlbum(int index) {
        // Image picker intent; the chosen item comes back in onActivityResult under request code
        // 300.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera target path, because the activity may be recreated while the camera app
        // is in front; onCreate reads it back.
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void openCamera(int index) {
        // A timestamp-named .jpg in the image folder, so each capture gets its own file.
        tempFile = new File(new FileUtils().getImgSavePath().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // 调用Android拍照程序获取相片
            Uri imageUri = FileProvider.getUriForFile(this, getString(R.string.app_fileprovider), tempFile); // 指定存储路径，这样就可以保存原图
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, 200);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any earlier picture stays. Code 200 is the camera,
        // which wrote the full image to tempFile; code 300 is the picker, whose URI is resolved to
        // a file path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    compress(resultCode, tempFile.getAbsolutePath());
                    break;
                case 300:
                    String imagePath = new ImageUtils().handleImageOnKitKatString(this, data);
                    if (!TextUtils.isEmpty(imagePath)) {
                        compress(resultCode, imagePath);
                    } else {
                        ToastUtil.showToast(this, "获取图片失败,请重试");
                    }
                    break;
            }
        }
    }

    /**
     * Compresses the picture into the image folder with LubanNew, passing 200 to ignoreBy. Only on
     * success does it record the result as the new local picture, show a preview and re-check
     * btNext; on failure the previous state stays as it was.
     */
    private void compress(int resultCode, String file) {
        LubanNew.with(this)
                .load(file)
                .ignoreBy(200)
                .setTargetDir(new FileUtils().getImgSavePath().getPath())
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        isCamaerPic = true;
                        upLoadFileUrl = file.getAbsolutePath();//上传
                        GlideUtil.setPictureUrl(MyQualificationInformationActivity.this, ivPic, file.getAbsolutePath(), 10, R.mipmap.img_default_head);
                        btEnable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(MyQualificationInformationActivity.this, "压缩失败");
                    }

                }).launch();
    }

    /**
     * btNext is enabled only when all four hold: a new or prefilled picture, a non-empty level
     * label, a non-empty price label, and a non-empty mAudioFile. A server voice URL alone does
     * not count, so prefilled data with no new recording leaves btNext disabled. The introduction
     * is checked only on click.
     */
    private void btEnable() {
        if (isCamaerPic || isAlreadyUload) {
            if (TextUtils.isEmpty(tvChooseName.getText().toString())) {
                btNext.setEnabled(false);
                btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
            } else {
                if (TextUtils.isEmpty(tvChoosePricer.getText().toString())) {
                    btNext.setEnabled(false);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                } else {
                        if ("".equals(mAudioFile)) {
                            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                            btNext.setEnabled(false);
                        } else {
                            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
                            btNext.setEnabled(true);
                        }
                }
            }
        } else {
            btNext.setEnabled(false);
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        }
    }

    //上传 图片
    private void merUpload(final boolean alreadyUpload ,String path) {
        // The dialog stays open on success because meraudioUpload continues the chain. The picture
        // goes in the multipart field "image", and the returned URL becomes imagPath. A failure or
        // a null body closes the dialog and ends the chain.
        mDialogHelper.startProgressDialog("文件上传中...");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), new File(path));
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", new File(path).getName(), requestFile);
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(body).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onFailed(final String code, String message) {
                mDialogHelper.stopProgressDialog();
                LogUtils.e("上传图片失败");
                ToastUtil.showToast(MyQualificationInformationActivity.this, message);

            }

            @Override
            public void onSuccess(UoloadImageInfo uoloadImageInfo) {
                if (uoloadImageInfo != null) {
                    Log.e("图片", "图片");
                        imagPath = uoloadImageInfo.getUrl();
                    //成功 再进行语音上传
                    meraudioUpload(alreadyUpload);
                } else {
                    mDialogHelper.stopProgressDialog();
                    ToastUtil.showToast(MyQualificationInformationActivity.this, "上传数据返回空数据");
                }
            }
        });
    }


    /**
     * 段位
     */
    @Override
    public void choose(GvPricesAdInfo choose) {
        // Sets only the label and level; priceList is left as it is, unlike in the level picker's
        // own callback.
        tvChooseName.setText(choose.getName());
        level = choose.getName();
        btEnable();
    }


    /**
     * Loads the saved data for a service id. On failure it clears both picture flags so btNext
     * turns disabled; on success it fills the screen through showData.
     */
    private void getData(String id) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("service_id",id);
        HttpRequestUtil.getHttpRequest(true, map).resumeCat(map).enqueue(new BaseCallback<EchoDisplayInfo>() {

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                upLoadFileUrl = null;
                isCamaerPic = false;
                isAlreadyUload = false;
                btEnable();
                ToastUtil.showToast(MyQualificationInformationActivity.this, message);
            }
            @Override
            public void onSuccess(EchoDisplayInfo echoDisplayInfo) {
                mDialogHelper.stopProgressDialog();
                showData(echoDisplayInfo);

            }
        });
    }

    /**
     * Copies pic, level and price from the data. When level equals a name in prices_ad, priceList
     * becomes that entry's prices and the level wheel moves to its index; with duplicate names the
     * last match wins. A non-empty price is shown with the unit and preselected. With null data
     * only btEnable runs.
     */
    private void showData(EchoDisplayInfo echoInfo){
        if (echoInfo != null){
            pic = echoInfo.getPic();
            level = echoInfo.getLevel();
            price  = echoInfo.getPrice();
            LogUtils.e("--price-->"+price);
            if (!TextUtils.isEmpty(level)){
                tvChooseName.setText(level);
                if (prices_ad != null && prices_ad.size() >0){
                    for (int i = 0; i < prices_ad.size(); i++) {
                        if (level.equals(prices_ad.get(i).getName())){
                            priceList = prices_ad.get(i).getPrice();
                            pvCustomOptions.setSelectOptions(i);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(price)){
                if (priceList != null){
                    pvPriceCustomOptions.setPicker(priceList);
                }
                tvChoosePricer.setText(price+unit);
                choosePriceShow();
            }

            // An empty pic also clears any pending local path, so btNext cannot fall back to a
            // picture that is not there.
            if (!TextUtils.isEmpty(pic)){
                isAlreadyUload =true;
                GlideUtil.setPictureUrl(this, ivPic,  pic, 10, R.mipmap.img_default_head);
            }else{
                isAlreadyUload =false;
                upLoadFileUrl = null;
            }

        }

        btEnable();

    }


    /**
     * Moves the price wheel to the entry whose price string equals price; with no match the wheel
     * stays where it was.
     */
    private void choosePriceShow() {
        if (priceList != null && priceList.size() > 0) {
            for (int i = 0; i < priceList.size(); i++) {
                String name = priceList.get(i).getPrice();
                if (!TextUtils.isEmpty(price) && price.equals(name)){
                    pvPriceCustomOptions.setSelectOptions(i);
                }
            }
        }
    }



    /**
     * Replaces priceList with the prices of the named level; when no name matches, the old list
     * stays.
     */
    private void getPriceList(List<GvPricesAdInfo> prices_ad, String name) {
        if (prices_ad != null && prices_ad.size()>0){
            for (int i = 0; i <prices_ad.size() ; i++) {
                if (prices_ad.get(i).getName().equals(name)){
                    priceList = prices_ad.get(i).getPrice();
                }
            }
        }

    }

    //上传语音
    private void meraudioUpload(final boolean alreadyUpload) {
        // Opens the dialog again, posts the clip in the multipart field "voice" to the same upload
        // endpoint, and passes the returned URL to submit.
        mDialogHelper.startProgressDialog("文件上传中...");
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/*"), new File(mAudioFile));
        MultipartBody.Part body = MultipartBody.Part.createFormData("voice", new File(mAudioFile).getName(), requestFile);
        HttpRequestUtil.getHttpRequest(false, null).normalUpload(body).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyQualificationInformationActivity.this, message);
            }

            @Override
            public void onSuccess(UoloadImageInfo uoloadImageInfo) {
                Log.e("语音","语音");
                if (uoloadImageInfo != null) {
                    submit(alreadyUpload,uoloadImageInfo.getUrl());
                } else {
                    mDialogHelper.stopProgressDialog();
                    ToastUtil.showToast(MyQualificationInformationActivity.this, "上传数据返回空数据");
                }

            }
        });
    }


    /**
     * The level is read from the label and the price comes from the field without the unit. On a
     * successful, non-null response it also closes ChooseQualiSkillsActivity through its static
     * reference, then finishes this screen.
     */
    private void submit(boolean alreadyUpload ,String voice_url) {
        if (alreadyUpload) {
            mDialogHelper.startProgressDialog();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("service_id", id);
        map.put("level", tvChooseName.getText().toString().trim());
        map.put("pic", imagPath);
        map.put("price", price);
        map.put("voice_url", voice_url);
        if (!TextUtils.isEmpty(voice_url)){
            map.put("voice_url", voice_url);
            // Reads the clip length from the uploaded URL with getVoiceTime; it is "" if the clip
            // cannot be prepared.
            voice_length = getVoiceTime(voice_url);
            map.put("voice_length", voice_length);
        }
        map.put("intro", etText.getText().toString().trim());
        HttpRequestUtil.getHttpRequest(true, map).resumeapplyNew(map).enqueue(new BaseCallback<Object>() {

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyQualificationInformationActivity.this, message);
            }

            @Override
            public void onSuccess(Object loginInfo) {
                Log.e("总上传成功","总上传成功");
                mDialogHelper.stopProgressDialog();
                if (loginInfo != null) {
                    ToastUtil.showToast(MyQualificationInformationActivity.this,"上传成功");
                    if (ChooseQualiSkillsActivity.chooseQualiSkillsActivity != null) {
                        ChooseQualiSkillsActivity.chooseQualiSkillsActivity.finish();
                    }
                    finish();
                } else {
                    ToastUtil.showToast(MyQualificationInformationActivity.this,"没有获取到后台返回的数据,请重试" );
                }
            }

        });

    }


    /**
     * Builds the level picker with a custom layout. On confirm, a different level clears the price
     * label, resets the price wheel to 0 and loads the new priceList; the cleared label then keeps
     * btNext disabled until a price is picked again.
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局

        pvCustomOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {//条件选择器
            //返回的分别是三个级别的选中位置
            String duanName = prices_ad.get(options1).getName();
            tvChooseName.setText(duanName);
            if (!duanName.equals(level)) {
                tvChoosePricer.setText("");
                pvPriceCustomOptions.setSelectOptions(0);
                getPriceList(prices_ad,duanName);
            }
            level = duanName;
            btEnable();
        }).setLayoutRes(R.layout.pw_choose_duanwei, new CustomListener() {//自定义布局

            @Override
            public void customLayout(View v) {
                TextView tvSure = (TextView) v.findViewById(R.id.tvSure);
                TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                // returnData is what fires the selection callback above; cancel only dismisses,
                // without changing anything.
                tvSure.setOnClickListener(v1 -> {
                    pvCustomOptions.returnData();
                    pvCustomOptions.dismiss();
                });

                tvCancel.setOnClickListener(v12 -> {
                    pvCustomOptions.dismiss();
                });
            }
        }).isDialog(false).setOutSideCancelable(true).setDividerColor(getResources().getColor(R.color.transparent)).build();

        // Items are set only when the intent supplied a level list.
        if (prices_ad != null) {
            pvCustomOptions.setPicker(prices_ad);
        }

    }



    private void initPriceCustomOptionPicker() {//条件选择器初始化，自定义布局
        // Builds the price picker; confirming stores the chosen price and shows it with the unit.
        pvPriceCustomOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {//条件选择器
            String price = priceList.get(options1).getPrice();
            // The lambda's local variable shadows the field, so the field is written through the
            // outer instance.
            MyQualificationInformationActivity.this.price = price;
            tvChoosePricer.setText(price+unit);
            btEnable();
        }).setLayoutRes(R.layout.pw_choose_price, new CustomListener() {//自定义布局
            @Override
            public void customLayout(View v) {
                TextView tvSure = (TextView) v.findViewById(R.id.tvSure);
                TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                tvSure.setOnClickListener(v1 -> {
                    pvPriceCustomOptions.returnData();
                    pvPriceCustomOptions.dismiss();
                });

                tvCancel.setOnClickListener(v12 -> {
                    pvPriceCustomOptions.dismiss();
                });
            }
        }).isDialog(false).setOutSideCancelable(true).setDividerColor(getResources().getColor(R.color.transparent)).build();

        if (priceList != null) {
            pvPriceCustomOptions.setPicker(priceList);
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press starts recording (if permitted). On release or cancel, a recording that
        // Tools.isExceed accepts as long enough is stopped and kept, and the recorder's onStop
        // callback then shows the playback row. A shorter one is discarded, the path is cleared
        // and the user is told it was too short.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isPremiss();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTimeMillis = System.currentTimeMillis();
                if (Tools.isExceed(currentTimeMillis,endTimeMillis)){
                    mAudioRecoderUtils.stopRecord();
                    if (mMyCountDownTimer != null)
                        mMyCountDownTimer.cancel();
                    isCancel = true;
                    isAudioEnter = false;
                    LogUtils.e("结束录音（保存录音文件）");
                }else {

                    isCancel = true;
                    isAudioEnter = false;
                    mAudioRecoderUtils.cancelRecord();
                    LogUtils.e("取消录音（不保存录音文件）");
                    playPic();
                    if (mMyCountDownTimer != null)
                        mMyCountDownTimer.cancel();
                    tvTime.setText("按住说话3-15s");
                    mAudioFile = "";
                    btEnable();
                    ToastUtil.showToast(this,"录音时间过短");
                }
                break;
            default:
                break;
        }


        // Always consumes the event, so the UP or CANCEL of the same gesture is delivered here.
        return true;
    }

    /**
     * Caps a recording at 15 s. onTick works out the elapsed seconds; for example, 12000 ms left
     * gives 15 - 12 = "3s", since the cast applies before the division. onFinish stops the
     * recording unless the activity is finishing.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isCancel) {
                mYuyinTime = 15 - (int) millisUntilFinished / 1000 + "s";
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()){
                tvTime.setText("按住说话3-15s");
                mYuyinTime = "15s";
                mAudioRecoderUtils.stopRecord();
                mMyCountDownTimer.cancel();
            }

        }
    }

}
