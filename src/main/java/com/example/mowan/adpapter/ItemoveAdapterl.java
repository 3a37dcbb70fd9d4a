/*
 * Binds each RealLoveInfo record into an rv_item_talk_love row through BaseQuickAdapter, which
 * inflates the layout and calls convert for every item it shows. Each row gets the receiver and
 * sender nicknames, the time interval and the room name as text. Glide then loads the sender and
 * receiver avatars circle-cropped and the gift icon as is.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.RealLoveInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemoveAdapterl extends BaseQuickAdapter<RealLoveInfo, BaseViewHolder> {
    /**
     * Passed to Glide.with in convert, so the image requests are tied to this context's lifecycle.
     */
    private Context mContext;
    public ItemoveAdapterl(Context context , @Nullable List<RealLoveInfo> data) {
        // The row layout id and the starting list go to the base adapter, which holds the list
        // from then on.
        super(R.layout.rv_item_talk_love,data);
        mContext = context;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder helper, RealLoveInfo info) {
        TextView tvServie = helper.getView(R.id.tvServie);
        ImageView imHead = helper.getView(R.id.imHead);
        ImageView imHeadrigt = helper.getView(R.id.imHeadrigt);
        TextView tvRoomName = helper.getView(R.id.tvRoomName);
        TextView tvLx = helper.getView(R.id.tvLx);
        TextView tvLw = helper.getView(R.id.tvLw);
        TextView tvXz = helper.getView(R.id.tvXz);
        ImageView tvTime = helper.getView(R.id.tvTime);
        // The gift icon is drawn into the view whose id is tvIncome; the local name follows what
        // it shows.
        ImageView ivGiftIcon = helper.getView(R.id.tvIncome);
        tvXz.setText(info.getReceiver_nickname());
        tvServie.setText(info.getSender_nickname());
        tvLx.setText(info.getTime_interval());
        tvRoomName.setText(info.getRoom_name());
        // Both avatars get a CircleCrop bitmap transform, while the gift icon below is loaded
        // without one.
        Glide.with(mContext).load(info.getSender_avatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);
        Glide.with(mContext).load(info.getReceiver_avatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHeadrigt);
        Glide.with(mContext).load(info.getGift_icon()).into(ivGiftIcon);
    }
}
