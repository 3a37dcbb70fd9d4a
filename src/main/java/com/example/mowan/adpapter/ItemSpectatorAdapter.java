/*
 * Binds online room members (RoomOnlineInfo) to rows of rv_item_room_online in a BaseQuickAdapter
 * list. For each row, convert picks a background for the name block from the member's sex code. It
 * shows age and name and loads the avatar circle-cropped through Glide into imHead. It then maps
 * the room level string to a badge background on the image view found under the id tvTime.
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
import com.example.mowan.model.RoomOnlineInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemSpectatorAdapter extends BaseQuickAdapter<RoomOnlineInfo, BaseViewHolder> {

    /**
     * Context handed to Glide.with, so avatar loads are bound to its lifecycle.
     */
    private Context mContext;

    public ItemSpectatorAdapter(Context context, @Nullable List<RoomOnlineInfo> data) {
        super(R.layout.rv_item_room_online, data);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RoomOnlineInfo item) {

        TextView tv_address = holder.getView(R.id.tvServie);
        LinearLayout llNanOrnvBg = holder.getView(R.id.llNanOrnvBg);
        // Only the exact string "1" selects bg_nan; any other value, including null, gets bg_nv,
        // because equals is called on the literal.
        if ("1".equals(item.getSex())) {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nan);
        } else {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nv);
        }
        // The badge is an ImageView looked up under the id tvTime; the switch below changes its
        // background resource.
        ImageView imGrade = holder.getView(R.id.tvTime);


        TextView tvAge = holder.getView(R.id.tvAge);
        ImageView imHead = holder.getView(R.id.imHead);
        tvAge.setText(item.getAge());
        tv_address.setText(item.getName());
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imHead);
        // Same mapping as in the room ranking rows: "1" to "10" pick distinct badge images, "0"
        // makes the badge transparent, and anything else shows the round hint drawable. A null
        // room level throws NullPointerException from the String switch.
        switch (item.getRoom_level()) {
            case "1":
                imGrade.setBackgroundResource(R.mipmap.level_tong);
                break;
            case "2":
                imGrade.setBackgroundResource(R.mipmap.level_yin);
                break;
            case "3":
                imGrade.setBackgroundResource(R.mipmap.level_jin);
                break;
            case "4":
                imGrade.setBackgroundResource(R.mipmap.level_bo);
                break;
            case "5":
                imGrade.setBackgroundResource(R.mipmap.level_zi);
                break;
            case "6":
                imGrade.setBackgroundResource(R.mipmap.level_zuan);
                break;
            case "7":
                imGrade.setBackgroundResource(R.mipmap.level_zun);
                break;
            case "8":
                imGrade.setBackgroundResource(R.mipmap.level_xing);
                break;
            case "9":
                imGrade.setBackgroundResource(R.mipmap.level_huang);
                break;
            case "10":
                imGrade.setBackgroundResource(R.mipmap.level_long);
                break;
            case "0":
                imGrade.setBackgroundResource(R.color.transparent);
                break;
            default:
                imGrade.setBackgroundResource(R.drawable.round_sp_room_hint);
                break;
        }
    }
}
