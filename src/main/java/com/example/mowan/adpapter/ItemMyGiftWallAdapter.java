/*
 * Renders gift-wall records (UsergiftListInfo) into rv_item_my_gift_wall rows. A type string fixed
 * at construction selects the wording. Type "0" gives "送给你" with a charm value, and type "1" gives
 * "送给TA" with a wealth value. Both types show the giver's name, the time, the gift icon and the
 * avatar.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.UsergiftListInfo;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemMyGiftWallAdapter extends BaseQuickAdapter<UsergiftListInfo, BaseViewHolder> {
    private Context mContext;
    /**
     * This value is set once in the constructor and applies to every row the adapter binds.
     */
    private String type;

    public ItemMyGiftWallAdapter(Context mContext, @Nullable List<UsergiftListInfo> data, String type) {
        super(R.layout.rv_item_my_gift_wall, data);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, UsergiftListInfo item) {
        TextView tvServie = helper.getView(R.id.tvServie);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvFs = helper.getView(R.id.tvFs);
        TextView tvCFZ = helper.getView(R.id.tvCFZ);
        // The gift icon's ImageView has the layout id tvIncome despite the text-style name.
        ImageView ivGiftIcon = helper.getView(R.id.tvIncome);
        ImageView ivHead = helper.getView(R.id.imHead);
        if ("0".equals(type)) {
            // As an example, a gift_title of "玫瑰" with a count of 3 produces "送给你 玫瑰x3", and the
            // value line is "魅力值+" followed by nums.
            tvFs.setText("送给你 " + item.getGift_title() + "x" + item.getCount());
            tvCFZ.setText("魅力值+" + item.getNums());
        } else if ("1".equals(type)) {
            tvFs.setText("送给TA " + item.getGift_title() + "x" + item.getCount());
            tvCFZ.setText("财富值+" + item.getNums());
        }

        tvServie.setText(item.getUser_name());
        tvTime.setText(item.getCreated_at());
        GlideUtil.setPictureUrl(mContext, ivGiftIcon, item.getGift_icon(), 10, R.mipmap.img_default_head);
        GlideUtil.setPictureUrl(mContext, ivHead, item.getAvatar(), 10, R.mipmap.img_default_head);

    }


}
