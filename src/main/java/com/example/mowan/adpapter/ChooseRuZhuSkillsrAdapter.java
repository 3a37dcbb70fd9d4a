/*
 * Shows groups of skills, keeping at most one item selected across every group. Each row holds a
 * title and a GridView backed by GvItemChooseRuZhuSkillsAdapter over that group's item list. A tap
 * reads the tapped item's price list, example picture, id and status, then runs isOver to move the
 * selection. It then passes those values, with the item's title and calculate_id, to the
 * OnCityClickListener if one is set.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.GvChooseItemInfo;
import com.example.mowan.model.GvPricesAdInfo;
import com.example.mowan.model.RvChooseItemInfo;

import java.util.List;

public class ChooseRuZhuSkillsrAdapter extends BaseQuickAdapter<RvChooseItemInfo, BaseViewHolder> {
    private Context mContext;
    private List<RvChooseItemInfo> mDatas;
    private GvItemChooseRuZhuSkillsAdapter mAdapter;

    /**
     * Optional; taps still update the selection when it is null.
     */
    private OnCityClickListener onCityClickListener;

    public ChooseRuZhuSkillsrAdapter(Context context, @Nullable List<RvChooseItemInfo> data) {
        super(R.layout.item_choose_ruzhu_skills, data);
        this.mContext = context;
        this.mDatas = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, RvChooseItemInfo info) {
        helper.setText(R.id.tvTitle, info.getName());
        GridView gvItem = helper.getView(R.id.gvItem);
        List<GvChooseItemInfo> gvChooseItemInfos = info.getItem();
        mAdapter = new GvItemChooseRuZhuSkillsAdapter(mContext, gvChooseItemInfos);
        gvItem.setAdapter(mAdapter);
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Log.e("test", "---setOnItemClickListener--->" + position);

                // The values come from the tapped item; isOver changes only check flags, so they
                // match what the listener receives.
                GvChooseItemInfo gvChooseItemInfo = gvChooseItemInfos.get(position);
                List<GvPricesAdInfo> prices_ad = gvChooseItemInfo.getPrices_ad();
                String example_pic = gvChooseItemInfo.getExample_pic();
                String id = gvChooseItemInfo.getId();
                String status = gvChooseItemInfo.getStatus();
                isOver(gvChooseItemInfos,position);
                if (onCityClickListener != null) {
                    Log.e("testeee", "---setOnItemClickListener--->" + position);
                    onCityClickListener.onCityClick(gvChooseItemInfos.get(position).getTitle(), prices_ad, example_pic, id, status, gvChooseItemInfos.get(position).getCalculate_id());
                }
            }
        });
    }

    // 单选：先清除所有分组的选中状态，再切换当前项
    public void isOver(List<GvChooseItemInfo> gvChooseItemInfos,int position){
        // Every flag is cleared first, so the check that follows always finds the tapped item
        // unchecked and sets it. Tapping an already selected item therefore leaves it selected.
        for (int i = 0; i < mDatas.size(); i++) {
            List<GvChooseItemInfo> item = mDatas.get(i).getItem();
            for (int j = 0; j < item.size(); j++) {

                    item.get(j).setCheck(false);
            }
        }

        if (gvChooseItemInfos.get(position).isCheck()) {
            gvChooseItemInfos.get(position).setCheck(false);
        } else {
            gvChooseItemInfos.get(position).setCheck(true);
        }
        notifyDataSetChanged();


    }

    /**
     * Keeps mDatas the same list as the one shown, so isOver clears flags in the groups actually
     * displayed.
     */
    public void setData(List<RvChooseItemInfo> data) {
        this.mDatas = data;
        setList(data);
    }


    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCityClickListener {
        /**
         * Receives the tapped item's title as content, plus its price list, example picture, id,
         * status and calculate_id.
         */
        void onCityClick(String content, List<GvPricesAdInfo> gvPricesAdInfos, String example_pic, String id, String status, String calculate_id);
    }

}
