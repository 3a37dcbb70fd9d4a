/*
 * Records microphone audio into an AAC file in an MPEG-4 container and reports progress.
 * startRecord sets up a MediaRecorder and starts a loop on the main thread that reports loudness
 * and elapsed time every 100 ms. stopRecord and cancelRecord both go through release, which ends
 * that loop and frees the recorder. stopRecord keeps the file and hands its path to onStop, while
 * cancelRecord deletes it.
 */
package com.example.mowan.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecoderUtils {
    private static final long UPDATE_INTERVAL = 100L;

    /**
     * A handler on the main looper, so every onUpdate call runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            double ratio = mediaRecorder.getMaxAmplitude();
            // Turns amplitude into decibels as 20·log10; e.g. 1000 gives 60 dB. Values of 1 or
            // less give 0, so log10 never receives zero.
            double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord(String filePath) {
        // Frees any earlier recorder first, so calling start twice does not leave two recorders
        // open.
        release();
        this.filePath = filePath;
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Timing begins only after start succeeded, so reported durations leave out setup
            // time.
            startTime = SystemClock.elapsedRealtime();
            handler.post(updateStatus);
        } catch (Exception e) {
            LogUtils.e("startRecord " + e);
            // On a failed setup, stop() inside release throws on the recorder that never started,
            // so release also deletes the output file and clears filePath.
            release();
        }
    }

    /**
     * Stops and keeps the file, then reports its path through onStop.
     */
    public void stopRecord() {
        // Without an active recorder there is nothing to keep, so onStop is not called.
        if (mediaRecorder == null) {
            return;
        }
        release();
        // release clears filePath when stop() fails, for example on a recording with no valid
        // audio, and onStop is then skipped.
        if (audioStatusUpdateListener != null && filePath != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
    }

    /**
     * Stops and deletes the file.
     */
    public void cancelRecord() {
        // Unlike stopRecord, this also runs with no active recorder and deletes whatever file the
        // last recording left.
        release();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    private void release() {
        handler.removeCallbacks(updateStatus);
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e("stopRecord " + e);
            if (filePath != null) {
                new File(filePath).delete();
                filePath = null;
            }
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   sound level in decibels
         * @param time recording time in milliseconds
         */
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }
}
