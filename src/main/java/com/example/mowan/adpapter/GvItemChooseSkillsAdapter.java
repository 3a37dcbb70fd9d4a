/*
 * Binds each GvChooseItemInfo to a grid cell inflated from item_gv_choose_skills, showing only its
 * title and its icon loaded through Glide. It uses the same ViewHolder-in-tag reuse pattern as the
 * other grid adapters built on ABaseAdapter. Unlike the entry-skill variant, it does not set the
 * background or a status badge, so the cell keeps whatever its layout defines.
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

public class GvItemChooseSkillsAdapter extends ABaseAdapter<GvChooseItemInfo> {
    public GvItemChooseSkillsAdapter(Context context, List<GvChooseItemInfo> data) {
        super(context, data);
    }

    @Override
    protected View getViewItemSingle(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The views are looked up only when a new cell is inflated; recycled cells take the cached
        // holder from their tag.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_gv_choose_skills, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.gvItem = convertView.findViewById(R.id.gvItem);
            holder.rlBg = convertView.findViewById(R.id.rlBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        holder.tvTitle.setText(data.get(position).getTitle());
        data.get(position).getStatus();
        // Glide is started with the adapter's context, so image loading follows that context's
        // lifecycle.
        Glide.with(context).load(data.get(position).getIcon()).into(holder.ivIcon);

        return convertView;

    }

    class ViewHolder {
        public ImageView ivIcon;
        private TextView tvTitle;
        private NoGridView gvItem;
        private RelativeLayout rlBg;
    }
}
