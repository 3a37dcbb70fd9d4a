/*
 * Coupon picker for an order: initView sets up an empty list and immediately requests coupons for
 * the order's diamond price, filling the list when the request succeeds. The listener is set apart
 * from construction and checked at click time, so it may be attached any time before a tap; every
 * path through a row, 不使用优惠券 or the close icon ends in dismiss.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemddOrdeCouponAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CouponInfo;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 选择优惠券 - coupons usable on an order of the given diamond total. Picking one
 * reports category "1" with it; 不使用优惠券 reports "2" with null. Either closes the dialog.
 */
public class ChooseCoupuOrderDialog extends BaseDialog {
    /**
     * Sent to the server as the price parameter; the shown code does no local filtering by it.
     */
    private int priceDiamond;
    private ItemddOrdeCouponAdapter adapter;
    private ChooseOrderCopumInterface onOrderPayClick;

    public interface ChooseOrderCopumInterface {
        void onOrderPayClick(String category, CouponInfo couponInfo);
    }

    public ChooseCoupuOrderDialog(Context context, int priceDiamond) {
        super(context);
        this.priceDiamond = priceDiamond;
    }

    public void setOnOrderPayListener(ChooseOrderCopumInterface listener) {
        onOrderPayClick = listener;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_coupu_order;
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.im_order_x).setOnClickListener(this);
        findViewById(R.id.tv_no_coupon).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; the rows come only from getCouponList's response.
        adapter = new ItemddOrdeCouponAdapter(mContext, null, "1");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                if (onOrderPayClick != null) {
                    // Reads from the adapter's current data because the list is replaced when the
                    // response arrives; the callback parameter is named a, so adapter here is the
                    // field.
                    onOrderPayClick.onOrderPayClick("1", adapter.getData().get(position));
                }
                dismiss();
            }
        });
        getCouponList();
    }

    private void getCouponList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", "1");
        // Price goes as a string, e.g. 300 diamonds becomes "300".
        map.put("price", priceDiamond + "");
        HttpRequestUtil.getHttpRequest(true, map).getCoupon(map).enqueue(new BaseCallback<List<CouponInfo>>() {
            @Override
            public void onSuccess(List<CouponInfo> list) {
                adapter.setList(list);
            }

            @Override
            public void onFailed(String code, String message) {
                // On failure the server message is shown and the list stays as it was, empty on
                // first load.
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only 不使用优惠券 reports, with category "2" and no coupon; the close icon closes without
        // calling the listener.
        if (v.getId() == R.id.tv_no_coupon && onOrderPayClick != null) {
            onOrderPayClick.onOrderPayClick("2", null);
        }
        dismiss();
    }
}
