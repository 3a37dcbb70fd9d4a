/*
 * BaseQuickAdapter for item_god_service_comment; convert fills name, time and content straight
 * from the CommentListInfo and loads the avatar through GlideUtil.
 */
package com.example.mowan.adpapter;

import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.CommentListInfo;
import com.example.mowan.util.GlideUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Reviews of a god's service: reviewer, date, star rating and text.
 */
public class GodServiceCommentRecyclerAdapter extends BaseQuickAdapter<CommentListInfo, BaseViewHolder> {

    public GodServiceCommentRecyclerAdapter(@Nullable List<CommentListInfo> data) {
        super(R.layout.item_god_service_comment, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CommentListInfo item) {
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvTime, item.getCreated_at());
        holder.setText(R.id.tvContent, item.getContent());
        RatingBar ratingBar = holder.getView(R.id.ratingBar);
        // The rating arrives as a string: 4.5 gives four and a half stars, while text that is not
        // a number shows zero stars instead of failing the bind.
        try {
            ratingBar.setRating(Float.parseFloat(item.getRating()));
        } catch (NumberFormatException e) {
            ratingBar.setRating(0);
        }
        ImageView imHead = holder.getView(R.id.imHead);
        // getContext comes from BaseQuickAdapter, and the default head resource is passed along
        // with the URL.
        GlideUtil.setPictureUrl(getContext(), imHead, item.getAvatar(), 20, R.mipmap.img_default_head);
    }
}
