/*
 * Feeds the custom WheelView one row per PlayQualificationInfon, showing its icon and title from
 * the list passed to the constructor. The wheel asks getItemCount for the size, then
 * onCreateViewHolder inflates the category row and onBindViewHolder fills it by position. The list
 * reference is kept as given, so later changes to it appear on the next bind.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.model.PlayQualificationInfon;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.view.wheel.WheelView;

import java.util.List;

public class QualiWheelAdapter extends WheelView.WheelAdapter<QualiWheelAdapter.UserViewHolder> {

    private Context mContext;
    private final List<PlayQualificationInfon> userBeanList;

    public QualiWheelAdapter(Context mContext, List<PlayQualificationInfon> userBeanList) {

        this.userBeanList = userBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return userBeanList.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated with no parent, so layout attributes on the row's root element are not applied
        // at this point.
        View view = inflater.inflate(R.layout.item_rv_choose_category,null,false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        PlayQualificationInfon userBean = userBeanList.get(position);
        // GlideUtil loads the icon into the row's image, with the default head image as the
        // fallback resource.
        GlideUtil.setPictureUrl(mContext,holder.iv_head,userBean.getIcon(),10,R.mipmap.img_default_head);
        holder.tv_name.setText(userBean.getTitle());
    }

    /**
     * Looks up the icon and title views once per row so binding does not search the layout again.
     */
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
