/*
 * Supplies a banner carousel with HomeBanner items, each page being a single ImageView filled from
 * the item's cover URL. updateData refills the list held by the base BannerAdapter in place and
 * then redraws the pages.
 */
package com.example.mowan.adpapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.model.HomeBanner;
import com.example.mowan.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeBanner, RecyclerView.ViewHolder> {
    private Context context;

    public HomeBannerAdapter(Context context,List<HomeBanner> mDatas) {
        super(mDatas);
        this.context=context;
    }

    /**
     * Clears the base list and copies the argument into it. If the caller passes the same list
     * object the adapter already holds, clear empties it first, and the banner ends up with no
     * pages.
     */
    public void updateData(List<HomeBanner> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of banner_image must itself be an ImageView, because BannerHolder casts
        // itemView straight to ImageView.
        return new BannerHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, HomeBanner data, int position, int size) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        // Leaves the loading of the cover to GlideUtil, passing the value 10 and a default image
        // resource that helper handles.
        GlideUtil.setPictureUrl(context,bannerHolder.imageView,data.getCover(),10 ,R.mipmap.img_default_head);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }
    }
}
