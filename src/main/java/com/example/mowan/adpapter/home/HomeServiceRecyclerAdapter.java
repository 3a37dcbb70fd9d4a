/*
 * Binds each HomeServiceInfo to one cell of the home service grid. The title goes into serviceTv.
 * The icon is a fixed mipmap for the entry whose id equals HomeServiceInfo.ID_MORE, and for every
 * other entry Glide loads it from the item's square icon address.
 */
package com.example.mowan.adpapter.home;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.HomeServiceInfo;

import java.util.List;

public class HomeServiceRecyclerAdapter extends BaseQuickAdapter<HomeServiceInfo,BaseViewHolder> {

    public HomeServiceRecyclerAdapter(List<HomeServiceInfo> list) {
        super(R.layout.fragment_home_service_item,list);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeServiceInfo item) {

        helper.setText(R.id.serviceTv,item.getTitle());
        LinearLayout linearLayout = (LinearLayout)helper.getView(R.id.li_item);
        // equals is called on the constant, so an item with a null id goes to the Glide branch
        // instead of throwing.
        if(HomeServiceInfo.ID_MORE.equals(item.getId()))  //"更多"项使用固定图片.
        {
            helper.setBackgroundResource(R.id.serviceIv,R.mipmap.im_main_more);
        }
        else
        {
            // Glide loads the image into the ImageView's content, while the ID_MORE branch above
            // sets its background resource.
            Glide.with(getContext()).load(item.getIcon_square_index()).into((ImageView) helper.getView(R.id.serviceIv));
        }
    }
}
