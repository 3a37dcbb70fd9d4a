/*
 * Binds ranking rows from RankRoomInfo.WeekBean with a round avatar, name, value, rank number and
 * room level badge. The type string given at construction picks the caption of the value column.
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

public class ItemRoomTalkWealthAllAdapter extends BaseQuickAdapter<RankRoomInfo.WeekBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Fixed at construction: "2" selects the charm caption, and any other value, null included,
     * selects the wealth caption.
     */
    private String type;
    public ItemRoomTalkWealthAllAdapter(Context context,@Nullable List<RankRoomInfo.WeekBean> data,String type) {
        super(R.layout.rv_item_talkwealthone, data);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RankRoomInfo.WeekBean roomWealthDayBean) {
        TextView tv_servie = holder.getView(R.id.tvServie);
        TextView tv_rank = holder.getView(R.id.tvRank);
        TextView tvLx = holder.getView(R.id.tvLx);
        if ("2".equals(type)){
            tvLx.setText("魅力值");
        }else {
            tvLx.setText("财富值");
        }
        ImageView im_head = holder.getView(R.id.imHead);
        // The level badge is the ImageView with id tvTime, and the badge drawable is set as its
        // background, not as its image.
        ImageView ivRoomLevel = holder.getView(R.id.tvTime);
        TextView tvIncome = holder.getView(R.id.tvIncome);
        tvIncome.setText(roomWealthDayBean.getNums());
        tv_servie.setText(roomWealthDayBean.getName());
        // The rank is the position plus 4, so the first row reads 4, the second 5, and so on down
        // the list.
        tv_rank.setText(holder.getAdapterPosition()+4+"");
        // The avatar is loaded with a CircleCrop transform, so it shows as a circle.
        Glide.with(mContext).load(roomWealthDayBean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(im_head);
        // Levels "1" to "10" each map to their own badge, "0" clears it to transparent, and any
        // other string gets the fallback drawable. A null level throws NullPointerException, as a
        // Java switch on a null String does.
        switch (roomWealthDayBean.getRoom_level()) {
            case "0":
                ivRoomLevel.setBackgroundResource(R.color.transparent);
                break;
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
            default:
                ivRoomLevel.setBackgroundResource(R.drawable.round_sp_room_hint);
                break;
        }
    }
}
