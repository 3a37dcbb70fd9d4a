/*
 * Shows a gift grid in which each row renders a GiftListModel's title, diamond price and icon, and
 * is highlighted when that model is marked selected. Taps are forwarded to a GiftViewClickListener
 * with the gift's price, id, title and position. The adapter never changes a model's selection
 * itself, so the caller has to update the models and rebind for the highlight to move.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.interfaces.GiftViewClickListener;
import com.example.mowan.model.GiftListModel;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class SpGiftBoxViewAdapter extends RecyclerView.Adapter<SpGiftBoxViewAdapter.SpGiftBoxViewViewHolder> {
    private Context context;
    private List<GiftListModel> giftListModelList;
    private GiftViewClickListener clickListener;
    private boolean isSelect=false;

    public SpGiftBoxViewAdapter(List<GiftListModel> giftListModelList, Context context) {
        this.giftListModelList = giftListModelList;
        this.context = context;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Called directly from every row's click handler, so it has to be set before the first tap.
     */
    public void setClickListener(GiftViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SpGiftBoxViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gift_list_view, parent, false);
        return new SpGiftBoxViewViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SpGiftBoxViewViewHolder holder, int position) {
            holder.tv_name.setText(giftListModelList.get(position).getTitle());
            holder.tv_price.setText(giftListModelList.get(position).getPrice_diamond());
            GlideUtil.loadNet(context, giftListModelList.get(position).getIcon(), holder.iv_gift);

        // The position captured here is the one at bind time; if the list changes without a
        // rebind, the tap reports the old index and reads whatever entry now sits there.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(giftListModelList.get(position).getPrice_diamond(), giftListModelList.get(position).getId(), giftListModelList.get(position).getTitle(), position);
            }
        });
            // Both branches set a background, so a recycled row that was highlighted loses the
            // highlight when it is bound to an unselected gift.
            if(giftListModelList.get(position).isSelect()){
                holder.rl_root.setBackgroundResource(R.drawable.gift_select);
            }else{
                // semi-transparent black (0x80000000)
                holder.rl_root.setBackgroundColor(Integer.MIN_VALUE);
            }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any gifts are loaded.
        return giftListModelList == null ? 0 : giftListModelList.size();
    }

    /**
     * Caches the row's views once so each bind only sets text, image and background.
     */
    public class SpGiftBoxViewViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_gift;
        TextView tv_price,tv_name;
        RelativeLayout rl_root;

        public SpGiftBoxViewViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            rl_root = itemView.findViewById(R.id.rl_root);
        }
    }
}
