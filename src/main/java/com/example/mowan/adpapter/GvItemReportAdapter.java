/*
 * Lists report reasons (ReportInfo) as grid cells that show their names, with exactly one cell
 * highlighted as the current choice. Unlike the other grid adapters, the choice is held in the
 * adapter's selectorPosition rather than on the items. changeState updates that position and
 * redraws, and each bind compares its position against it to pick the green or pale background.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.ReportInfo;

import java.util.List;

public class GvItemReportAdapter extends ABaseAdapter<ReportInfo> {
    public GvItemReportAdapter(Context context, List<ReportInfo> data) {
        super(context, data);
    }

    @Override
    protected View getViewItemSingle(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_gv_report, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.rlBg = convertView.findViewById(R.id.rlBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        holder.tvTitle.setText(data.get(position).getName());
        // Because the selector defaults to 0, the first cell is highlighted before any call to
        // changeState.
        if (selectorPosition == position) {
            holder.rlBg.setBackgroundResource(R.drawable.bg_qian_green_report);
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_qian_green_e_ba_report);
        }
        return convertView;

    }

    class ViewHolder {
        private TextView tvTitle;
        private RelativeLayout rlBg;
    }

    /**
     * This is an index into data, and it is not checked against the list size; an index past the
     * end simply matches no cell.
     */
    private int selectorPosition;  //点选的位置

    /**
     * Calling notifyDataSetChanged rebinds every visible cell, so the old highlight is cleared and
     * the new one is drawn in a single pass.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }
}
