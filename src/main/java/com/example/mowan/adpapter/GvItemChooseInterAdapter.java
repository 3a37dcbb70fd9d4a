/*
 * ABaseAdapter for one grid of interest choices. Rows are inflated once with a tagged ViewHolder,
 * and each bind sets the title and a background from the item's check state.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.GvChooseItemInfo;

import java.util.List;

/**
 * One interest group's grid: the title of each choice, drawn selected while it is checked.
 */
public class GvItemChooseInterAdapter extends ABaseAdapter<GvChooseItemInfo> {
    public GvItemChooseInterAdapter(Context context, List<GvChooseItemInfo> data) {
        super(context, data);
    }

    @Override
    protected View getViewItemSingle(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_gv_choose_inter, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.rlBg = convertView.findViewById(R.id.rlBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(data.get(position).getTitle());
        // Both branches set the background because grid cells are recycled. The adapter only reads
        // isCheck, so a change in the item data shows only once the grid redraws.
        if (data.get(position).isCheck()) {
            holder.rlBg.setBackgroundResource(R.mipmap.bg_rl_choose);
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_choose_skil_gray);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private RelativeLayout rlBg;
    }
}
