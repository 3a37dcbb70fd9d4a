/*
 * Lists search-history strings through BaseQuickAdapter, which inflates the history row layout and
 * calls convert once per item to put that string into its tvName text view.
 */
package com.example.mowan.adpapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter(Context applicationContext, @Nullable List<String> data) {
        super(R.layout.item_rv_history, data);
    }



    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tvName,item);
    }
}
