/*
 * Binds RoomManagementGaiInfo rows showing a cover image, title, room ID and owner ID. Each row
 * has two links: one opens OperatingRecordActivity with the room ID under "room_id", and the other
 * opens EditRoomActivity with the whole item under "data".
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.activity.EditRoomActivity;
import com.example.mowan.activity.OperatingRecordActivity;
import com.example.mowan.model.RoomManagementGaiInfo;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemRoomManagementAdapter extends BaseQuickAdapter<RoomManagementGaiInfo, BaseViewHolder> {

    private Context mContext;

    public ItemRoomManagementAdapter(Context context, @Nullable List<RoomManagementGaiInfo> data) {
        super(R.layout.rv_item_room_management, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RoomManagementGaiInfo dataBean) {
        ImageView im_room = holder.getView(R.id.imRoom);
        TextView tv_title = holder.getView(R.id.tvTitle);
        TextView tv_room_id = holder.getView(R.id.tvRoom_id);
        TextView tv_pretty_rid = holder.getView(R.id.tvPretty_rid);
        TextView tv_xgzl = holder.getView(R.id.tvXGZL);
        tv_title.setText(dataBean.getTitle());
        // The labels are prefixed to the raw IDs, so a null ID shows as the label followed by
        // "null".
        tv_room_id.setText("房间ID：" + dataBean.getRoom_id());
        tv_pretty_rid.setText("房主ID：" + dataBean.getPretty_rid());
        TextView tv_czjl = holder.getView(R.id.tvCZJL);
        GlideUtil.setPictureUrl(mContext, im_room, dataBean.getCover(), 10, R.mipmap.img_default_head);
        tv_czjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bind sets new listeners that capture this row's dataBean, so a recycled
                // view sends the ID of the row it currently shows.
                mContext.startActivity(new Intent(mContext, OperatingRecordActivity.class).putExtra("room_id", dataBean.getRoom_id()));
            }
        });
        tv_xgzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditRoomActivity.class);
                // putExtra accepts an object only as Serializable or Parcelable, so this call
                // needs RoomManagementGaiInfo to be one of them.
                intent.putExtra("data", dataBean);
                mContext.startActivity(intent);
            }
        });
    }
}
