/*
 * Shows a gift wall from MyGiftExchangeInfo list entries; each row has an icon loaded with Glide
 * and a count prefixed with "x", so a count of 3 shows "x3". BaseQuickAdapter inflates the row
 * layout and calls convert once per item.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.MyGiftExchangeInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WallGiftAdapter extends BaseQuickAdapter<MyGiftExchangeInfo.ListBean, BaseViewHolder> {
    private Context mContext;
    public WallGiftAdapter(Context context, @Nullable List<MyGiftExchangeInfo.ListBean> data) {
        super(R.layout.item_play_detail_liwu, data);
        mContext=context;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder helper, MyGiftExchangeInfo.ListBean item) {
        TextView tvNum = helper.getView(R.id.tvNum);
        ImageView im = helper.getView(R.id.ivIcon);

        tvNum.setText("x"+item.getCount());
        // Glide is tied to the context given at construction, so the image request follows that
        // context's lifecycle.
        Glide.with(mContext).load(item.getIcon()).into(im);
    }
}
