/*
 * Binds each string as a service title into tv_serviceTitle of the
 * fragment_home_service_title_item layout, and does nothing else.
 */
package com.example.mowan.adpapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;

import java.util.List;

public class HomeServertitleRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeServertitleRecyclerAdapter(List<String> gameList) {
        super(R.layout.fragment_home_service_title_item,gameList);
    }

    @Override
    protected void convert(BaseViewHolder holder, String godInfo) {
        holder.setText(R.id.tv_serviceTitle,godInfo);

    }

}
