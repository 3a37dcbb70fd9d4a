/*
 * Binds PlayQualificationInfon rows with a service icon, title, price, review status text and
 * price unit. A checkbox shows whether the row is the main one and appears only for rows whose
 * status is "2".
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.PlayQualificationInfon;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemQualificationAdapter extends BaseQuickAdapter<PlayQualificationInfon, BaseViewHolder> {

    private Context mContext;

    public ItemQualificationAdapter(Context context, @Nullable List<PlayQualificationInfon> data) {
        super(R.layout.rv_item_qualification, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PlayQualificationInfon dataBean) {
        ImageView im_servie = holder.getView(R.id.imServie);
        TextView tv_title = holder.getView(R.id.tvTitle);
        TextView tv_status = holder.getView(R.id.tvStatus);
        TextView tv_price = holder.getView(R.id.tvPrice);
        TextView tv_calculate_id = holder.getView(R.id.tvCalculate_id);
        CheckBox cbGetMessage = holder.getView(R.id.cbGetMessage);
        tv_title.setText(dataBean.getTitle());
        tv_price.setText(dataBean.getPrice());
        GlideUtil.setPictureUrl(mContext, im_servie, dataBean.getIcon(), 10, R.mipmap.img_default_head);
        // is_main "1" checks the box and any other value, null included, unchecks it, so a
        // recycled view never keeps an old check.
        if ("1".equals(dataBean.getIs_main())) {
            cbGetMessage.setChecked(true);
        } else {
            cbGetMessage.setChecked(false);
        }
        // The checkbox is visible only for status "2". Other values clear the status text and
        // hide the checkbox.
        if ("1".equals(dataBean.getResume_status())) {
            tv_status.setText("待审核");
            cbGetMessage.setVisibility(View.GONE);
        } else if ("2".equals(dataBean.getResume_status())) {
            tv_status.setText("接单中");
            cbGetMessage.setVisibility(View.VISIBLE);

        } else if ("3".equals(dataBean.getResume_status())) {
            tv_status.setText("审核拒绝");
            cbGetMessage.setVisibility(View.GONE);
        } else {
            tv_status.setText("");
            cbGetMessage.setVisibility(View.GONE);
        }
        // 这个是商品 计算方式
        String calculate_id = dataBean.getCalculate_id();
        if ("1".equals(calculate_id)) {//半小时
            tv_calculate_id.setText("元/半小时");
        } else if ("2".equals(calculate_id)) {//1小时
            tv_calculate_id.setText("元/小时");
        } else if ("3".equals(calculate_id)) {//1局
            tv_calculate_id.setText("元/局");
        } else if ("4".equals(calculate_id)) {//1次
            tv_calculate_id.setText("元/次");
        } else if ("5".equals(calculate_id)) {//1首
            tv_calculate_id.setText("元/首");
        } else {
            tv_calculate_id.setText("");
        }
        // The listener has an empty body, so a tap only toggles the checkbox's own checked state
        // and changes no data.
        cbGetMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
