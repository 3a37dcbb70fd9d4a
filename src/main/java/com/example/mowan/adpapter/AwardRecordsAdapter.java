/*
 * Shows award records in a ListView, one row per list entry. Each row shows the box name, the
 * record's title as the gift name, the user's name and avatar, and the gift icon. getView inflates
 * a new row on each call and stores its child views in shared fields before filling them from the
 * record at that position.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.AwardRecordsModel;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class AwardRecordsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AwardRecordsModel> awardRecordsModels;
    private Context context;
    private TextView tv_name,tv_box_name,tv_gift_name;
    private ImageView iv_gift_icon,iv_head;

    public AwardRecordsAdapter(Context context, List<AwardRecordsModel> awardRecordsModels) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.awardRecordsModels = awardRecordsModels;
    }

    @Override
    public int getCount() {
        // The count is the list's size, so the list must not be null.
        return awardRecordsModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers get no record through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each row is built fresh.
        View view = inflater.inflate(R.layout.item_award_records,parent,false);
        tv_box_name = view.findViewById(R.id.tv_box_name);
        tv_gift_name = view.findViewById(R.id.tv_gift_name);
        iv_head = view.findViewById(R.id.iv_head);
        iv_gift_icon = view.findViewById(R.id.iv_gift_icon);
        tv_name = view.findViewById(R.id.tv_name);
        tv_box_name.setText(awardRecordsModels.get(position).getBox_name());
        tv_gift_name.setText(awardRecordsModels.get(position).getTitle());
        tv_name.setText(awardRecordsModels.get(position).getUser().getName());
        // The gift icon goes through loadGift and the avatar through circleCrop, each taking the
        // record's own value for that image.
        GlideUtil.loadGift(context,awardRecordsModels.get(position).getIcon(),iv_gift_icon);
        GlideUtil.circleCrop(context,awardRecordsModels.get(position).getUser().getAvatar(),iv_head);
        return view;
    }
}
