// Stand-in for Agora RTC's RtcEngine: joins and leaves a voice channel and fires the handler's callbacks on
// the main thread; it carries and mixes no audio (a music file's position is only timed). While joined it
// reports the network quality of its (loopback) link every 2 s and, when volume indication is on, the level
// read from the microphone for the local user (uid 0) while a broadcaster with an unmuted stream.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private int role = 2;
    private int mixingVolume = 100;
    private String channel;
    private String mixingPath;
    private int mixingDuration;
    private long mixingStartedAt;
    private long mixingPausedAt;
    private int volumeInterval;
    private boolean localMuted;
    private AudioRecord recorder;
    private final Handler ticks = new Handler(Looper.getMainLooper());

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId) || handler == null) {
            throw new IllegalArgumentException("context, appId and handler are required");
        }
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The profile is ignored in this stub; in Agora's engine it chooses between communication and
     * live-broadcast behaviour.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(final int newRole) {
        final int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            post(() -> handler.onClientRoleChanged(oldRole, newRole));
        }
        return 0;
    }

    /**
     * Audio routing does not change in this stub, unlike Agora, where this switches playback
     * between the speakerphone and the earpiece.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    /**
     * Both arguments are ignored in this stub, while Agora applies them to audio quality and the
     * usage scenario.
     */
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /**
     * Only the interval is kept; smooth and reportVad are ignored in this stub, unlike Agora.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            int level = role == 1 && !localMuted ? micLevel() : 0;
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.volume = level;
            local.vad = level > 0 ? 1 : 0;
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, level);
            ticks.postDelayed(this, volumeInterval);
        }
    };

    private final Runnable qualityTick = new Runnable() {
        @Override
        public void run() {
            // The quality is fixed at 1, Agora's excellent, for both directions, whereas Agora
            // measures the actual link.
            handler.onNetworkQuality(0, 1, 1);
            ticks.postDelayed(this, 2000);
        }
    };

    /** Peak of what the microphone gave since the last read, 0..255. */
    private int micLevel() {
        if (recorder == null) {
            int size = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200));
            try {
                recorder.startRecording();
            } catch (IllegalStateException | SecurityException e) {
                // no microphone (or no permission): nothing is heard
                recorder.release();
                recorder = null;
                return 0;
            }
        }
        short[] samples = new short[1600];
        int read = recorder.read(samples, 0, samples.length, AudioRecord.READ_NON_BLOCKING);
        int peak = 0;
        for (int i = 0; i < read; i++) {
            peak = Math.max(peak, Math.abs((int) samples[i]));
        }
        return peak * 255 / 32768;
    }

    /**
     * The token is not checked in this stub, whereas Agora checks it against the project's
     * settings before the join succeeds.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return -17;
        }
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        channel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        ticks.postDelayed(qualityTick, 2000);
        if (volumeInterval > 0) {
            ticks.postDelayed(volumeTick, volumeInterval);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        ticks.removeCallbacks(qualityTick);
        ticks.removeCallbacks(volumeTick);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        stopAudioMixing();
        post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    /**
     * No file is played or mixed, loopback, replace and cycle are ignored, and no mixing state
     * callbacks follow, while Agora plays the file and reports its state.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingPath = filePath;
        mixingDuration = durationOf(filePath);
        mixingStartedAt = SystemClock.elapsedRealtime();
        mixingPausedAt = 0;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingPath != null && mixingPausedAt == 0) {
            mixingPausedAt = SystemClock.elapsedRealtime();
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingPausedAt != 0) {
            mixingStartedAt += SystemClock.elapsedRealtime() - mixingPausedAt;
            mixingPausedAt = 0;
        }
        return 0;
    }

    public int stopAudioMixing() {
        mixingPath = null;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return 0;
    }

    public int getAudioMixingPlayoutVolume() {
        return mixingVolume;
    }

    public int getAudioMixingDuration() {
        return mixingPath == null ? 0 : mixingDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingPath == null) {
            return 0;
        }
        long played = (mixingPausedAt != 0 ? mixingPausedAt : SystemClock.elapsedRealtime()) - mixingStartedAt;
        return (int) Math.min(played, mixingDuration);
    }

    /** Length in ms of a PCM WAV file from its header (byte rate at 28, data after 44 bytes), else 0. */
    private static int wavDuration(String path) {
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(path, "r")) {
            f.seek(28);
            int byteRate = Integer.reverseBytes(f.readInt());
            return byteRate <= 0 ? 0 : (int) ((f.length() - 44) * 1000 / byteRate);
        } catch (IOException e) {
            return 0;
        }
    }

    private static int durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? wavDuration(path) : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return wavDuration(path);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
