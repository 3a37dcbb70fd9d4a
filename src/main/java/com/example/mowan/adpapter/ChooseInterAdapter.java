/*
 * Shows groups of choosable items. Each group row holds a title and a GridView whose own adapter
 * works on that group's item list. Tapping a cell flips the item's check flag, and isOver then
 * recounts the flags across every group in mDatas. The total is capped at five: a tap that would
 * make six is undone, a toast is shown, and the listener receives the final count.
 * notifyDataSetChanged rebinds every row, which builds a new grid adapter from the updated flags.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.GvChooseItemInfo;
import com.example.mowan.model.RvChooseItemInfo;

import java.util.List;

public class ChooseInterAdapter extends BaseQuickAdapter<RvChooseItemInfo, BaseViewHolder> {
    private Context mContext;
    private List<RvChooseItemInfo> mDatas;
    private GvItemChooseInterAdapter mAdapter;
    /**
     * The last total of checked items across all groups, set by isOver.
     */
    int num=0;

    public ChlidItemClick chlidItemClick;

    public ChooseInterAdapter(Context context, @Nullable List<RvChooseItemInfo> data) {
        super(R.layout.item_choose_inter, data);
        this.mContext = context;
        this.mDatas = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, RvChooseItemInfo info) {
        helper.setText(R.id.tvTitle, info.getName());
        GridView gvItem = helper.getView(R.id.gvItem);
        List<GvChooseItemInfo> gvChooseItemInfos = info.getItem();
        mAdapter = new GvItemChooseInterAdapter(mContext, gvChooseItemInfos);
        gvItem.setAdapter(mAdapter);
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test", "---setOnItemClickListener--->" + position);
                // Flips the flag on the shared model object, so the recount below sees the change.
                if (gvChooseItemInfos.get(position).isCheck()) {
                    gvChooseItemInfos.get(position).setCheck(false);
                } else {
                    gvChooseItemInfos.get(position).setCheck(true);
                }
                isOver(gvChooseItemInfos,position);
            }
        });
    }
    public void isOver(List<GvChooseItemInfo> gvChooseItemInfos,int position){

        // 统计所有分组中已选中的个数，超过 5 个则撤销本次选中
        num=0;
        for (int i = 0; i < mDatas.size(); i++) {
            List<GvChooseItemInfo> item = mDatas.get(i).getItem();
            for (int j = 0; j < item.size(); j++) {
                if (item.get(j).isCheck()) {
                    num++;
                }
            }
        }
        // Example: with five already checked, checking a sixth makes num 6, so that item is
        // unchecked again and num drops back to 5. Unchecking can only lower the total, so only a
        // new check is ever undone.
        if (num > 5) {
            gvChooseItemInfos.get(position).setCheck(false);
            num--;
            Toast.makeText(mContext, "选中个数大于5个", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
        // The listener gets the count after any undo, or nothing if none is set.
        if (chlidItemClick != null) {
            chlidItemClick.click(num);
        }


    }

    public void setChlidItemClick(ChooseInterAdapter.ChlidItemClick chlidItemClick) {
        this.chlidItemClick = chlidItemClick;
    }

    public interface ChlidItemClick {
        void click(int num);
    }


    /**
     * Keeps mDatas the same list as the one shown, since isOver counts over mDatas.
     */
    public void setData(List<RvChooseItemInfo> data) {
        this.mDatas = data;
        setList(data);
    }


}
