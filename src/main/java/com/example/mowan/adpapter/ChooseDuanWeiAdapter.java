/*
 * Binds each GvPricesAdInfo to an item_rv_choose_duanwei row, showing only its name in tvName.
 */
package com.example.mowan.adpapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.GvPricesAdInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseDuanWeiAdapter extends BaseQuickAdapter<GvPricesAdInfo, BaseViewHolder> {
    private Context mContext;

    /**
     * A null list is allowed; the base adapter then starts with no rows.
     */
    public ChooseDuanWeiAdapter(Context context, @Nullable List<GvPricesAdInfo> data) {
        super(R.layout.item_rv_choose_duanwei, data);

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, GvPricesAdInfo info) {
        helper.setText(R.id.tvName, info.getName());

    }
}
