/*
 * Shows groups of skills; each row has a title and a GridView backed by GvItemChooseSkillsAdapter
 * over that group's item list. Unlike the selection adapters, a tap changes no state. It only
 * reads the tapped item's title, price list, example picture and id, and hands them to the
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

public class ChooseSkillsrAdapter extends BaseQuickAdapter<RvChooseItemInfo, BaseViewHolder> {
    private Context mContext;
    private List<RvChooseItemInfo> mDatas;
    private GvItemChooseSkillsAdapter mAdapter;

    private OnCityClickListener onCityClickListener;

    public ChooseSkillsrAdapter(Context context, @Nullable List<RvChooseItemInfo> data) {
        super(R.layout.item_choose_skills, data);
        this.mContext = context;
        this.mDatas = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, RvChooseItemInfo info) {
        helper.setText(R.id.tvTitle, info.getName());
        GridView gvItem = helper.getView(R.id.gvItem);
        List<GvChooseItemInfo> gvChooseItemInfos = info.getItem();
        // A new grid adapter is built on every bind, so each rebind reflects the group's current
        // items.
        mAdapter = new GvItemChooseSkillsAdapter(mContext, gvChooseItemInfos);
        gvItem.setAdapter(mAdapter);
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Log.e("test", "---setOnItemClickListener--->" + position);

                GvChooseItemInfo gvChooseItemInfo = gvChooseItemInfos.get(position);
                List<GvPricesAdInfo> prices_ad = gvChooseItemInfo.getPrices_ad();
                String example_pic = gvChooseItemInfo.getExample_pic();
                String id = gvChooseItemInfo.getId();

                // With no listener set, a tap only logs its position.
                if (onCityClickListener != null) {
                    Log.e("testeee", "---setOnItemClickListener--->" + position);
                    onCityClickListener.onCityClick(gvChooseItemInfos.get(position).getTitle(), prices_ad, example_pic, id);
                }
            }
        });

    }


    /**
     * Replaces the rows through setList and keeps mDatas pointing at the same list.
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
         * content is the item's title, and gvPricesAdInfos is its price list.
         */
        void onCityClick(String content, List<GvPricesAdInfo> gvPricesAdInfos, String example_pic, String id);
    }

}
