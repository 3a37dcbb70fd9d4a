/*
 * Lists GodInfo profiles and lets each row play a preview of its voice clip through one shared
 * MediaPlayer. playingIndex holds the row that is playing, or -1 when none is. Each start or stop
 * goes through setClickIndex, which posts a "payload" change to every row; the payload branch of
 * onBindViewHolder then only swaps the voice icon and starts the one-second counter or resets the
 * length text. playerStart sets up asynchronous preparation, and its completion and error
 * callbacks clear the indices and stop the counter. The pair timerPollingUtil and timerRunnable
 * exists only while a counter is running.
 */
package com.example.mowan.adpapter.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.GodInfo;
import com.example.mowan.model.GodServiceCalculateEnum;
import com.example.mowan.util.AntiShakeUtils;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.PollingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeBottomScrollRecyclerAdapter extends BaseQuickAdapter<GodInfo, BaseViewHolder> {
    //正在播放语音的索引
    private int playingIndex = -1;
    //最后一次播放语音的索引
    private int lastPlayIndex = -1;
    /**
     * The polling helper and its task are created together in startTimer and cleared together in
     * stopTimer, so both are null while no counter runs.
     */
    private PollingUtil timerPollingUtil;
    private MyRunnable timerRunnable;
    /**
     * Created on first use in playerStart, then reset and reused for later clips; playerStop
     * releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;
    public HomeBottomScrollRecyclerAdapter(List<GodInfo> gameList) {
        super(R.layout.fragment_home_bottom_scroll_item, gameList);
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position, @NotNull List<Object> paylads) {
        TextView tv_advio = holder.getView(R.id.tv_advio);
        ImageView im_advio = holder.getView(R.id.im_advio);
        // An empty payload list means a full bind through convert. Any payload means only the
        // voice icon and length text are refreshed.
        if (paylads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String onlinestatue = (String) paylads.get(0);
            // For the playing row, startTimer reuses an existing timer, so the repeated payload
            // notifications do not restart the count.
            if (playingIndex == position) {
                playAinGif(im_advio, tv_advio);
            } else {
                // For other rows, a running GIF is stopped and the static icon and stored length
                // come back, for example "15" followed by the time unit string.
                Drawable drawable = im_advio.getDrawable();
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                }
                im_advio.setImageResource(R.mipmap.audio_icon1);
                tv_advio.setText(getData().get(position).getVoice_length() + getContext().getString(R.string.tiem_unit));
            }

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, GodInfo godInfo) {
        ImageView vOnline = holder.getView(R.id.vOnline);
        TextView tv_t1 = holder.getView(R.id.tv_t1);
        TextView tv_address = holder.getView(R.id.tv_address);//地址
        TextView tv_level = holder.getView(R.id.tv_level);//level
        TextView tv_t2 = holder.getView(R.id.tv_t2);
        TextView tv_advio = holder.getView(R.id.tv_advio);//语音时长
        ImageView im_advio = holder.getView(R.id.im_advio);//语音播放预览图片
        GifImageView on_room = holder.getView(R.id.on_room);//on_room
        TextView tv_name_level = holder.getView(R.id.tvNameLevel);
        ImageView im_level = holder.getView(R.id.imLevel);
        RelativeLayout re_voice = holder.getView(R.id.re_voice);
        LinearLayout li_vOnline = holder.getView(R.id.li_vOnline);
        LinearLayout li_onRoom = holder.getView(R.id.li_onRoom);
        RelativeLayout re_yzrz = holder.getView(R.id.re_yzrz);

        // Only an empty city counts as hidden and shows "保密"; otherwise province and city are
        // joined with no separator.
        if ("".equals(godInfo.getCity())) {
            tv_address.setText("保密");
        } else {
            tv_address.setText(godInfo.getProvince() + godInfo.getCity());
        }
        tv_level.setText(godInfo.getLevel());
        // The badge container re_yzrz is shown only when the video cover string is not empty.
        if ("".equals(godInfo.getVideo_cover())) {
            re_yzrz.setVisibility(View.GONE);
        } else {
            re_yzrz.setVisibility(View.VISIBLE);
        }
        // Saves the room id and channel id under "room_id" and "agora_channelId" before starting
        // SpeechRoomActivity.
        li_onRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getInstance().putString("room_id",godInfo.getChat_room_id());
                PreferenceManager.getInstance().putString("agora_channelId",godInfo.getChat_room_channelId());
                Intent intent=new Intent(getContext(),SpeechRoomActivity.class);
                getContext().startActivity(intent);
            }
        });
        // A chat room id of "0" shows the online block and hides the room entry; any other id does
        // the opposite.
        if ("0".equals(godInfo.getChat_room_id())){
            on_room.setVisibility(View.GONE);
            li_vOnline.setVisibility(View.VISIBLE);
            li_onRoom.setVisibility(View.GONE);
        }else {
            on_room.setVisibility(View.VISIBLE);
            li_vOnline.setVisibility(View.GONE);
            li_onRoom.setVisibility(View.VISIBLE);
        }
        // The name_level values "1" to "4" pick the day, week, year or god badge. Any other value
        // that is not "0" shows both views but loads no badge image into im_level.
        if (!"0".equals(godInfo.getName_level())) {
            tv_name_level.setVisibility(View.VISIBLE);
            im_level.setVisibility(View.VISIBLE);
            holder.setText(R.id.god_name, godInfo.getName());
            tv_name_level.setText(godInfo.getName_suffix());
            if ("1".equals(godInfo.getName_level())) {
                Glide.with(getContext().getApplicationContext()).asBitmap().load(R.mipmap.icon_gm_day).into(im_level);
            } else if ("2".equals(godInfo.getName_level())) {
                Glide.with(getContext().getApplicationContext()).asBitmap().load(R.mipmap.icon_gm_week).into(im_level);
            } else if ("3".equals(godInfo.getName_level())) {
                Glide.with(getContext().getApplicationContext()).asBitmap().load(R.mipmap.icon_gm_year).into(im_level);
            } else if ("4".equals(godInfo.getName_level())) {
                Glide.with(getContext().getApplicationContext()).asBitmap().load(R.mipmap.icon_gm_god).into(im_level);
            }
        } else {
            tv_name_level.setVisibility(View.GONE);
            im_level.setVisibility(View.GONE);
            holder.setText(R.id.god_name, godInfo.getName());
        }

        // Only the exact string "1" counts as online.
        boolean isOnline = "1".equals(godInfo.getIs_online());
        if (isOnline) {
            vOnline.setBackgroundResource(R.drawable.bg_online_green);
        } else {
            vOnline.setBackgroundResource(R.drawable.bg_online_gray);
        }
        holder.setText(R.id.online_status, isOnline ? "在线" : "离线");
        String time = godInfo.getVoice_length();
        tv_advio.setText(time + getContext().getString(R.string.tiem_unit));

        String title = godInfo.getTitle();
        // An empty title yields no tags, so the tag text is cleared.
        if (title.isEmpty()) {
            tv_t1.setText("");
        }
        // Splits the title on "&" and drops empty pieces, so "a&&b" gives the tags a and b.
        List<String> tagArr = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(title, "&");
        while (st.hasMoreTokens()) {
            tagArr.add(st.nextToken());
        }
        Glide.with(getContext())
                .load(godInfo.getAvatar())
                .into((ImageView) holder.getView(R.id.photo));
        // Both non-empty branches show only the first tag, so "a&b" displays "a".
        if (tagArr.size() <= 0) {
            tv_t1.setText("");
        } else if (tagArr.size() == 1) {
            tv_t1.setText(tagArr.get(0));
        } else {
            tv_t1.setText(tagArr.get(0));
        }
        tv_t2.setText(godInfo.getPrice_diamond() + GodServiceCalculateEnum.getCalculateTypeByValue(getContext(), godInfo.getCalculate_id()));
        // A "version" preference of "1" shows the voice row only when there is a voice URL, and
        // "0" always hides it. Any other value leaves the row's visibility as it already was.
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            if (godInfo.getVoice_url().isEmpty()) {
                re_voice.setVisibility(View.GONE);
            } else {
                re_voice.setVisibility(View.VISIBLE);
            }
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            re_voice.setVisibility(View.GONE);
        }
        // A full bind of the playing row points the counter at this row's current text view, so
        // ticks follow the row after recycling. A row that is not playing detaches the counter if
        // it still points here, so the counter cannot write into a view that now shows another
        // profile.
        if (playingIndex == holder.getAdapterPosition()) {
            Glide.with(getContext()).load(R.drawable.icon_play_big).into(im_advio);
            if (timerRunnable != null) {
                timerRunnable.timeTv = tv_advio;
            }
        } else {
            im_advio.setImageResource(R.mipmap.audio_icon1);
            if (timerRunnable != null && timerRunnable.timeTv == tv_advio) {
                timerRunnable.timeTv = null;
            }
        }
        re_voice.setClickable(true);
        re_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when AntiShakeUtils reports the click as invalid.
                if (AntiShakeUtils.isInvalidClick(re_voice)) return;
                // Three cases: nothing playing starts this row; tapping the playing row stops it;
                // tapping another row stops the last one and starts this one.
                if (-1 == playingIndex) {
                    setClickIndex(holder.getAdapterPosition(), true);
                    playerStart(holder.getAdapterPosition());
                } else {
                    if (holder.getAdapterPosition() == playingIndex) {
                        setClickIndex(playingIndex, false);
                        playerStop(playingIndex);
                    } else {
                        setClickIndex(holder.getAdapterPosition(), true);
                        // playerStop calls setClickIndex with false and so resets playingIndex to
                        // -1 right after the line above set it. playerStart then assigns this row
                        // again once prepareAsync has been called.
                        playerStop(lastPlayIndex);
                        playerStart(holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    /**
     * Returns false and leaves every index untouched when no player exists. Otherwise it frees the
     * player, clears both indices, stops the counter and notifies every row; the position is
     * passed on only to setClickIndex, which ignores it when isplay is false.
     */
    public boolean playerStop(int position) {
        if (mMediaPlayer == null) {
            return false;
        }
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        playingIndex = -1;
        lastPlayIndex = -1;
        stopTimer();
        setClickIndex(position, false);
        return true;
    }
    /**
     * Marks the row as played last, reuses or creates the player and resets it before giving it
     * the new source. playingIndex is set right after prepareAsync, so a clip that is still
     * preparing already counts as playing.
     */
    public void playerStart(int position) {
        lastPlayIndex = position;
        GodInfo item = getData().get(position);
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(item.getVoice_url());
            // prepareAsync() returns at once. Playback starts when the source is ready, and a
            // failed load clears the playing state.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener. setClickIndex with false clears playingIndex.
                    // The player itself is kept and is reset on the next start.
                    lastPlayIndex = -1;
                    stopTimer();
                    setClickIndex(position, false);
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
            playingIndex = position;
            // Registered after prepareAsync; this still works because completion can only follow
            // playback, which begins in onPrepared.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playingIndex = -1;
                    lastPlayIndex = -1;
                    stopTimer();
                    setClickIndex(position, false);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("---->" + e.toString());
            // A source that cannot be set gets the same cleanup as the error listener, and
            // setClickIndex with false clears playingIndex.
            lastPlayIndex = -1;
            stopTimer();
            setClickIndex(position, false);
        }
    }

    private void playAinGif(ImageView im_advio, TextView tv_advio) {
        startTimer(tv_advio);
        Glide.with(getContext()).load(R.drawable.icon_play_big).into(im_advio);
    }

    /**
     * Prepares synchronously and returns the seconds part of the duration. For example, 75000 ms
     * gives 75 s, which becomes "15". A zero duration or an IOException gives "".
     */
    private String getVoiceTime(String filePath) {
        MediaPlayer mediaPlayer;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            if (duration != 0) {
                String time = duration / 1000 % 60 + "";
                mediaPlayer.release();
                LogUtils.e("---getVoiceTime---->" + time);
                return time;
            }
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A new timer is made only when none exists, so later calls keep the running task and its text
     * view. The text is still reset to "0" plus the unit, and the next tick overwrites it.
     */
    private void startTimer(TextView tv_advio) {
        if (timerPollingUtil == null) {
            timerPollingUtil = new PollingUtil(new Handler());
            timerRunnable = new MyRunnable(tv_advio);
            // Ticks once every 1000 ms.
            timerPollingUtil.startPolling(timerRunnable, 1000L);
        }
        if (null != tv_advio) {
            tv_advio.setText(new StringBuffer().append("0").append(getContext().getString(R.string.tiem_unit)).toString());
        }
    }

    private void stopTimer() {
        if (timerPollingUtil != null) {
            timerPollingUtil.endPolling(timerRunnable);
            timerRunnable = null;
            timerPollingUtil = null;
        }
    }

    /**
     * Notifies every row with a payload so each one runs the partial bind; with isplay false the
     * position is ignored and playingIndex becomes -1.
     */
    public void setClickIndex(int position, boolean isplay) {
        if (isplay) {
            playingIndex = position;
        } else {
            playingIndex = -1;
        }
        for (int i = 0; i < getData().size(); i++) {
            notifyItemChanged(i, "payload");
        }
    }
    public int getPlayingIndex() {
        return playingIndex;
    }
    /**
     * Counts ticks in playTimeValue and shows the value modulo 60. After 75 ticks it shows "15"
     * plus the unit. Ticks are still counted while timeTv is null.
     */
    private class MyRunnable implements Runnable {
        long playTimeValue =0;
        TextView timeTv;
        long playTime;

        public MyRunnable(TextView timeTv) {
            this.timeTv = timeTv;
            this.playTime = 0;
        }

        @Override
        public void run() {
            playTimeValue += 1;
            long leaveHour = playTimeValue / 60;
            long leaveSecond = playTimeValue % 3600 % 60;
            StringBuffer sb = new StringBuffer();
            sb.append(leaveSecond);
            sb.append(getContext().getString(R.string.tiem_unit));
            Log.e("TAG","sb --- :" +sb.toString());
            if (null != timeTv) {
                timeTv.setText(sb.toString());
            }
        }

    }

}
