/*
 * Binds each GvChooseItemInfo to a grid cell inflated from item_gv_choose_ruzhu_skills, showing
 * the item's title and icon, a background for its check flag, and a status badge. The base adapter
 * supplies the inflater, context and data list. A ViewHolder is stored as the cell's tag, so
 * recycled cells skip the findViewById lookups. Selection and status are read from the item on
 * every bind, so a cell always reflects the model as it is when the cell is drawn.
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
import com.example.mowan.model.GvChooseItemInfo;
import com.example.mowan.view.NoGridView;

import java.util.List;

public class GvItemChooseRuZhuSkillsAdapter extends ABaseAdapter<GvChooseItemInfo> {
    public GvItemChooseRuZhuSkillsAdapter(Context context, List<GvChooseItemInfo> data) {
        super(context, data);
    }

    @Override
    protected View getViewItemSingle(final int position, View convertView, ViewGroup parent) {
        final GvItemChooseRuZhuSkillsAdapter.ViewHolder holder;
        // A null convertView means there is no recycled cell to reuse, so the layout is inflated
        // and its views are cached once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_gv_choose_ruzhu_skills, parent, false);
            holder = new GvItemChooseRuZhuSkillsAdapter.ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.gvItem = convertView.findViewById(R.id.gvItem);
            holder.rlBg = convertView.findViewById(R.id.rlBg);
            holder.ivStatus = convertView.findViewById(R.id.ivStatus);
            convertView.setTag(holder);
        } else {
            holder = (GvItemChooseRuZhuSkillsAdapter.ViewHolder) convertView.getTag();
        }


        /**
         * 选中效果
         */

        if (data.get(position).isCheck()) {
            // Both branches set a background, so a recycled cell never keeps the previous item's
            // highlight.
            holder.rlBg.setBackgroundResource(R.mipmap.bg_rl_choose);
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_choose_skil_gray);
        }

        holder.tvTitle.setText(data.get(position).getTitle());
        String status = data.get(position).getStatus();
        Glide.with(context).load(data.get(position).getIcon()).into(holder.ivIcon);
        // Only status "1" and status "3" show a badge, each with its own image; any other value,
        // including null, falls through to the hidden case.
        if ("1".equals(status)) {
            //正在审核
            holder.ivStatus.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.icon_shenheizhong).into(holder.ivStatus);
        } else if ("3".equals(status)) {
            //审核失败
            holder.ivStatus.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.icon_shenghei_fail).into(holder.ivStatus);
        } else {
            // The badge is hidden explicitly because a recycled cell may still show a badge from
            // an item bound earlier.
            holder.ivStatus.setVisibility(View.GONE);
        }


        return convertView;

    }

    class ViewHolder {
        public ImageView ivIcon;
        private TextView tvTitle;
        private NoGridView gvItem;
        private RelativeLayout rlBg;
        private ImageView ivStatus;
    }


}
