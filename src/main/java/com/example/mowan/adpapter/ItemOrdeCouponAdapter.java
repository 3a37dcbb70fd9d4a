/*
 * Binds a list of CouponInfo records into rows of the rv_item_un_coupon layout through
 * BaseQuickAdapter, which calls convert for each row it shows. A type string fixed at construction
 * picks one of three background images for every row and decides whether the close button finishes
 * the hosting screen.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.activity.CouponActivity;
import com.example.mowan.model.CouponInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemOrdeCouponAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {
    /**
     * Must be a CouponActivity when type is "1", because the close handler casts it to that class.
     */
    private Context mContext;
    /**
     * Read only in convert, where "1", "2" or "3" each select a background and any other value
     * sets none.
     */
    private String type;

    public ItemOrdeCouponAdapter(Context context, @Nullable List<CouponInfo> data,String mtype) {
        super(R.layout.rv_item_un_coupon,data);
        mContext=context;
        type=mtype;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder helper, CouponInfo coupon) {
        RelativeLayout relativeLayout=helper.getView(R.id.re_coupon);
        TextView mTvCouponValue=helper.getView(R.id.tv_coupon_value);
        TextView mTvCouponMinAmount=helper.getView(R.id.tv_coupon_min_amount);
        TextView mTvCouponName=helper.getView(R.id.tv_coupon_name);
        TextView mTvCouponRemark=helper.getView(R.id.tv_coupon_remark);
        TextView mTvCouponTimeAfter=helper.getView(R.id.tv_coupon_time_after);
        Button mBuClose=helper.getView(R.id.bu_close);

        // Because type never changes, every row gets the same background; with any other type the
        // layout's own background is left as is.
        if("1".equals(type)){
            relativeLayout.setBackgroundResource(R.mipmap.icon_uncoupon);
        }else if("2".equals(type)){
            relativeLayout.setBackgroundResource(R.mipmap.icon_uncouponuse);
        }else if("3".equals(type)){
            relativeLayout.setBackgroundResource(R.mipmap.icon_uncouponed);
        }
        mTvCouponValue.setText(coupon.getValue());
        // Wraps the minimum diamond amount in fixed text to build the usage-threshold label.
        mTvCouponMinAmount.setText("满"+coupon.getCoupon_min_diamond()+"钻可用");
        mTvCouponName.setText(coupon.getName());
        mTvCouponRemark.setText(coupon.getRemark());
        mTvCouponTimeAfter.setText("到期时间：2020-12-09");
        // Only type "1" gets a click handler, and a click finishes the activity.
        if("1".equals(type)){
            mBuClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CouponActivity)mContext).finish();
                }
            });
        }
    }
}
