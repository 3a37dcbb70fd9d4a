/*
 * Binds users from RankHomeInfo.UsersBean to rows of rv_item_talkwealthone_qu. convert fills in
 * age and a sex-dependent background, plus a value label chosen by the type given to the
 * constructor. It also sets the item's specific_sign text, value number, name and a position-based
 * rank, then loads the avatar circle-cropped through Glide. Unlike the room ranking rows, these
 * rows have no level badge.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.RankHomeInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemTalkWealthOneAdapter extends BaseQuickAdapter<RankHomeInfo.UsersBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Type fixed at construction; "2" selects the first label in convert, and anything else, null
     * included, selects the second.
     */
    private String type;

    public ItemTalkWealthOneAdapter(Context context, @Nullable List<RankHomeInfo.UsersBean> data, String types) {
        super(R.layout.rv_item_talkwealthone_qu, data);
        mContext = context;
        type = types;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RankHomeInfo.UsersBean item) {

        TextView tvServie = holder.getView(R.id.tvServie);
        TextView tvRank = holder.getView(R.id.tvRank);
        TextView tvLx = holder.getView(R.id.tvLx);
        LinearLayout llNanOrnvBg = holder.getView(R.id.llNanOrnvBg);
        TextView tvAge = holder.getView(R.id.tvAge);
        tvAge.setText(item.getAge());

        // "1" picks bg_nan; every other sex value, null included, falls back to bg_nv.
        if ("1".equals(item.getSex())) {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nan);
        } else {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nv);
        }

        if ("2".equals(type)) {
            tvLx.setText("魅力值");
        } else {
            tvLx.setText("财富值");
        }


        ImageView imHead = holder.getView(R.id.imHead);


        // Here tvTime is a TextView holding the specific_sign text, not a time value.
        TextView tvTime = holder.getView(R.id.tvTime);
        tvTime.setText(item.getSpecific_sign());

        TextView tvIncome = holder.getView(R.id.tvIncome);
        tvIncome.setText(item.getNums());
        tvServie.setText(item.getName());
        // The first row (position 0) reads "4", so rows are numbered from 4 upward.
        tvRank.setText((holder.getAdapterPosition() + 4) + "");
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);


    }
}
