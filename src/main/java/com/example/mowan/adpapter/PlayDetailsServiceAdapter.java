/*
 * Lists a player's services with title, level, price, pricing unit, order count and a voice clip
 * that plays inside the row. A single MediaPlayer serves all rows. playingIndex marks the row
 * being played (-1 for none), lastPlayIndex marks the row most recently started, and a tap starts,
 * stops or switches playback. setClickIndex sends a payload change to every row. The payload
 * branch of onBindViewHolder gives the playing row the animated icon and a per-tick elapsed
 * counter, and resets every other row to the static icon and clip length. release frees the player
 * and the timer once the host no longer needs them.
 */
package com.example.mowan.adpapter;

import android.content.Context;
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
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.AntiShakeUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.PollingUtil;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pl.droidsonroids.gif.GifDrawable;

public class PlayDetailsServiceAdapter extends BaseQuickAdapter<PlayDetailsInfo.ServicesBean, BaseViewHolder> {
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    /**
     * -1 means nothing is playing; playerStart and setClickIndex set it, while stopping,
     * completion and a failed start clear it.
     */
    private int playingIndex = -1;
    /**
     * Holds the row that playerStop must end when a tap switches to another row.
     */
    private int lastPlayIndex = -1;
    private PollingUtil timerPollingUtil;
    private MyRunnable timerRunnable;
    /**
     * Ensures the autoplay toggle is posted once per adapter instance, however often row 0 is
     * rebound.
     */
    private boolean autoPlayPosted;

    public PlayDetailsServiceAdapter(Context mContext, @Nullable List<PlayDetailsInfo.ServicesBean> data) {
        super(R.layout.item_play_detail_service, data);
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position, @NotNull List<Object> payloads) {
        TextView  tv_advio=holder.getView(R.id.tv_advio);
        ImageView im_advio = holder.getView(R.id.im_advio);
        LinearLayout llNumber=holder.getView(R.id.liNumberPrice);
        // Views are recycled, so the counter's label is moved to whichever view now shows the
        // playing row, and it is detached from a view that has been rebound to another row so the
        // count never appears in the wrong row.
        if (timerRunnable != null) {
            if (playingIndex == position) {
                timerRunnable.timeTv = tv_advio;
            } else if (timerRunnable.timeTv == tv_advio) {
                timerRunnable.timeTv = null;
            }
        }
        // Version "1" shows the number and price block and "0" hides it; any other value leaves
        // the recycled view's visibility as it was.
        if("1".equals(PreferenceManager.getInstance().getString("version"))){
            llNumber.setVisibility(View.VISIBLE);
        }else  if("0".equals(PreferenceManager.getInstance().getString("version"))){
            llNumber.setVisibility(View.GONE);
        }
        // An empty payload list means a full bind, which goes through the base path to convert; a
        // non-empty list comes from setClickIndex and only updates the voice icon and label.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the presence of a payload matters; its value is read but not used.
            String payload = (String) payloads.get(0);
            if (playingIndex == position) {//当Item的index==播放index，点击时要把图片处理成gif
                playAinGif(im_advio,tv_advio);
            } else {
                // A running GIF is stopped before its drawable is replaced, so no animation keeps
                // going in a row that is not playing.
                Drawable drawable = im_advio.getDrawable();
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                }
                im_advio.setImageResource(R.mipmap.audio_icon1);
                // Restores the clip length, so a voice length of 15 shows as "15" followed by the
                // time unit string.
                tv_advio.setText(getData().get(position).getVoice_length()+getContext().getString(R.string.tiem_unit));
            }
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, PlayDetailsInfo.ServicesBean item) {
        ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
        RelativeLayout re_voice = baseViewHolder.getView(R.id.re_voice);
        ImageView im_advio = baseViewHolder.getView(R.id.im_advio);
        TextView tv_advio = baseViewHolder.getView(R.id.tv_advio);
        tv_advio.setText(item.getVoice_length()+getContext().getString(R.string.tiem_unit));
        GlideUtil.setPictureUrl(mContext,ivHead,item.getIcon(),10,R.mipmap.img_default_head);
        baseViewHolder.setText(R.id.tvTitle, item.getTitle() == null ? "" : item.getTitle());
        baseViewHolder.setText(R.id.tvLevel, item.getLevel() == null ? "" : item.getLevel());
        // Only an exactly empty voice URL hides the voice area.
        if ("".equals(item.getVoice_url())) {
            re_voice.setVisibility(View.GONE);
        } else {
            re_voice.setVisibility(View.VISIBLE);
        }
        String ident = item.getCalculate_id();
        baseViewHolder.setText(R.id.tvPrice, item.getPrice() == null ? "" : item.getPrice() + "");
        // Ids outside 1–5 leave whatever unit text the recycled view already had.
        if ("1".equals(ident)) {//计价策略（1=按半小时算2=按一小时算3=按局数算4=按次数来算5=按首算)
            baseViewHolder.setText(R.id.tvMoneyUnit, "元/半小时");
        } else if ("2".equals(ident)) {
            baseViewHolder.setText(R.id.tvMoneyUnit, "元/小时");
        } else if ("3".equals(ident)) {
            baseViewHolder.setText(R.id.tvMoneyUnit, "元/局");
        } else if ("4".equals(ident)) {
            baseViewHolder.setText(R.id.tvMoneyUnit, "元/次");
        } else if ("5".equals(ident)) {
            baseViewHolder.setText(R.id.tvMoneyUnit, "元/首");
        }
        // A count of "0" leaves tvNum untouched; otherwise a count of 4 shows as "4次".
        if (!"0".equals(item.getCount())) {
            baseViewHolder.setText(R.id.tvNum, item.getCount() == null ? "" : item.getCount() + "次");
        }
        // A full bind also reflects the playing state, so a row scrolled back into view keeps its
        // animated icon.
        if (playingIndex == baseViewHolder.getAdapterPosition()) {
            Glide.with(getContext()).load(R.drawable.icon_play_big).into(im_advio);
        } else {
            im_advio.setImageResource(R.mipmap.audio_icon1);
        }
        re_voice.setClickable(true);
        // The first bind of row 0 posts an autoplay toggle that runs after the current layout pass. It
        // starts row 0 if nothing plays, stops it if row 0 already plays, or otherwise switches to
        // row 0.
        if(baseViewHolder.getAdapterPosition()==0 && !autoPlayPosted){
            autoPlayPosted = true;
            // A Handler built without a looper uses the current thread's looper, the main thread
            // during binding, so the toggle runs after this bind returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Log.e("播放","播放");
                    if (-1 == playingIndex) {
                        setClickIndex(0, true);
                        playerStart(0);
                    } else if(0 == playingIndex){
                        setClickIndex(playingIndex, false);
                        playerStop(playingIndex);
                    }else{
                        setClickIndex(0, true);
                        playerStop(lastPlayIndex);
                        playerStart(0);
                    }

                }
            });
        }



        re_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that AntiShakeUtils rejects for this view are ignored, so a quick double
                // tap cannot start and then stop the clip.
                if (AntiShakeUtils.isInvalidClick(re_voice)) {
                    return;
                }
                // Reads the holder's current adapter position at tap time rather than at bind
                // time, so rows that have moved still act on the right entry.
                if (-1 == playingIndex) {
                    setClickIndex(baseViewHolder.getAdapterPosition(), true);
                    playerStart(baseViewHolder.getAdapterPosition());
                } else if(baseViewHolder.getAdapterPosition() == playingIndex){
                    setClickIndex(playingIndex, false);
                    playerStop(playingIndex);
                }else{
                    setClickIndex(baseViewHolder.getAdapterPosition(), true);
                    // Row notifications are applied at the next layout pass, and by then
                    // playerStart has set playingIndex to the new row, even though playerStop
                    // briefly resets it to -1.
                    playerStop(lastPlayIndex);
                    playerStart(baseViewHolder.getAdapterPosition());
                }

            }
        });
    }

    /**
     * Returns false and changes nothing when no player exists. Otherwise it releases the player,
     * so the next start builds a new one, and it clears both indices, the timer and the row
     * highlight.
     */
    public boolean playerStop(int position) {
        if (mMediaPlayer == null)
            return false;
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        playingIndex = -1;
        lastPlayIndex = -1;
        stopTimer();
        setClickIndex(position, false);
        return true;
    }


    /**
     * lastPlayIndex is set before preparation starts, so a switch before the clip is ready still
     * knows which row to stop.
     */
    public void playerStart(int position) {
        lastPlayIndex = position;
        PlayDetailsInfo.ServicesBean item = getData().get(position);
        try {
            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();

            // reset returns a reused player to its idle state, which setDataSource requires.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(item.getVoice_url());
            // prepareAsync() returns at once, and playback starts when the source is ready.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.prepareAsync();
            // playingIndex is set only after preparation begins without an IOException.
            playingIndex = position;//记录播放位置
            // On completion the player is kept for reuse; only the indices, the timer and the
            // row's icon are reset.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完成之后
                    playingIndex = -1;
                    lastPlayIndex = -1;
                    stopTimer();
                    setClickIndex(position, false);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("---->"+e.toString());
            lastPlayIndex = -1;
            stopTimer();
            setClickIndex(position, false);
        }
    }

    /**
     * 播放动图
     */
    private void playAinGif(ImageView im,TextView tvTime) {
        // Called each time the playing row is bound with a payload, so the counter starts when
        // that row first shows as playing.
        startTimer(tvTime);
        Glide.with(getContext()).load(R.drawable.icon_play_big).into(im);
    }
    /**
     * 开启定时器
     */
    private void startTimer(TextView timeTv) {
        // Only one poller exists at a time; a later call while it runs only writes "0" to the
        // label and does not reset the runnable's count.
        if(timerPollingUtil == null) {
            timerPollingUtil = new PollingUtil(new Handler());
            timerRunnable = new MyRunnable(timeTv);
            // The runnable adds one per run and shows the value in seconds, so the 1000 interval
            // is meant as one tick per second.
            timerPollingUtil.startPolling(timerRunnable, 1000); // 启动轮询
        }
        if(timeTv != null)timeTv.setText(new StringBuffer().append("0").append(getContext().getString(R.string.tiem_unit)));
    }

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        // Both references are cleared, so the next startTimer builds a new runnable that counts
        // from zero.
        if(timerPollingUtil != null) {
            timerPollingUtil.endPolling(timerRunnable);
            timerRunnable = null;
            timerPollingUtil = null;
        }
    }

    /**
     * 播放计时
     */
    private class MyRunnable implements Runnable{
        TextView timeTv;
        long playTime,playTimeValue=0L;
        public MyRunnable(TextView timeTv) {
            this.timeTv = timeTv;
            playTime = 0;
        }

        @Override
        public void run() {
            playTimeValue += 1;
            long h = playTimeValue/60;
            // (v%3600)%60 is just v%60, so after 75 ticks the label shows 15 followed by the unit
            // string.
            long s = (playTimeValue%3600)%60;
            StringBuffer sb = new StringBuffer();
            sb.append((s)).append(getContext().getString(R.string.tiem_unit));
            Log.e("TAG", "sb --- :" + sb.toString());
            // timeTv is null while no bound view shows the playing row, so ticks are counted but
            // not drawn.
            if(timeTv != null) timeTv.setText(sb.toString());
        }
    }

    /**
     * 设置播放选中状态并刷新所有item
     */
    public void setClickIndex(int index, boolean flag) {
        if (flag) {
            playingIndex = index;//记录播放位置
        } else {
            playingIndex = -1;
        }
        for (int i = 0; i < getData().size(); i++) {
            this.notifyItemChanged(i, "payload");//刷新目标position的item
        }
    }

    //获取正在播放的Item
    public int getPlayingIndex() {
        return playingIndex;
    }

    /**
     * Acts only when a player exists, and it leaves playingIndex and lastPlayIndex unchanged.
     */
    public void release() {
        if (mMediaPlayer != null) {
            stopTimer();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
