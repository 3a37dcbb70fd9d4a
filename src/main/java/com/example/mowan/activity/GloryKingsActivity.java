/*
 * Collects a service intro text and an optional short voice clip, then submits them along with the
 * service fields passed in through the launching intent. On start it loads any saved intro and
 * voice URL from the server and shows either the record prompt or the playback panel. Holding the
 * voice icon records a clip of up to 15 seconds, and tapping the play area plays the local clip or
 * the server clip. The next button first uploads a newly recorded clip with merUpload and then
 * calls submit, or calls submit directly with the current voice_url. The submit response status
 * decides whether to open the head portrait screen or the main screen. The flags isAlreadyUload,
 * isVoice and isPlayer, and the fields mAudioFile, voice_url, playTime and mRunnable, are shared
 * by the touch, click, player and timer callbacks.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.model.UoloadImageInfo;
import com.example.mowan.util.AudioRecoderUtils;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.FontUtils;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Tools;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GloryKingsActivity  extends BaseActivity implements TextWatcher,View.OnTouchListener{


    private EditText etText;
    private Button btNext;
    /**
     * Intent extras from onCreate; submit sends them to the server and forwards them unchanged to
     * the next activity.
     */
    private String service_id;
    private String level;
    private String pic;
    private String title;
    private String price;
    private ImageView ivVoice;
    private TextView tvTime;

    //录音类
    private AudioRecoderUtils mAudioRecoderUtils;
    //录音文件
    String mAudioFile;

    /**
     * Press start and release times, set in startAudio and onTouch; Tools.isExceed compares them
     * to decide whether to keep the recording.
     */
    long currentTimeMillis;
    long endTimeMillis;
    /**
     * Set true when getData finds a non-empty server voice_url; it lets rlPlay prefer the server
     * clip and makes submit open its own progress dialog.
     */
    private boolean isAlreadyUload = false;
    /**
     * True once a local recording has finished (onStop) and false after delete; while true, btNext
     * uploads mAudioFile before submitting.
     */
    private boolean isVoice = false;

    private LinearLayout llShowYuyin;
    private LinearLayout llPlay;
    /**
     * 录音配置
     */
    private TextView tvPlay;
    private TextView tvPlayTime;
    private ImageView ivDel;
    private RelativeLayout rlPlay;
    private ImageView ivplayAin1;
    private ImageView ivplayAin2;
    private LinearLayout llShowPlay;
    private TextView tvTextNum;
    /**
     * Server clip URL from getData, or empty when there is none or after delete; submit sends it
     * when no new clip was recorded.
     */
    private String voice_url = "";
    /**
     * Filled in submit from the clip length and forwarded to the next activity.
     */
    private String voice_length = "";
    private MediaPlayer mMediaPlayer;
    /**
     * True from a successful playerStart until completion or playerStop; MyRunnable keeps ticking
     * only while it holds.
     */
    private boolean isPlayer;
    /**
     * Seconds played so far, advanced by MyRunnable and reset to 0 on completion, playback failure
     * and delete.
     */
    private int playTime = 0;
    private String playTimeAni = "";
    private ImageView ivBack;
    private ImageView ivStartOrStop;
    /**
     * Created during activity construction, so its runnables run on the main thread and may touch
     * views.
     */
    private Handler mHandler = new Handler();
    MyRunnable mRunnable;
    /**
     * Set true on release and false in startAudio; MyCountDownTimer.onTick skips its update while
     * it is true.
     */
    boolean isCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glory_kings);

        Intent intent = getIntent();
        service_id = intent.getStringExtra("service_id");
        level = intent.getStringExtra("level");
        pic = intent.getStringExtra("pic");
        title = intent.getStringExtra("title");
        price = intent.getStringExtra("price");
        // initView must run before getData, because the response callback writes into the views it
        // looks up.
        setTitle(title);
        initView();
        getData(service_id);

    }

    private void getData(String service_id) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap();
        // A missing service_id is sent as an empty string rather than null.
        params.put("service_id", service_id!=null?service_id:"");
        HttpRequestUtil.getHttpRequest(true, params).resumeCat(params).enqueue(new BaseCallback<EchoDisplayInfo>() {
            @Override
            public void onSuccess(EchoDisplayInfo echoDisplayInfo) {
                mDialogHelper.stopProgressDialog();
                // With a null body only the button state is refreshed, so the layout keeps its
                // default panels.
                if(echoDisplayInfo!=null){
                    voice_url = echoDisplayInfo.getVoice_url();
                    String intro = echoDisplayInfo.getIntro();
                    if (!TextUtils.isEmpty(voice_url)){
                        isAlreadyUload = true;
                        // The clip is measured off the main thread, as reading it may be slow.
                        final String url = voice_url;
                        new Thread(() -> {
                            String time = getVoiceTime(url);
                            // The thread only measures the clip; the label is set back on the UI
                            // thread.
                            runOnUiThread(() -> tvPlayTime.setText(time + "s"));
                        }).start();
                        llShowYuyin.setVisibility(View.GONE);
                        llPlay.setVisibility(View.VISIBLE);
                    }else{
                        llShowYuyin.setVisibility(View.VISIBLE);
                        llPlay.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(intro)){
                        etText.setText(intro);
                        etText.setSelection(intro.length());
                    }
                }
                // Runs after the saved intro is restored, so the next button is enabled when that
                // text is non-blank.
                isEnable();
            }
            @Override
            public void onFailed(String code, String msg) {
                mDialogHelper.stopProgressDialog();
                isEnable();
                ToastUtil.showToast(GloryKingsActivity.this,msg);
            }
        });
    }


    private void merUpload(final boolean isAlreadyUload, String filePath) {
        mDialogHelper.startProgressDialog("文件上传中...");
        // The whole recorded file is sent as a multipart part named "voice" with an audio media
        // type.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("audio/*"), new File(filePath));
        MultipartBody.Part body = MultipartBody.Part.createFormData("voice", new File(filePath).getName(), requestFile);
        HttpRequestUtil.getHttpRequest(false,null).normalUpload(body).enqueue(new BaseCallback<UoloadImageInfo>() {
            @Override
            public void onSuccess(UoloadImageInfo object) {
                // The progress dialog is left open here; submit's callback closes it once the
                // store request ends.
                if(object!=null){
                    submit(isAlreadyUload,object.getUrl());
                }else{
                    mDialogHelper.stopProgressDialog();
                    ToastUtil.showToast(GloryKingsActivity.this,"上传数据返回空数据");
                }
            }
            @Override
            public void onFailed(String code, String msg) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("上传图片","失败");
                ToastUtil.showToast(GloryKingsActivity.this,msg);
            }
        });
    }


    /**
     * When called from merUpload, filePath is the uploaded URL and the upload dialog is still
     * showing; isAlreadyUload only decides whether another dialog is started here.
     */
    private void submit(boolean isAlreadyUload, String filePath) {
        if (isAlreadyUload){
            mDialogHelper.startProgressDialog();
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("service_id", service_id);
        params.put("level", level);
        params.put("pic", pic);

        // An empty filePath, for example after delete, leaves both voice fields out of the
        // request; otherwise the length is measured by preparing the clip from that path.
        if (!TextUtils.isEmpty(filePath)) {
            params.put("voice_url", filePath);
            voice_length = getVoiceTime(filePath);
            params.put("voice_length", voice_length);
        }
        params.put("price", price);
        params.put("intro", etText.getText().toString().trim());
        LogUtils.e("上传 》" + new Gson().toJson(params));
        HttpRequestUtil.getHttpRequest(true, params).resumeStore(params).enqueue(new BaseCallback<EchoDisplayInfo>() {
            @Override
            public void onSuccess(EchoDisplayInfo echoDisplayInfo) {
                mDialogHelper.stopProgressDialog();
                if(echoDisplayInfo!=null){
                    String status = echoDisplayInfo.getStatus();
                    // Status "0" or "3" continues to the head portrait screen with every field;
                    // "1" means the profile is complete and goes to MainActivity; any other status
                    // does nothing beyond closing the dialog.
                    if ("0".equals(status)||"3".equals(status)){
                        Intent intent = new Intent(GloryKingsActivity.this,ChangeHeadPortraitActivity.class);
                        intent.putExtra("service_id", service_id);
                        intent.putExtra("level", level);
                        intent.putExtra("pic", pic);
                        intent.putExtra("title", title);
                        intent.putExtra("voice_url", filePath);
                        intent.putExtra("voice_length",voice_length);
                        intent.putExtra("price",price);
                        intent.putExtra("intro",etText.getText().toString().trim());
                        startActivity(intent);
                    }else if ("1".equals(status)){
                        ToastUtil.showToast(GloryKingsActivity.this,"资料认证完成");
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                }else{
                    ToastUtil.showToast(GloryKingsActivity.this,"没有获取到后台返回的数据,请重试");
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(GloryKingsActivity.this,msg);
            }
        });
    }


    private void initView() {
        etText = (EditText) findViewById(R.id.etText);
        FontUtils.setHintTextSize(etText, getString(R.string.problem_description), 10);
        btNext = (Button) findViewById(R.id.btNext);
        // Next clicks are handled in onClick; this text watcher only toggles the button through
        // isEnable.
        btNext.setOnClickListener(this);
        etText.addTextChangedListener(this);

        //录音配置初始化
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        tvTime = (TextView) findViewById(R.id.tvTime);
        llShowYuyin = (LinearLayout) findViewById(R.id.llShowYuyin);
        llPlay = (LinearLayout) findViewById(R.id.llPlay);
        tvPlay = (TextView) findViewById(R.id.tvPlay);
        tvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        rlPlay = (RelativeLayout) findViewById(R.id.rlPlay);
        ivplayAin1 = (ImageView) findViewById(R.id.ivplayAin1);
        ivplayAin2 = (ImageView) findViewById(R.id.ivplayAin2);
        llShowPlay = (LinearLayout) findViewById(R.id.llShowPlay);
        tvTextNum = (TextView) findViewById(R.id.tvTextNum);
        ivStartOrStop = (ImageView) findViewById(R.id.ivStartOrStop);
        ivDel.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rlPlay.setOnClickListener(this);
        // A second watcher keeps the character counter in step with the trimmed text; for "  ab "
        // it shows "2/250".
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etText.getText().toString().trim())) {
                    tvTextNum.setText("0/250");
                } else {
                    tvTextNum.setText(etText.getText().toString().trim().length() + "/250");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Press and release on the voice icon drive recording through onTouch.
        ivVoice.setOnTouchListener(this);
        mAudioRecoderUtils = new AudioRecoderUtils();
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener(){

            //录音中
            @Override
            public void onUpdate(double db, long time) {
                // The elapsed time is in milliseconds; 4700 becomes 4 and shows as 4s.
                int sec = (int) time / 1000;
                tvTime.setText("正在录制 " + sec + "s");
                LogUtils.e("---time--->" + sec);
                playGif();
            }

            //录音结束
            @Override
            public void onStop(String filePath) {
                // A finished recording marks the local clip as the one to upload, restores the
                // idle icon, switches to the playback panel and shows the clip length.
                isVoice  = true;
                playPic();
                showLLOrDis(false);
                String time = getVoiceTime(filePath);
                tvPlayTime.setText(time + getString(R.string.tiem_unit));
                ToastUtil.showToast(GloryKingsActivity.this, "录音保存在：" + filePath);
            }
        });

    }

    private void playGif() {
        Glide.with(GloryKingsActivity.this)
                .load(R.drawable.press_speek)
                .into(ivVoice);
    }

    /**
     * Shows both wave animations, swaps in the stop icon, resets the time label to zero and starts
     * the one-second tick before playback begins.
     */
    private void playAinGif() {
        ivplayAin1.setVisibility(View.VISIBLE);
        ivplayAin2.setVisibility(View.VISIBLE);
        ivStartOrStop.setImageResource(R.mipmap.icon_stop);
        tvPlayTime.setText("0" + getString(R.string.tiem_unit));
        playProgress();
        Glide.with(GloryKingsActivity.this)
                .load(R.drawable.icon_play_ani)
                .into(ivplayAin1);
        Glide.with(GloryKingsActivity.this)
                .load(R.drawable.icon_play_ani)
                .into(ivplayAin2);
    }

    /**
     * Creates the tick runnable on first use and posts it to run one second later.
     */
    private void playProgress() {
        if(mRunnable==null){
            mRunnable=new MyRunnable();
            mHandler.postDelayed(mRunnable,1000);
        }else{
            mHandler.postDelayed(mRunnable,1000);
        }
    }

    private void playPic() {
        Glide.with(GloryKingsActivity.this)
                .load(R.mipmap.icon_yuyins)
                .into(ivVoice);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            //删除
            case R.id.ivDel:
                // Delete stops any playback, cancels the tick and clears both the local and the
                // server clip. After this, rlPlay finds no clip and btNext submits without voice
                // fields, while isAlreadyUload keeps its value.
                if (isPlayer){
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
            //播放录音
            case R.id.rlPlay:
                // Taps that come too close together are ignored.
                if (Tools.isFastClick()){
                    return;
                }
                if (isPlayer){
                    ToastUtil.showToast(GloryKingsActivity.this,"正在播放录音");
                }else{
                    // The server clip plays only while no new local recording exists; after a new
                    // recording, mAudioFile is played instead.
                    if (isAlreadyUload && !TextUtils.isEmpty(voice_url)&&!isVoice){
                        playAinGif();
                        playerStart(voice_url);
                    }else if (!TextUtils.isEmpty(mAudioFile)){
                        playAinGif();
                        playerStart(mAudioFile);
                    }else{
                        ToastUtil.showToast(GloryKingsActivity.this,"没有获取到录音地址");
                    }

                }
                break;
            case R.id.btNext:
                // Both branches pick the call from isVoice alone; isAlreadyUload is only passed
                // along to control submit's progress dialog.
                if (isAlreadyUload){
                    if (isVoice){ //说明语音重新上传
                        merUpload(isAlreadyUload,mAudioFile);
                    }else{
                        submit(isAlreadyUload,voice_url);
                    }
                }else{
                    if (isVoice){ //说明语音重新上传
                        merUpload(isAlreadyUload,mAudioFile);
                    }else{
                        submit(isAlreadyUload,voice_url);
                    }
                }
                break;
        }
    }

    /**
     * true shows the record prompt with its 3–15 s hint; false shows the playback panel.
     */
    private void showLLOrDis(boolean isShow) {
       if (isShow){
           llShowYuyin.setVisibility(View.VISIBLE);
           tvTime.setText("按住说话3-15s");
           llPlay.setVisibility(View.GONE);
       }else{
           llShowYuyin.setVisibility(View.GONE);
           llPlay.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Next is enabled only when the intro is non-blank after trimming.
     */
    private void isEnable() {
        if(TextUtils.isEmpty(etText.getText().toString().trim())){
            btNext.setEnabled(false);
        }else{
            btNext.setEnabled(true);
        }
    }


    //录音配置
    boolean isAudioEnter = false;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            // Recording starts on press only if every permission is already held; otherwise they
            // are requested and this press records nothing.
            case MotionEvent.ACTION_DOWN:
                isPremiss();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The press length decides whether the clip is kept: when Tools.isExceed returns
                // true the recorder is stopped and the file kept, otherwise it is cancelled and a
                // too-short message is shown. Either way, the countdown is cancelled.
                endTimeMillis = System.currentTimeMillis();
                if (Tools.isExceed(currentTimeMillis, endTimeMillis)) {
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
                    mAudioRecoderUtils.cancelRecord();
                    LogUtils.e("取消录音（不保存录音文件）");
                    playPic();
                    if (mMyCountDownTimer != null) {
                        mMyCountDownTimer.cancel();
                    }
                    tvTime.setText("按住说话3-15s");
                    ToastUtil.showToast(GloryKingsActivity.this, "录音时间过短");
                }
                break;
        }
        // Consuming every event lets the release and cancel events reach this listener after the
        // press.
        return true;
    }

    /**
     * Resets the cancel flags, records the start time, starts a 15 s countdown ticking each second
     * and begins recording into a new file path.
     */
    public void startAudio() {
        isAudioEnter = true;
        isCancel = false;
        currentTimeMillis = System.currentTimeMillis();
        mMyCountDownTimer = new MyCountDownTimer(15000, 1000);
        mMyCountDownTimer.start();
        mAudioFile = FileUtils.getFilePath();
        LogUtils.e("--mAudioFile--" + mAudioFile);
        mAudioRecoderUtils.startRecord(mAudioFile);
    }


    /**
     * 开始播放
     */
    public void playerStart(final String filePath) {
        try {
            // One player is reused across plays; reset clears its previous source so setDataSource
            // can be called again.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(filePath);
            // prepare is synchronous, and isPlayer is set only after start succeeds.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPlayer = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion returns the panel to its idle state and replaces the running
                    // counter with the full clip length.
                    isPlayer = false;
                    playTime = 0;
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                    String time = getVoiceTime(filePath);
                    tvPlayTime.setText(time + getString(R.string.tiem_unit));
                    ivStartOrStop.setImageResource(R.mipmap.icon_start);
                    ivplayAin1.setVisibility(View.GONE);
                    ivplayAin2.setVisibility(View.GONE);
                }
            });
        } catch (IOException e) {
            // On a failed load, the tick and animations started by playAinGif are undone; isPlayer
            // was never set, so play can be tapped again.
            e.printStackTrace();
            LogUtils.e("---->" + e.toString());
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            playTime = 0;
            ivStartOrStop.setImageResource(R.mipmap.icon_start);
            ivplayAin1.setVisibility(View.GONE);
            ivplayAin2.setVisibility(View.GONE);
        }
    }


    /**
     * 停止播放
     */
    public boolean playerStop() {
        // Returns false when there is no player. Otherwise the player is released and nulled, so
        // the next playerStart builds a new one.
        if (mMediaPlayer == null) {
            return false;
        } else {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPlayer = false;
        }
        return true;
    }

    /**
     * 检查播放器是否正在播放。
     */
    public boolean isPlayer() {
        return isPlayer;
    }

    private void isPremiss(){
        // All three permissions must be held before recording starts.
        String[] permissions ={Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if ( PermissionsUtil.hasPermission(this,permissions)){
            startAudio();
        }else{
            requestCameraExternalStoragePermission(1);
        }
    }
    protected void requestCameraExternalStoragePermission(final int photoType) {
        String[] permissions ={Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A grant starts nothing here; recording begins on a later press, once isPremiss finds the
        // permissions held.
        PermissionsUtil.requestPermission(this,
                new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        // A denial is reported to the user; the next press asks again.
                        ToastUtil.showToast(GloryKingsActivity.this, "请开启录音权限");
                    }
                },permissions);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // Teardown cancels the countdown, releases the player and discards any recording still in
        // progress.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        if (mMediaPlayer != null) {
            playerStop();
        }
        if (isAudioEnter) {
            mAudioRecoderUtils.cancelRecord();
        }
        super.onDestroy();
    }

    /**
     * Elapsed recording time text, written only by MyCountDownTimer.
     */
    private String mYuyinTime = "";

    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以「 毫秒 」为单位倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval = 1000 ; 表示每 1000 毫秒调用一次 onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if (!isCancel) {
                // l is the time remaining in ms; with l = 11800, 15 - 11 gives 4, so mYuyinTime
                // becomes "4s".
                int progress = 15 - (int) l / 1000;
                mYuyinTime = progress + "s";
            }
        }

        @Override
        public void onFinish() {
            // When the full 15 s runs out, recording is stopped and the hint is restored, but only
            // while the activity is not finishing.
            if (!isFinishing()) {
                tvTime.setText("按住说话3-15s");
                mYuyinTime = "15s";
                mAudioRecoderUtils.stopRecord();
                mMyCountDownTimer.cancel();
            }
        }

    }

    private MyCountDownTimer mMyCountDownTimer;

    /**
     * Prepares a throwaway player only to read the duration in milliseconds, then releases it in
     * finally. It returns whole seconds modulo 60: 9800 gives "9" and 75300 gives "15". A zero
     * duration or an IOException gives "".
     */
    private String getVoiceTime(String audioPath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            player.prepare();
            int duration = player.getDuration();
            if (duration != 0) {
                String s = duration / 1000 % 60 + "";
                LogUtils.e("---getVoiceTime---->" + s);
                return s;
            }
            return "";
        } catch (IOException e) {

        } finally {
            player.release();
        }
        return "";
    }

    private class MyRunnable implements Runnable{

        @Override
        public void run() {
            // Each tick adds one second. While playing, values below 10 are zero-padded (9 shows
            // "09", 10 shows "10") and the runnable reposts itself. Once isPlayer is false, it
            // stops rescheduling.
            playTime ++;
            if(isPlayer) {
                if (playTime < 10) {
                    playTimeAni = "0" + playTime;
                } else {
                    playTimeAni = playTime + "";
                }
                tvPlayTime.setText(playTimeAni + getString(R.string.tiem_unit));
                mHandler.postDelayed(this, 1000);
            }
        }
    }
}
