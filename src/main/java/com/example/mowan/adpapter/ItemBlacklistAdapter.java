/*
 * Shows blocked users (BalckListInfo) in rv_item_blacklist rows with a name, an avatar and a
 * remove button. A tap on remove is forwarded to a ChlidItemRemoveClick callback registered
 * through setRemoveClick. The callback receives the row's item, and the callback is what decides
 * what removal means.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.BalckListInfo;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemBlacklistAdapter extends BaseQuickAdapter<BalckListInfo, BaseViewHolder> {
    private Context mContext;

    public ItemBlacklistAdapter(Context mContext, @Nullable List<BalckListInfo> data) {
        super(R.layout.rv_item_blacklist, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BalckListInfo item) {
        ImageView ivHead = helper.getView(R.id.imHead);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvRemove = helper.getView(R.id.tvRemove);
        tvName.setText(item.getName());
        GlideUtil.setPictureUrl(mContext, ivHead, item.getAvatar(), 10, R.mipmap.img_default_head);
        // A new listener is attached on every bind, replacing the one on the recycled button, so
        // each tap reports the item currently shown in that row.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes taps do nothing until setRemoveClick has been called.
                if (null != chlidItemRemoveClick) {
                    chlidItemRemoveClick.click(item);
                }
            }
        });

    }

    /**
     * This field is public and can also be assigned directly, bypassing setRemoveClick.
     */
    public ChlidItemRemoveClick chlidItemRemoveClick;

    public void setRemoveClick(ChlidItemRemoveClick chlidItemRemoveClick) {
        this.chlidItemRemoveClick = chlidItemRemoveClick;
    }

    /**
     * This is the callback contract: click receives the blocked-user item whose remove button was
     * tapped.
     */
    public interface ChlidItemRemoveClick {
        void click(BalckListInfo data);
    }


}
