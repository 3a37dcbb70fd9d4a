/*
 * Feeds MainSpeechRoomModel.BannersBean items to a youth Banner carousel. The base BannerAdapter
 * holds the list in mDatas. onCreateHolder wraps an inflated banner_image view in a BannerHolder,
 * and onBindView loads that banner's cover into it with Glide.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.model.MainSpeechRoomModel;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * Banner轮播图适配器
 */
public class MainSpeechRoomBannerAdapter extends BannerAdapter<MainSpeechRoomModel.BannersBean, RecyclerView.ViewHolder> {

    /**
     * Passed to Glide.with when a banner page is bound.
     */
    private Context context;

    public MainSpeechRoomBannerAdapter(Context context, List<MainSpeechRoomModel.BannersBean> datas) {
        super(datas);
        this.context = context;
    }

    /**
     * Empties and refills the base list in place, so the adapter keeps the same list object, then
     * rebinds every page.
     */
    public void updateData(List<MainSpeechRoomModel.BannersBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, MainSpeechRoomModel.BannersBean data, int position, int size) {
        // The cast holds because onCreateHolder only ever creates BannerHolder instances.
        BannerHolder bannerHolder = (BannerHolder) holder;
        // The default head image is shown while the cover loads, when the cover value is null, and
        // when loading fails.
        Glide.with(context).load(data.getCover())
                .placeholder(R.mipmap.img_default_head)
                .fallback(R.mipmap.img_default_head)
                .error(R.mipmap.img_default_head)
                .into(bannerHolder.imageView);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public BannerHolder(@NonNull View view) {
            super(view);
            // The root of banner_image must itself be an ImageView for this cast to work.
            this.imageView = (ImageView) view;
        }
    }
}
