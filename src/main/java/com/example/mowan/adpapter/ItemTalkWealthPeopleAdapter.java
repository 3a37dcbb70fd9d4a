/*
 * Binds PopularityInfo entries to rows of rv_item_talkwealth_people. Each bind sets age, a
 * sex-based background, a total count line, a rank from the row position and a circle-cropped
 * avatar loaded through Glide. convert sets no name text on the row.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.PopularityInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemTalkWealthPeopleAdapter extends BaseQuickAdapter<PopularityInfo, BaseViewHolder> {

    /**
     * Context used only by Glide.with for the avatar load.
     */
    private Context mContext;

    public ItemTalkWealthPeopleAdapter(Context context, @Nullable List<PopularityInfo> data) {
        super(R.layout.rv_item_talkwealth_people, data);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PopularityInfo item) {
        TextView tvRank = holder.getView(R.id.tvRank);
        LinearLayout llNanOrnvBg = holder.getView(R.id.llNanOrnvBg);
        TextView tvAge = holder.getView(R.id.tvAge);
        tvAge.setText(item.getAge());

        // An exact "1" gives bg_nan; any other value, or null, gives bg_nv.
        if ("1".equals(item.getSex())) {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nan);
        } else {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nv);
        }
        ImageView imHead = holder.getView(R.id.imHead);

        TextView tvTime = holder.getView(R.id.tvTime);
        // The count text is a fixed prefix followed by the total, so a total of 12 gives the
        // prefix, a space, then "12"; the trailing empty string adds nothing.
        tvTime.setText("接单量 "+item.getTotal()+"");


        // Rank starts at 4: adapter position 0 shows "4" and position 5 shows "9".
        tvRank.setText((holder.getAdapterPosition() + 4) + "");
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);

    }
}
