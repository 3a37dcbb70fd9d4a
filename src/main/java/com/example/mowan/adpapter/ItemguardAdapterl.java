/*
 * Binds GuardInfo records to rows of rv_item_talk_guard, each showing a sender and a receiver.
 * convert sets the receiver nickname, the sender nickname and the time interval text. It then
 * starts three Glide loads: the sender and receiver avatars, circle-cropped into the left and
 * right head images, and the gift icon.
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
import com.example.mowan.model.GuardInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemguardAdapterl extends BaseQuickAdapter<GuardInfo, BaseViewHolder> {

    /**
     * Context given to Glide.with for all three image loads.
     */
    private Context mContext;

    public ItemguardAdapterl(Context context, @Nullable List<GuardInfo> data) {
        super(R.layout.rv_item_talk_guard, data);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, GuardInfo item) {
        TextView tvServie = holder.getView(R.id.tvServie);
        ImageView imHead = holder.getView(R.id.imHead);
        ImageView imHeadrigt = holder.getView(R.id.imHeadrigt);
        TextView tvLx = holder.getView(R.id.tvLx);//时间
        TextView tvLw = holder.getView(R.id.tvLw);
        TextView tvXz = holder.getView(R.id.tvXz);
        ImageView imtime = holder.getView(R.id.tvTime);
        ImageView ivGiftIcon = holder.getView(R.id.tvIncome);
        // The receiver nickname goes to tvXz and the sender nickname to tvServie, matching the
        // receiver avatar in imHeadrigt and the sender avatar in imHead.
        tvXz.setText(item.getReceiver_nickname());
        tvServie.setText(item.getSender_nickname());
        tvLx.setText(item.getTime_interval());

        // Glide loads asynchronously, and each into call replaces any earlier request on the same
        // view, so a recycled row ends up with only the current item's images.
        Glide.with(mContext).load(item.getSender_avatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);
        Glide.with(mContext).load(item.getReceiver_avatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHeadrigt);
        // The gift icon loads without CircleCrop, so it keeps its own shape.
        Glide.with(mContext).load(item.getGift_icon()).into(ivGiftIcon);


    }
}
