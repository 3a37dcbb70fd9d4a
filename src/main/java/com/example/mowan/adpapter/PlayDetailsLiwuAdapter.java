/*
 * Shows a gift wall, with each row pairing a gift icon loaded through Glide and the gift's count.
 * BaseQuickAdapter inflates item_play_detail_liwu for each row and calls convert with the entry at
 * that position.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.PlayGiftWallInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayDetailsLiwuAdapter extends BaseQuickAdapter<PlayGiftWallInfo.ListWallBean, BaseViewHolder> {

    private Context mContext;

    public PlayDetailsLiwuAdapter(Context mContext, @Nullable List<PlayGiftWallInfo.ListWallBean> data) {
        super(R.layout.item_play_detail_liwu, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, PlayGiftWallInfo.ListWallBean item) {
        TextView tvNum = baseViewHolder.getView(R.id.tvNum);
        ImageView ivIcon = baseViewHolder.getView(R.id.ivIcon);
        // The count is prefixed with "x", so a count of 3 shows as "x3".
        tvNum.setText("x" + item.getCount());
        Glide.with(mContext).load(item.getIcon()).into(ivIcon);
    }
}
