/*
 * Binds HomeHotInfo records to rows of rv_item_talk_luck. Each row shows the user name, room name,
 * time text, the box name with its consume count and the award with its get count. It also shows a
 * circle-cropped avatar and an uncropped gift icon, both loaded through Glide.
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
import com.example.mowan.model.HomeHotInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemluckAdapter extends BaseQuickAdapter<HomeHotInfo, BaseViewHolder> {

    /**
     * Context handed to Glide.with for the avatar and gift icon loads.
     */
    private Context mContext;

    public ItemluckAdapter(Context context, @Nullable List<HomeHotInfo> data) {
        super(R.layout.rv_item_talk_luck, data);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, HomeHotInfo item) {
        TextView tvServie = holder.getView(R.id.tvServie);
        ImageView imHead = holder.getView(R.id.imHead);
        TextView tvRoomName = holder.getView(R.id.tvRoomName);//房间名
        TextView tvLx = holder.getView(R.id.tvLx);//时间
        TextView tvLw = holder.getView(R.id.tvLw);//数量
        TextView tvXz = holder.getView(R.id.tvXz);
        ImageView imtime = holder.getView(R.id.tvTime);
        ImageView ivGiftIcon = holder.getView(R.id.tvIncome);
        // Joins name and count with "x", so box "A" with a consume count of 3 shows "Ax3"; string
        // concatenation would print a null name as "null".
        tvXz.setText(item.getBox_name() + "x" +item.getConsume_count() );//明细
        // Same pattern for the award: record "B" with a get count of 2 shows "Bx2".
        tvLw.setText(item.getAward_record() + "x" + item.getGet_count());//数量
        tvServie.setText(item.getName());
        tvLx.setText(item.getTime_str());
        tvRoomName.setText(item.getRoom_name());
        // The avatar request is made through Glide.with(mContext), so Glide ties it to that
        // context's lifecycle.
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);
        // The gift icon is loaded uncropped.
        Glide.with(mContext).load(item.getGift_icon()).into(ivGiftIcon);


    }
}
