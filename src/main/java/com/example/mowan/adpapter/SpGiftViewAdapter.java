/*
 * Shows a gift grid in which each row renders a GiftListModel's title, diamond price and icon, is
 * highlighted when the model is marked selected, and forwards taps to a GiftViewClickListener with
 * price, id, title and position. The formBox flag adds a count badge: when set, every gift whose
 * type is not "box" shows its count, and when clear the badge is hidden for all rows. Selection
 * and flag are only read during binding, so the caller changes them and then rebinds.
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

public class SpGiftViewAdapter extends RecyclerView.Adapter<SpGiftViewAdapter.SpGiftViewAdapterViewHolder> {
    private Context context;
    private List<GiftListModel> giftListModelList;
    private GiftViewClickListener clickListener;
    private boolean isSelect=false;
    private boolean formBox = false;

    public SpGiftViewAdapter(List<GiftListModel> giftListModelList, Context context) {
        this.giftListModelList = giftListModelList;
        this.context = context;
    }

    /**
     * Only read in onBindViewHolder, so after changing it the list has to be refreshed for rows to
     * show or hide the badge.
     */
    public void setFormBox(boolean formBox) {
        this.formBox = formBox;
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
    public SpGiftViewAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gift_list_view, parent, false);
        return new SpGiftViewAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SpGiftViewAdapterViewHolder holder, int position) {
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
        // With formBox set, the count is written and the badge ends up shown for any type other
        // than "box" and hidden for "box"; getType must not be null here because equals is called
        // on it. With formBox clear the badge is hidden whatever the type.
        if(formBox){
            holder.rl_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(giftListModelList.get(position).getCount());
            if(giftListModelList.get(position).getType().equals("box")){
                holder.rl_count.setVisibility(View.GONE);
            }else{
                holder.rl_count.setVisibility(View.VISIBLE);
            }
        }else{
            holder.rl_count.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any gifts are loaded.
        return giftListModelList == null ? 0 : giftListModelList.size();
    }

    public class SpGiftViewAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_gift;
        TextView tv_price,tv_name,tv_count;
        RelativeLayout rl_root,rl_count;

        public SpGiftViewAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            rl_root = itemView.findViewById(R.id.rl_root);
            tv_count = itemView.findViewById(R.id.tv_count);
            rl_count = itemView.findViewById(R.id.rl_count);
        }
    }
}
