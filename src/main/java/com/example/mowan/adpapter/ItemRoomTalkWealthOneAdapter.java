/*
 * Binds room ranking entries (RankRoomInfo.DayBean) to rows of the rv_item_talkwealthone layout in
 * a BaseQuickAdapter list. The constructor fixes the layout, the data list and a type string.
 * convert then runs once for each row being bound. It picks the value label from that type, fills
 * in name, number and a rank taken from the row's adapter position, loads the avatar through Glide
 * with a circle crop, and chooses a level badge background from the item's room level string.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.RankRoomInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemRoomTalkWealthOneAdapter extends BaseQuickAdapter<RankRoomInfo.DayBean, BaseViewHolder> {

    /**
     * Passed to Glide.with when loading avatars, so image requests are tied to this context.
     */
    private Context mContext;
    /**
     * Type string set at construction; only the value "2" changes what convert shows, and it
     * applies to every row alike.
     */
    private String type;

    public ItemRoomTalkWealthOneAdapter(Context context, @Nullable List<RankRoomInfo.DayBean> data, String types) {
        super(R.layout.rv_item_talkwealthone, data);
        mContext = context;
        type = types;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RankRoomInfo.DayBean item) {

        TextView tvServie = holder.getView(R.id.tvServie);
        TextView tvRank = holder.getView(R.id.tvRank);
        TextView tvLx = holder.getView(R.id.tvLx);

        // equals is called on the literal, so a null type falls into the else branch like any
        // value other than "2".
        if ("2".equals(type)) {
            tvLx.setText("魅力值");
        } else {
            tvLx.setText("财富值");
        }


        ImageView imHead = holder.getView(R.id.imHead);
        // The level badge is an ImageView even though its id is tvTime; the switch below sets its
        // background, not its image.
        ImageView ivRoomLevel = holder.getView(R.id.tvTime);
        TextView tvIncome = holder.getView(R.id.tvIncome);
        tvIncome.setText(item.getNums());
        tvServie.setText(item.getName());
        // The rank number is the adapter position plus 4, so the first row (position 0) shows "4"
        // and the third row shows "6".
        tvRank.setText((holder.getAdapterPosition() + 4) + "");
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);

        // Level strings "1" through "10" each select their own badge image, "0" clears it to
        // transparent and any other string gets the round hint drawable; the item's room level
        // must not be null, since switching on a null String throws NullPointerException.
        switch (item.getRoom_level()) {
            case "1":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_tong);
                break;
            case "2":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_yin);
                break;
            case "3":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_jin);
                break;
            case "4":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_bo);
                break;
            case "5":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_zi);
                break;
            case "6":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_zuan);
                break;
            case "7":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_zun);
                break;
            case "8":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_xing);
                break;
            case "9":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_huang);
                break;
            case "10":
                ivRoomLevel.setBackgroundResource(R.mipmap.level_long);
                break;
            case "0":
                ivRoomLevel.setBackgroundResource(R.color.transparent);
                break;
            default:
                ivRoomLevel.setBackgroundResource(R.drawable.round_sp_room_hint);
                break;
        }
    }
}
