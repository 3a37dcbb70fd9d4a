/*
 * Binds GodInfo rows into a list and plays one row's voice clip at a time through a single shared
 * MediaPlayer. A click on a row's voice area calls setClickIndex and then playerStart or
 * playerStop. These change playingIndex and lastPlayIndex and post a "payload" change for every
 * row, and the payload branch of onBindViewHolder then animates the playing row and resets the
 * others. While a row plays, a PollingUtil posts MyRunnable every second to count elapsed seconds
 * into that row's time view. onBindViewHolder re-points the runnable to the right view as views
 * are recycled. playingIndex is -1 whenever no row is marked as playing.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.GodInfo;
import com.example.mowan.util.AntiShakeUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.PollingUtil;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifDrawable;

public class ItemPlayAdapter extends BaseQuickAdapter<GodInfo, BaseViewHolder> {

    private Context mContext;
    /**
     * Set together with timerRunnable by startTimer and cleared together with it by stopTimer, so
     * both are non-null only while a counter runs.
     */
    private PollingUtil timerPollingUtil;
    private ItemPlayAdapter.MyRunnable timerRunnable;
    /**
     * Created lazily by playerStart and nulled after release in playerStop; completion does not
     * null it, so the next playerStart reuses it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Adapter position of the row marked as playing, or -1; both bind paths compare it with a
     * position to choose the animated icon.
     */
    private int playingIndex = -1;

    public ItemPlayAdapter(Context context, @Nullable List<GodInfo> data) {
        super(R.layout.rv_item_paly, data);
        this.mContext = context;
    }

    /**
     * Position last passed to playerStart, read when a click on a different row must stop the
     * previous clip; reset to -1 on stop, completion and load failure.
     */
    private int lastPlayIndex = -1;

    /**
     * Full bind for one row: name and badge, online state, profile fields, avatar, price unit,
     * then the voice click. It runs for binds without payloads, while the payload path in
     * onBindViewHolder only touches the icon and time text.
     */
    @Override
    protected void convert(BaseViewHolder holder, GodInfo dataBean) {
        ImageView im_level = holder.getView(R.id.imLevel);
        ImageView im_advio = holder.getView(R.id.im_advio);
        TextView tv_name_level = holder.getView(R.id.tvNameLevel);
        LinearLayout re_voice = holder.getView(R.id.re_voice);
        LinearLayout liNumberPrice = holder.getView(R.id.liNumberPrice);
        holder.setText(R.id.tvTime, dataBean.getVoice_length() + getContext().getString(R.string.tiem_unit));
        // Name level "0" hides the badge views, and "1" to "4" each load a different badge image.
        // Any other non-zero value shows the badge views without loading a new image into them.
        if (!"0".equals(dataBean.getName_level())) {
            tv_name_level.setVisibility(View.VISIBLE);
            im_level.setVisibility(View.VISIBLE);
            holder.setText(R.id.tvName, dataBean.getName() == null ? "" : dataBean.getName());
            tv_name_level.setText(dataBean.getName_suffix());
            if ("1".equals(dataBean.getName_level())) {
                Glide.with(getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_day)
                        .into(im_level);
            } else if ("2".equals(dataBean.getName_level())) {
                Glide.with(getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_week)
                        .into(im_level);
            } else if ("3".equals(dataBean.getName_level())) {
                Glide.with(getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_year)
                        .into(im_level);
            } else if ("4".equals(dataBean.getName_level())) {
                Glide.with(getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_god)
                        .into(im_level);
            }
        } else {
            tv_name_level.setVisibility(View.GONE);
            im_level.setVisibility(View.GONE);
            holder.setText(R.id.tvName, dataBean.getName() == null ? "" : dataBean.getName());
        }
        String ifOnline = dataBean.getIs_online();
        // Rows with an empty voice URL hide the voice area, so they offer no way to start
        // playback.
        if (dataBean.getVoice_url().isEmpty()) {
            re_voice.setVisibility(View.GONE);
        } else {
            re_voice.setVisibility(View.VISIBLE);
        }
        View view_online = holder.getView(R.id.vOnline);
        // Only the string "1" counts as online; any other value, null included, gets the second
        // label and the gray dot.
        if ("1".equals(ifOnline)) {
            holder.setText(R.id.tvOnline, "在线");
            view_online.setBackgroundResource(R.drawable.bg_online_green);
        } else {
            holder.setText(R.id.tvOnline, "离线");
            view_online.setBackgroundResource(R.drawable.bg_online_gray);
        }
        holder.setText(R.id.tvLevel, dataBean.getLevel() == null ? "" : dataBean.getLevel());
        LinearLayout llNanOrnvBg = (LinearLayout) holder.getView(R.id.llNanOrnvBg);
        // Sex "1" picks one background; every other value, null included, picks the other.
        if ("1".equals(dataBean.getSex())) {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nan);
        } else {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nv);
        }
        holder.setText(R.id.tvAge, dataBean.getAge() == null ? "" : dataBean.getAge());
        // Province and city are joined with no separator, and a null part becomes empty, so "A"
        // and null show "A".
        holder.setText(R.id.tvLocation, (dataBean.getProvince() == null ? "" : dataBean.getProvince()) + (dataBean.getCity() == null ? "" : dataBean.getCity()));
        holder.setText(R.id.tvContent, dataBean.getSpecific_sign() == null ? "" : dataBean.getSpecific_sign());
        GlideUtil.setPictureUrl(mContext, holder.getView(R.id.ivHead), dataBean.getAvatar(), 10, R.mipmap.img_default_head);
        // 这个是商品 计算方式
        String calculate_id = dataBean.getCalculate_id();
        holder.setText(R.id.tvPrice, dataBean.getPrice() == null ? "" : dataBean.getPrice());
        // Codes "1" to "5" set the unit text. Any other code leaves whatever unit a recycled view
        // showed before.
        if ("1".equals(calculate_id)) {//半小时
            holder.setText(R.id.tvMoneyUnit, "元/半小时");
        } else if ("2".equals(calculate_id)) {//1小时
            holder.setText(R.id.tvMoneyUnit, "元/小时");
        } else if ("3".equals(calculate_id)) {//2小时
            holder.setText(R.id.tvMoneyUnit, "元/2小时");
        } else if ("4".equals(calculate_id)) {//1局
            holder.setText(R.id.tvMoneyUnit, "元/局");
        } else if ("5".equals(calculate_id)) {//1首
            holder.setText(R.id.tvMoneyUnit, "元/首");
        }
        // 第一次进入播放录音，播放gif图
        if (playingIndex == holder.getAdapterPosition()) {

            Glide.with(getContext()).load(R.drawable.icon_play_big).into(im_advio);
        } else {
            im_advio.setImageResource(R.mipmap.audio_icon1);
        }
        // A stored version of "1" shows the price block and sex/age block, and "0" hides both. Any
        // other value leaves them as the recycled view had them.
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            liNumberPrice.setVisibility(View.VISIBLE);
            llNanOrnvBg.setVisibility(View.VISIBLE);
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            llNanOrnvBg.setVisibility(View.GONE);
            liNumberPrice.setVisibility(View.GONE);
        }
        re_voice.setClickable(true);
        // A new listener is set on each bind and reads getAdapterPosition at click time, so it
        // acts on the row's current position.
        re_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(re_voice)) {//判断快速点击
                    return;
                }
                if (-1 == playingIndex) {//说明没有播放音乐
                    setClickIndex(holder.getAdapterPosition(), true);
                    playerStart(holder.getAdapterPosition());
                } else if (holder.getAdapterPosition() == playingIndex) {//两次点击的是同一条item
                    setClickIndex(playingIndex, false);
                    playerStop(playingIndex);
                } else {
                    // playerStop below resets playingIndex to -1, so it is playerStart that sets
                    // playingIndex back to the new position.
                    setClickIndex(holder.getAdapterPosition(), true);
                    playerStop(lastPlayIndex);
                    playerStart(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Runs for every bind. It first moves the counter's target view: the playing position's time
     * view becomes the target, and a recycled view that now shows another row is detached so the
     * count does not appear there. With no payloads it falls back to the full bind; otherwise it
     * only toggles the animation and the time text.
     */
    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position, @NotNull List<Object> payloads) {
        TextView tvTime = holder.getView(R.id.tvTime);
        ImageView imageView = holder.getView(R.id.im_advio);
        if (timerRunnable != null) {
            if (playingIndex == position) {
                timerRunnable.tvTime = tvTime;
            } else if (timerRunnable.tvTime == tvTime) {
                timerRunnable.tvTime = null;
            }
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String payload = (String) payloads.get(0);
            // 如果此position的position与刚刚点击的position相同，则这个item播放动画
            if (playingIndex == position) {
                // startTimer creates a counter only when none exists, so repeated payload binds
                // keep the running count. Each bind still sets the text to 0 seconds until the
                // next tick.
                playAinGif(imageView, tvTime);
            } else {
                // 其他状态，停止播放动画
                Drawable drawable = imageView.getDrawable();
                // When the gif stays still, the drawable is still `GifDrawable`.
                if (drawable instanceof GifDrawable) {
                    if (((GifDrawable) drawable).isRunning()) {
                        ((GifDrawable) drawable).stop();
                    }
                }
                // Rows that are not playing get the static icon back and their clip's full length
                // as text.
                imageView.setImageResource(R.mipmap.audio_icon1);
                tvTime.setText(getData().get(position).getVoice_length() + getContext().getString(R.string.tiem_unit));
            }
        }
    }

    /**
     * 停止播放
     */
    public boolean playerStop(int position) {
        // Returns false and changes nothing when no player exists, for example after an earlier
        // stop.
        if (mMediaPlayer == null) {
            return false;
        }
        // After release the native player cannot be reused, so the field is nulled and playerStart
        // must build a new one.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        // Both indexes and the counter are cleared before setClickIndex refreshes every row
        // through the payload branch.
        playingIndex = -1;
        lastPlayIndex = -1;
        stopTimer();
        setClickIndex(position, false);
        return true;
    }

    /**
     * 开始播放
     */
    public void playerStart(int position) {
        // Recorded first so a later click on another row can find and stop this one.
        lastPlayIndex = position;
        GodInfo bean = getData().get(position);
        try {
            // One player is kept; reset returns it to the idle state, which setDataSource requires
            // on a player that has played before.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(bean.getVoice_url());
            // prepareAsync returns at once; playback starts when the source is ready.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.prepareAsync(); // 缓冲
            playingIndex = position;

            // At the natural end the player is not released; the indexes and counter are cleared
            // and all rows are refreshed to their static state.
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
            lastPlayIndex = -1;
            stopTimer();
            setClickIndex(position, false);
        }
    }

    // 播放动画
    private void playAinGif(ImageView imageView, TextView tvTime) {
        startTimer(tvTime);
        Glide.with(getContext()).load(R.drawable.icon_play_big).into(imageView);
    }

    /**
     * Polling starts only when no PollingUtil exists, with a 1000 ms period; the given view is set
     * to 0 plus the unit on every call.
     */
    private void startTimer(TextView tvTime) {
        if (timerPollingUtil == null) {
            timerPollingUtil = new PollingUtil(new Handler());
            timerRunnable = new ItemPlayAdapter.MyRunnable(tvTime);
            timerPollingUtil.startPolling(timerRunnable, 1 * 1000L);
        }
        if (tvTime != null) tvTime.setText(new StringBuffer().append("0").append(getContext().getString(R.string.tiem_unit)).toString());
    }

    /**
     * Both references are dropped, so the next startTimer builds a new MyRunnable whose count
     * starts again from 0.
     */
    private void stopTimer() {
        if (timerPollingUtil != null) {
            timerPollingUtil.endPolling(timerRunnable);
            timerRunnable = null;
            timerPollingUtil = null;
        }
    }

    /**
     * Counts seconds of playback. onBindViewHolder may swap or null tvTime while it runs; ticks
     * with a null view still count but are not shown.
     */
    private class MyRunnable implements Runnable {
        TextView tvTime;
        long playTime;
        long playTimeValue = 0;

        // 构造函数
        public MyRunnable(TextView tvTime) {
            this.tvTime = tvTime;
            playTime = 0;
        }

        @Override
        public void run() {     // 计时器＋1后显示秒数
            // Example: after 75 ticks playTimeValue is 75, and 75 % 3600 % 60 gives 15, so the
            // view shows 15 plus the unit; only the seconds remainder is displayed.
            playTimeValue++;
            long minute = playTimeValue / 60L;
            long second = playTimeValue % 3600 % 60;
            StringBuffer sb = new StringBuffer();
            sb.append(second).append(getContext().getString(R.string.tiem_unit));
            Log.e("TAG", "sb --- :" + sb.toString());
            if (tvTime != null) tvTime.setText(sb.toString());
        }
    }

    /**
     * Sets playingIndex to clickIndex when isPlaying is true, otherwise to -1 whatever clickIndex
     * is. It then posts a "payload" change for every row so each one redraws through the payload
     * branch of onBindViewHolder.
     */
    public void setClickIndex(int clickIndex, boolean isPlaying) {
        if (isPlaying) {
            playingIndex = clickIndex;
        } else {
            playingIndex = -1;
        }
        //刷新所有的状态
        for (int i = 0; i < getData().size(); i++) {
            notifyItemChanged(i, "payload");
        }
    }

}
