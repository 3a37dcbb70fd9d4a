/*
 * Binds each service entry from PlayDetailsInfo to a row that shows its title and icon.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChoosecategoryAdapter extends BaseQuickAdapter<PlayDetailsInfo.ServicesBean, BaseViewHolder> {
    private Context mContext;

    /**
     * Keeps the context for the image loader used in convert.
     */
    public ChoosecategoryAdapter(Context context, @Nullable List<PlayDetailsInfo.ServicesBean> data) {
        super(R.layout.item_rv_choose_category, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, PlayDetailsInfo.ServicesBean info) {
        helper.setText(R.id.tvName, info.getTitle());
        ImageView imCategory = helper.getView(R.id.im_category);
        // Loads the icon into the row's im_category view through GlideUtil.setPictureUrl, passing
        // the fixed values 10 and img_default_head as shown.
        GlideUtil.setPictureUrl(mContext, imCategory, info.getIcon(), 10, R.mipmap.img_default_head);

    }
}
