/*
 * Feeds a banner carousel with BannerVoiceInfo entries, drawing each page into an ImageView that
 * has a play icon over it. Entries flagged as voice show the icon and load a still frame from the
 * URL through Glide's video decoding. Other entries hide the icon and load the URL as an image,
 * with a default head image as placeholder, fallback and error image. updateData replaces the
 * contents of the base class's list and rebinds every page. The frame request options are built on
 * the first voice entry and reused for every later one.
 */
package com.example.mowan.adpapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.example.mowan.R;
import com.example.mowan.model.BannerVoiceInfo;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.security.MessageDigest;
import java.util.List;

public class PlayDetailsBanneVoicerAdapter extends BannerAdapter<BannerVoiceInfo, RecyclerView.ViewHolder> {

    private Context context;

    public PlayDetailsBanneVoicerAdapter(Context context, List<BannerVoiceInfo> mDatas) {
        super(mDatas);
        this.context = context;
    }

    /**
     * Clears and refills the existing list rather than swapping the reference, then
     * notifyDataSetChanged rebinds every page.
     */
    public void updateData(List<BannerVoiceInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(BannerUtils.getView(parent, R.layout.banner_voice_image));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerVoiceInfo data, int position, int size) {
        // The cast holds because onCreateHolder only ever creates BannerHolder.
        BannerHolder bannerHolder = (BannerHolder) holder;
        if (data.isVoice()) {
            bannerHolder.ivPlay.setVisibility(View.VISIBLE);
            // Glide's frameOf takes microseconds, so a frameTime of 1 asks for a frame at the very
            // start of the clip.
            loadVideoScreenshot(context, data.getUrl(), bannerHolder.imageView, 1);
        } else {
            bannerHolder.ivPlay.setVisibility(View.GONE);
            Glide.with(context).load(data.getUrl()).placeholder(R.mipmap.img_default_head_big).fallback(R.mipmap.img_default_head_big).error(R.mipmap.img_default_head_big).into(bannerHolder.imageView);
        }
    }

    /**
     * Looks up the image view and the play icon once per page view, so binding does not search the
     * view tree again.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView ivPlay;

        public BannerHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            ivPlay = view.findViewById(R.id.ivPlay);
        }
    }

    @SuppressLint("CheckResult")
    private RequestOptions requestOptions;

    /**
     * 加载视频地址列表中视频第一帧
     *
     * @param url       视频地址
     * @param imageView 展示imageView
     * @param frameTime 帧
     */
    public void loadVideoScreenshot(final Context context, String url, ImageView imageView, long frameTime) {
        // requestOptions is built only once, so the frameTime given on the first call is the one
        // every later call uses.
        if (requestOptions == null) {
            requestOptions = RequestOptions.frameOf(frameTime);
            // OPTION_CLOSEST asks the retriever for the frame nearest the requested time, not
            // merely the nearest sync frame.
            requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
            // The transformation returns the bitmap unchanged, but its key data enters Glide's
            // cache key, so frames loaded with these options are cached apart from other loads of
            // the same URL.
            requestOptions.transform(new BitmapTransformation() {
                @Override
                protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                    return toTransform;
                }

                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    try {
                        // Feeds the package name plus a fixed suffix into the digest; if encoding
                        // throws, the trace is printed and this transform adds nothing to the key.
                        messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Keeps the memory cache on and lets Glide choose the disk strategy; if no frame can be
        // decoded, the default head image is shown.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.img_default_head_big)
                .into(imageView);

    }




}
