/*
 * Shows a room's operation log (RecordListInfo) in rv_item_operating_record rows. Each row has the
 * time, the operator's name, a bracketed role, the affected data and a Chinese label for the
 * action. The action label comes from a string switch on operation_type, which maps the codes "1"
 * through "11" to fixed texts such as renaming the room, setting or removing managers, muting or
 * kicking.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.RecordListInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemOperatingRecordAdapter extends BaseQuickAdapter<RecordListInfo, BaseViewHolder> {
    private Context mContext;


    public ItemOperatingRecordAdapter(Context mContext, @Nullable List<RecordListInfo> data) {
        super(R.layout.rv_item_operating_record, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RecordListInfo item) {
        TextView tvCreateAt = helper.getView(R.id.tvCreate_at);
        TextView tvRight = helper.getView(R.id.tvRight);
        TextView tvSF = helper.getView(R.id.tvSF);
        TextView tvCZ = helper.getView(R.id.tvCZ);
        TextView tvPhone = helper.getView(R.id.tvPhone);

        tvCreateAt.setText(item.getCreate_at());
        tvRight.setText(item.getOperator_name());
        // The role is wrapped in full-width brackets, so a role of "管理" is shown as "【管理】".
        tvSF.setText("【" + item.getRole_name() + "】");
        // The datas field is shown as-is in the tvPhone view.
        tvPhone.setText(item.getDatas());
        // Switching on a String compares the values with equals, so each code must match exactly;
        // for example, "09" matches no case and the label is left unset.
        switch (item.getOperation_type()) {
            case "1":
                //1.修改房间名称
                tvCZ.setText("修改房间名称");
                break;
            case "2":
                //2.修改房间公告
                tvCZ.setText("修改房间公告");
                break;
            case "3":
                //3.修改房间封面
                tvCZ.setText("修改房间封面");
                break;
            case "4":
                //4.重置房间
                tvCZ.setText("重置房间");
                break;
            case "5":
                //5.设置超管
                tvCZ.setText("设置超管");
                break;
            case "6":
                //6.取消超管
                tvCZ.setText("取消超管");
                break;
            case "7":
                //7.设置管理
                tvCZ.setText("设置管理");
                break;
            case "8":
                //8.取消管理
                tvCZ.setText("取消管理");
                break;
            case "9":
                //9.禁言
                tvCZ.setText("禁言");
                break;
            case "10":
                //10.取消禁言
                tvCZ.setText("取消禁言");
                break;
            case "11":
                //11.踢出
                tvCZ.setText("踢出");
                break;

        }


    }


}
