/*
 * Binds each FriendListInfo to an rv_item_frenid_record row, showing the friend's name, signature
 * and avatar. The adapter keeps the context only so that it can pass it to GlideUtil for image
 * loading.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.FriendListInfo;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemFriendAdapter extends BaseQuickAdapter<FriendListInfo, BaseViewHolder> {
    private Context mContext;


    public ItemFriendAdapter(Context mContext, @Nullable List<FriendListInfo> data) {
        super(R.layout.rv_item_frenid_record, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FriendListInfo item) {
        ImageView ivHead = helper.getView(R.id.imHead);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvSign = helper.getView(R.id.tvSign);
        // The signature is written as returned by the item, with no null fallback, unlike the
        // hot-search adapter.
        tvSign.setText(item.getSpecific_sign());
        tvName.setText(item.getName());
        // The avatar goes through GlideUtil with 10 and the default head drawable as arguments.
        GlideUtil.setPictureUrl(mContext, ivHead, item.getAvatar(), 10, R.mipmap.img_default_head);


    }


}
