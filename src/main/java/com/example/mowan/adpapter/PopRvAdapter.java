/*
 * Renders a popup list of price options, each row showing its name. A checked entry shows a check
 * icon and the gray3 title colour; an unchecked entry hides the icon and uses the gicicic_70
 * colour. The look is read from each entry's isCheck at bind time, so changing that flag and
 * notifying the adapter is what restyles a row.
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
import com.example.mowan.model.PlayHomeInfo;

import java.util.List;

public class PopRvAdapter extends BaseQuickAdapter<PlayHomeInfo.PricesAdBean, BaseViewHolder> {
    private Context mContext;
    public PopRvAdapter(Context mContext,@Nullable List<PlayHomeInfo.PricesAdBean> data) {
        super(R.layout.list_item,data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PlayHomeInfo.PricesAdBean item) {
            baseViewHolder.setText(R.id.tvTitle, item.getName());
        TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
        boolean isCheck = item.isCheck();
        ImageView ivIcon = baseViewHolder.getView(R.id.ivIcon);

        // Both branches set the icon's visibility and the title colour, so a recycled row never
        // keeps the previous entry's look.
        if (isCheck) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.icon_check);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray3));
        } else {
            ivIcon.setVisibility(View.GONE);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.gicicic_70));
        }
    }
}
