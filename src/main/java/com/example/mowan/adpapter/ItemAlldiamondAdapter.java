/*
 * Lists diamond account entries (AllWealthInfo) in rv_item_all_diamond rows, showing each entry's
 * remark, creation time and a signed amount. The sign comes from is_add, a string flag. For
 * example, an is_add of "0" with a fact_amount of 50 shows "-50", and an is_add of "1" shows
 * "+50".
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.AllWealthInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemAlldiamondAdapter extends BaseQuickAdapter<AllWealthInfo, BaseViewHolder> {
    private Context mContext;

    public ItemAlldiamondAdapter(Context mContext, @Nullable List<AllWealthInfo> data) {
        super(R.layout.rv_item_all_diamond, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AllWealthInfo item) {
        TextView tvServie = helper.getView(R.id.tvServie);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvIncome = helper.getView(R.id.tvIncome);
        tvServie.setText(item.getRemark());
        tvTime.setText(item.getCreated_at());
        //0=扣款 1=入账
        if ("0".equals(item.getIs_add())) {
            // The sign is joined to the amount by string concatenation, and the amount itself is
            // shown as it arrives.
            tvIncome.setText("-" + item.getFact_amount());
        } else if ("1".equals(item.getIs_add())) {
            tvIncome.setText("+" + item.getFact_amount());

        }

    }


}
