/*
 * A BaseQuickAdapter that renders avatar choices from gv_item_head_pic with a title, a rounded
 * image and a mark. An item of type 1 gets a check icon and gray3 title text. Every other type
 * gets a red cross and gicicic_70 text. The image is loaded the same way in both cases.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.HeadPicChooseInfo;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class HeadPicChooseAdapter extends BaseQuickAdapter<HeadPicChooseInfo, BaseViewHolder> {

    private Context context;

    public HeadPicChooseAdapter(Context context, @Nullable List<HeadPicChooseInfo> data) {
        super(R.layout.gv_item_head_pic, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadPicChooseInfo item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(item.getTitle());
        // Type 1 is the only value that takes the check-mark styling; any other integer, such as 0
        // or 2, takes the cross branch.
        if (item.getType() == 1) {
            GlideUtil.circularBeadInt(context, item.getUrl(), (ImageView) helper.getView(R.id.ivPic), 10);
            helper.setImageResource(R.id.ivChooseImg, R.mipmap.icon_gou);
            tvTitle.setTextColor(context.getResources().getColor(R.color.gray3));

        } else {
            // The image call is repeated in both branches with identical arguments: the item URL,
            // the ivPic view and 10.
            GlideUtil.circularBeadInt(context, item.getUrl(), (ImageView) helper.getView(R.id.ivPic), 10);
            helper.setImageResource(R.id.ivChooseImg, R.mipmap.icon_red_x);
            tvTitle.setTextColor(context.getResources().getColor(R.color.gicicic_70));

        }

    }


}
