/*
 * Supplies dispatch services to the custom WheelView, one entry per list item, each shown by its
 * title. The wheel asks onCreateViewHolder for holders and onBindViewHolder to fill them. Each
 * holder looks up its views once, so binding only sets text.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.model.DispatchServicesModel;
import com.example.mowan.view.wheel.WheelView;

import java.util.List;

public class DispatchWheelAdapter extends WheelView.WheelAdapter<DispatchWheelAdapter.UserViewHolder> {

    private List<DispatchServicesModel> data;

    private Context mContext;

    public DispatchWheelAdapter(Context mContext, List<DispatchServicesModel> dispatchServicesModels) {
        this.mContext = mContext;
        this.data = dispatchServicesModels;
    }


    @Override
    public int getItemCount() {
        // The list is used as given, so it must not be null.
        return data.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(LayoutInflater inflater, int viewType) {
        // Reuses the category row layout. With a null parent, the layout attributes on the XML
        // root are not applied.
        return new UserViewHolder(inflater.inflate(R.layout.item_rv_choose_category, null, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Only the title is set; the image view keeps whatever the layout supplies.
        holder.tv_name.setText(data.get(position).getTitle());

    }


    public class UserViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_head;
        public final TextView tv_name;

        public UserViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.im_category);
            tv_name = itemView.findViewById(R.id.tvName);
        }
    }
}
