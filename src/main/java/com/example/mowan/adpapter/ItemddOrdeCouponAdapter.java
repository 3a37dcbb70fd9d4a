/*
 * Binds CouponInfo entries to rows of rv_item_dd_coupon. The type string given at construction
 * selects one of three coupon backgrounds for every row. convert fills in value, minimum-spend
 * text, name and remark from each item.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.CouponInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemddOrdeCouponAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {


    private Context mContext;
    /**
     * Type shared by all rows; "1", "2" and "3" each map to their own background image in convert.
     */
    private String type;

    public ItemddOrdeCouponAdapter(Context context, @Nullable List<CouponInfo> data, String typeStr) {
        super(R.layout.rv_item_dd_coupon, data);
        mContext = context;
        type = typeStr;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, CouponInfo item) {

        RelativeLayout re_coupon = helper.getView(R.id.re_coupon);
        TextView tv_coupon_value = helper.getView(R.id.tv_coupon_value);
        TextView tv_coupon_min_amount = helper.getView(R.id.tv_coupon_min_amount);
        TextView tv_coupon_name = helper.getView(R.id.tv_coupon_name);
        TextView tv_coupon_remark = helper.getView(R.id.tv_coupon_remark);
        TextView tv_coupon_time_after = helper.getView(R.id.tv_coupon_time_after);

        // The background depends only on the adapter-wide type, not on the item, so all rows of
        // one adapter share it; a type outside "1" to "3" sets no background at all.
        if ("1".equals(type)) {
            re_coupon.setBackgroundResource(R.mipmap.icon_uncoupon);
        } else if ("2".equals(type)) {
            re_coupon.setBackgroundResource(R.mipmap.icon_uncouponuse);
        } else if ("3".equals(type)) {
            re_coupon.setBackgroundResource(R.mipmap.icon_uncouponed);
        }

        tv_coupon_value.setText(item.getValue());
        // Wraps the coupon_min_diamond value in fixed text, so a value of 100 yields the prefix,
        // "100", then the suffix.
        tv_coupon_min_amount.setText("满" + item.getCoupon_min_diamond() + "钻可用");
        tv_coupon_name.setText(item.getName());
        tv_coupon_remark.setText(item.getRemark());
        tv_coupon_time_after.setText("到期时间：2020-12-09");
    }
}
