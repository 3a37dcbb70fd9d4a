/*
 * Shows the gift choices (PlayGiftInfo.ListBean) as grid cells with an icon, a title and a diamond
 * price, and it highlights the cells whose items are checked. Cells are inflated from
 * item_gv_choose_play_gift and reuse a ViewHolder kept in the view tag. Selection is not stored in
 * the adapter; each bind reads the item's own check flag, so several items can show as selected if
 * several are flagged.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.model.PlayGiftInfo;

import java.util.List;

public class GvItemPlayGiftAdapter extends ABaseAdapter<PlayGiftInfo.ListBean> {
    public GvItemPlayGiftAdapter(Context context, List<PlayGiftInfo.ListBean> data) {
        super(context, data);
    }

    @Override
    protected View getViewItemSingle(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_gv_choose_play_gift, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.rlBg = convertView.findViewById(R.id.rlBg);
            holder.tvjiage = convertView.findViewById(R.id.tvjiage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * 选中效果
         */

        if (data.get(position).isCheck()) {
            // The chosen and unchosen backgrounds are both set on every bind, which keeps recycled
            // cells from carrying over a stale highlight.
            holder.rlBg.setBackgroundResource(R.mipmap.bg_rl_choose);
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_choose_skil_gray);
        }

        holder.tvTitle.setText(data.get(position).getTitle());
        // The price field is written to the tvjiage text view as returned by the item, with no
        // formatting or unit added.
        holder.tvjiage.setText(data.get(position).getPrice_diamond());
        Glide.with(context).load(data.get(position).getIcon()).into(holder.ivIcon);


        return convertView;

    }

    class ViewHolder {
        public ImageView ivIcon;
        private TextView tvTitle, tvjiage;
        private RelativeLayout rlBg;
    }


}
