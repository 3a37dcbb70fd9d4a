/*
 * Supplies a banner carousel with plain image URLs and loads each page through Glide, using a
 * default head image as placeholder, fallback and error image. Each page's root view is the
 * ImageView the holder keeps. updateData clears and refills the base class's list in place, then
 * rebinds every page.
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
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class PlayDetailsBannerAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {

    private Context context;

    public PlayDetailsBannerAdapter(Context context,List<String> mDatas) {
        super(mDatas);
        this.context = context;
    }

    public void updateData(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page's root view comes from banner_image, which the holder then uses directly as the
        // image.
        return new BannerHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        // The fallback image shows when the URL is null and the error image when loading fails, so
        // a page never stays blank.
        Glide.with(context).load(data).placeholder(R.mipmap.img_default_head_big).fallback(R.mipmap.img_default_head_big).error(R.mipmap.img_default_head_big).into(bannerHolder.imageView);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public BannerHolder(@NonNull View view) {
            super(view);
            // The cast requires the root of banner_image to be an ImageView; any other root throws
            // a ClassCastException when the holder is created.
            imageView = (ImageView) view;
        }
    }
}
