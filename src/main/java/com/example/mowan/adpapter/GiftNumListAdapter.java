/*
 * ListView adapter built on ABaseAdapter. Each row is inflated once with its views kept in a
 * ViewHolder tag, and on every bind it is filled from the GiftLocalNumModel at that position.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.GiftLocalNumModel;

import java.util.List;

/**
 * Gift quantity presets, count and name per row, the chosen one highlighted. isSelect tells the
 * host whether some preset is currently chosen.
 */
public class GiftNumListAdapter extends ABaseAdapter<GiftLocalNumModel> {
    /**
     * Only stored for the host; getViewItemSingle never reads it, and row highlighting follows
     * each model's own isSelect.
     */
    private boolean select;

    public GiftNumListAdapter(Context context, List<GiftLocalNumModel> data) {
        super(context, data);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    protected View getViewItemSingle(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_gift_num, parent, false);
            holder = new ViewHolder();
            holder.tvNum = convertView.findViewById(R.id.tv_num);
            holder.tvName = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftLocalNumModel model = data.get(position);
        holder.tvNum.setText(model.getNum());
        holder.tvName.setText(model.getName());
        // Set on every bind in both cases, because a recycled row may still carry the color of the
        // preset it showed before.
        convertView.setBackgroundColor(model.isSelect() ? 0xFFFFE0B2 : 0xFFFFFFFF);
        return convertView;
    }

    class ViewHolder {
        private TextView tvNum;
        private TextView tvName;
    }
}
