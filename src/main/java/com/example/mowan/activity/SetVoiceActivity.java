/*
 * Records a short voice clip while the user holds ivVoice, then lets the user play it back, delete
 * it or return it to the caller. A press checks permissions and starts the recorder with a
 * 15-second countdown. On release the file is kept, or it is discarded when Tools.isExceed rejects
 * the hold as too short. The recorder's onStop callback swaps the record panel for the playback
 * row. There rlPlay plays the file through one shared MediaPlayer while MyRunnable counts seconds
 * on mHandler. Save returns the file path and its length in seconds with RESULT_OK, and onDestroy
 * stops the timer, the player and any open recording.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.util.AudioRecoderUtils;
import com.example.mowan.util.FileUtils;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Tools;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.support.permission.MPermission;

import java.io.IOException;

/**
 * @Description : 设置声音
 */
public class SetVoiceActivity extends BaseActivity implements View.OnTouchListener {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.tvOther)
    TextView tvOther;
    @ViewInject(R.id.ivStartOrStop)
    ImageView ivStartOrStop;
    @ViewInject(R.id.ivplayAin1)
    ImageView ivplayAin1;
    @ViewInject(R.id.ivplayAin2)
    ImageView ivplayAin2;
    @ViewInject(R.id.tvPlayTime)
    TextView tvPlayTime;
    @ViewInject(R.id.ivVoice)
    ImageView ivVoice;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.llPlay)
    LinearLayout llPlay;
    @ViewInject(R.id.llShowYuyin)
    LinearLayout llShowYuyin;
    @ViewInject(R.id.rlPlay)
    RelativeLayout rlPlay;

    /**
     * Created lazily in playerStart; playerStop releases it and sets it to null, so null means no
     * playback resources are held.
     */
    private MediaPlayer mMediaPlayer;
    private String voice_url = "";
    /**
     * Set when the recorder reports a saved file and cleared on delete; while it is true, rlPlay
     * skips voice_url and plays the local file.
     */
    private boolean isVoice = false;
    private boolean isAlreadyUload = false;
    private String mYuyinTime = "";
    private AudioRecoderUtils mAudioRecoderUtils;
    private MyCountDownTimer mMyCountDownTimer;
    long currentTimeMillis;
    long endTimeMillis;
    /**
     * Set on release so that onTick stops updating mYuyinTime once the gesture ends.
     */
    boolean isCancel = false;
    /**
     * Chosen in startAudio before recording begins and cleared on delete or when a recording is
     * cancelled as too short; save requires it to be non-empty.
     */
    String mAudioFile;
    /**
     * True from startAudio until the finger lifts, so onDestroy knows whether a recording still
     * has to be cancelled.
     */
    boolean isAudioEnter = false;
    /**
     * Seconds elapsed in the current playback; MyRunnable advances it, and it resets to 0 on
     * completion, failure or delete.
     */
    private int playTime = 0;
    private String playTimeAni = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_voice);
        ViewUtils.inject(this);
        setTitle("设置声音");
        tvOther.setText("保存");
        initView();
    }


    private void initView() {
        ivBack.setOnClickListener(this);
        ivVoice.setOnTouchListener(this);
        tvOther.setOnClickListener(this);
        rlPlay.setOnClickListener(this);
        findViewById(R.id.ivDel).setOnClickListener(this);
        requestBasicPermission();
        mAudioRecoderUtils = new AudioRecoderUtils();
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝值，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                // The cast applies before the division, so 4700 ms becomes 4 and shows as 4s.
                int timeNew = (int) time / 1000;
                tvTime.setText("正在录制 " + timeNew + "s");
                LogUtils.e("---time--->" + timeNew);
                playGif();
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // Marks a fresh local recording, puts back the static icon and shows the playback
                // row with the file's length in seconds.
                isVoice = true;
                playPic();
                showLLOrDis(false);
                tvPlayTime.setText(getVoiceTime(filePath) + getString(R.string.tiem_unit));
                ToastUtil.showToast(SetVoiceActivity.this, "录音保存在：" + filePath);
                Log.e("录音", filePath);
            }
        });
    }

    private void playGif() {
        Glide.with(this).load(R.drawable.press_speek)
                .into(ivVoice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDel:
                //删除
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
            case R.id.rlPlay:
                // Tools.isFastClick drops a rapid repeat tap before any state is checked.
                if (Tools.isFastClick()) {//防止点击过快
                    return;
                }

                if (isPlayer) {
                    ToastUtil.showToast(this, "正在播放录音");
                } else {
                    // voice_url is played only when it is marked uploaded, is non-empty and no new
                    // recording exists; otherwise the local file is used. If neither is available,
                    // a toast says no address was found.
                    if (isAlreadyUload && !TextUtils.isEmpty(voice_url) && !isVoice) {
                        playAinGif();
                        playerStart(voice_url);
                    } else if (!TextUtils.isEmpty(mAudioFile)) {
                        playAinGif();
                        playerStart(mAudioFile);
                    } else {
                        ToastUtil.showToast(this, "没有获取到录音地址");
                    }
                }
                break;
            case R.id.tvOther:
                // Save returns the local path under voiceUrl and its length from getVoiceTime
                // under voiceUrlTime, e.g. "12" for a 12.3 s clip.
                if (TextUtils.isEmpty(mAudioFile)) {
                    ToastUtil.showToast(this,"请声音");
                }else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("voiceUrlTime", getVoiceTime(mAudioFile));
                    mIntent.putExtra("voiceUrl", mAudioFile);
                    setResult(RESULT_OK, mIntent);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    private void playAinGif() {
        ivplayAin1.setVisibility(View.VISIBLE);
        ivplayAin2.setVisibility(View.VISIBLE);
        ivStartOrStop.setImageResource(R.mipmap.icon_stop);
        // The label restarts at 0 and the ticker is posted one second ahead, so the first
        // increment appears after a second of playback.
        tvPlayTime.setText("0" + getString(R.string.tiem_unit));
        playProgress();
        Glide.with(this).load(R.drawable.icon_play_ani)
                .into(ivplayAin1);

        Glide.with(this).load(R.drawable.icon_play_ani)
                .into(ivplayAin2);
    }

    MyRunnable mRunnable;

    /**
     * Both branches post the same runnable one second ahead; the null check only decides whether a
     * new MyRunnable is created first.
     */
    private void playProgress() {
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 1000);
        } else {
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Each tick adds one second and pads single digits, so 7 shows as "07" and 12 as "12".
            // The runnable reposts itself only while isPlayer is true, so the chain ends by itself
            // once playback stops.
            playTime = playTime + 1;
            if (isPlayer) {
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

    /**
     * Built when the activity is constructed, so it posts to that thread's looper, which lets
     * MyRunnable update views.
     */
    private Handler mHandler = new Handler();

    private void showLLOrDis(boolean show) {
        if (show) {
            llShowYuyin.setVisibility(View.VISIBLE);
            tvTime.setText("按住说话3-15s");
            llPlay.setVisibility(View.GONE);
        } else {
            llShowYuyin.setVisibility(View.GONE);
            llPlay.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 录音计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isCancel) {
                // The int cast binds before the division, so with 12400 ms left the value is 15 -
                // 12 = "3s".
                mYuyinTime = 15 - (int) millisUntilFinished / 1000 + "s";
            }
        }

        @Override
        public void onFinish() {
            // Reaching 15 seconds ends the recording even if the finger is still down; this step
            // is skipped once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            tvTime.setText("按住说话3-15s");
            mYuyinTime = 15 + "s";
            mAudioRecoderUtils.stopRecord();
            mMyCountDownTimer.cancel();
        }
    }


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

    public void playerStart(final String url) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to the idle state that setDataSource needs. prepare
            // runs synchronously, so a slow source blocks this thread.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // isPlayer is set only after start succeeds, so an IOException above leaves it false
            // while the catch block restores the idle controls.
            isPlayer = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    isPlayer = false;
                    playTime = 0;
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                    // On completion the label shows the clip's full length again instead of the
                    // last counted second.
                    tvPlayTime.setText(getVoiceTime(url) + getString(R.string.tiem_unit));
                    ivStartOrStop.setImageResource(R.mipmap.icon_start);
                    ivplayAin1.setVisibility(View.GONE);
                    ivplayAin2.setVisibility(View.GONE);
                }
            });
        } catch (IOException e) {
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
     * Returns whether a player existed; the released player is set to null so the next playerStart
     * builds a new one.
     */
    public boolean playerStop() {
        if (mMediaPlayer == null) {
            return false;
        } else {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPlayer = false;
            return true;
        }
    }

    private boolean isPlayer;

    public boolean isPlayer() {
        return isPlayer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the DOWN, which is what lets this listener receive the matching
        // UP or CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endTimeMillis = System.currentTimeMillis();
                // Tools.isExceed compares the press and release times. A long enough hold keeps
                // the file through stopRecord; a short one discards it through cancelRecord and
                // clears mAudioFile, so save refuses it.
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
                    mAudioFile = "";
                    ToastUtil.showToast(this, "录音时间过短");
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Recording starts on this press only if the permissions are already held;
                // otherwise a permission request is made instead.
                isPremiss();
                break;
        }
        return true;
    }

    private void playPic() {
        Glide.with(this).load(R.mipmap.icon_yuyins)
                .into(ivVoice);
    }

    /**
     * Uses a throwaway player to read the duration in milliseconds and returns whole seconds
     * modulo 60, so 14350 ms gives "14". A zero duration or an IOException gives an empty string,
     * and the player is released on each of these paths.
     */
    private String getVoiceTime(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            if (duration != 0) {
                String s = duration / 1000 % 60 + "";
                mediaPlayer.release();
                LogUtils.e("---getVoiceTime---->" + s);
                return s;
            } else {
                mediaPlayer.release();
                return "";
            }

        } catch (IOException e) {
            mediaPlayer.release();
        }
        return "";
    }


    private void isPremiss() {

        // 检查该权限是否已经获取
        boolean granted = PermissionsUtil.hasPermission(this,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (granted) {
            startAudio();
        } else {
            int cameraStorageRequestCode = 1;
            requestCameraExternalStoragePermission(cameraStorageRequestCode);
        }
    }


    /**
     * Requested all at once from initView; isPremiss later checks only RECORD_AUDIO and
     * READ_EXTERNAL_STORAGE.
     */
    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };


    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }


    /**
     * The granted callback only logs, so nothing is recorded until isPremiss finds the permissions
     * on a later press.
     */
    protected void requestCameraExternalStoragePermission(final int requestCode) {
        // 请求单个或多个权限
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                LogUtils.e("拍照权限与外存贮设备写权限、外存贮设备读权限都已打开");

            }

            // A denial is reported to the user; the next press asks again.
            @Override
            public void permissionDenied(@NonNull String[] permission) {
                //用户点击拒绝
                ToastUtil.showToast(SetVoiceActivity.this, "请开启录音权限");
            }
        }, permissions);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that onFinish cannot call stopRecord during teardown,
        // and a recording still held open is cancelled rather than saved.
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
}
