/*
 * Supplies a banner carousel of gift records. Each page shows the sender and receiver names with
 * circle-cropped avatars, the room title, the gift icon and the gift count. The holder keeps only
 * the root view, so every child is looked up by id on each bind. updateData refills the base list
 * in place and redraws the pages.
 */
package com.example.mowan.adpapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.mowan.R;
import com.example.mowan.model.HomeShowGifList;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeBannerRoomAdapter extends BannerAdapter<HomeShowGifList, RecyclerView.ViewHolder> {

    private Context context;

    public HomeBannerRoomAdapter(Context context,List<HomeShowGifList> mDatas) {
        super(mDatas);
        this.context=context;
    }

    /**
     * Clears the base list and then copies from the argument, so passing the list the adapter
     * already holds leaves it empty.
     */
    public void updateData(List<HomeShowGifList> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of banner_room_gif must be a LinearLayout, because BannerHolder casts itemView
        // to LinearLayout.
        return new BannerHolder(BannerUtils.getView(parent, R.layout.banner_room_gif));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, HomeShowGifList data, int position, int size) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        // These lookups run on every bind, since the holder caches none of the child views.
        ImageView tv_send_im=(ImageView) holder.itemView.findViewById(R.id.tv_send_im);
        ImageView im_gif=(ImageView) holder.itemView.findViewById(R.id.im_gif);
        ImageView im_shou_im=(ImageView) holder.itemView.findViewById(R.id.im_shou_im);
        TextView tv_num=(TextView) holder.itemView.findViewById(R.id.tv_num);
        TextView tv_send=(TextView) holder.itemView.findViewById(R.id.tv_send);
        TextView tv_room_name=(TextView) holder.itemView.findViewById(R.id.tv_room_name);
        TextView tv_shou=(TextView) holder.itemView.findViewById(R.id.tv_shou);

        tv_shou.setText(data.getUser_get_name());
        tv_room_name.setText(data.getTitle());
        tv_send.setText(data.getName());
        // The count gets an "x" prefix, so a count of 3 shows as "x3".
        tv_num.setText("x"+data.getCount());

        // The sender and receiver avatars are both drawn in a circle through a CircleCrop bitmap
        // transform.
        Glide.with(this.context)
                .load(data.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(tv_send_im);
        Glide.with(this.context)
                .load(data.getUser_get_avatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(im_shou_im);
        // The default image is shown while the gift icon loads, when the model is null (fallback)
        // and when the load fails (error).
        Glide.with(this.context).load(data.getGift_icon()).placeholder(R.mipmap.img_default_head).fallback(R.mipmap.img_default_head).error(R.mipmap.img_default_head).into(im_gif);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        private LinearLayout li_room_gif;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            this.li_room_gif = (LinearLayout) itemView;
        }
    }
}
