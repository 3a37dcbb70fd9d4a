/*
 * Shows a paged list of coupons requested with type_id "1" and reloads it on pull-down. initData
 * sets up the list and the refresh listener, then starts the first request; a pull resets the page
 * to 1 and requests again. getCouponListInfo sends type_id and the current page, and both callback
 * paths pass their result to requestNetDataList. requestNetDataList either replaces or appends
 * items and closes the matching indicator. The fields isRefresh, mStart and mRefreshlayout carry
 * state between the request and the reply.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemOrdeCouponAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CouponInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可使用优惠券
 */
public class UnusedCouponFragment extends LazyFragment {


    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;

    private ItemOrdeCouponAdapter mAdapter;
    /**
     * Only assigned inside onRefresh, so it is still null while the first load started from
     * initData runs.
     */
    private RefreshLayout mRefreshlayout;
    //是否刷新了数据
    private boolean isRefresh = true;
    //页码数
    private int mStart = 1;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_coupon, container, false);
    }

    @Override
    protected void initData() {
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no items and gets the same "1" that the request sends as
        // type_id.
        mAdapter = new ItemOrdeCouponAdapter(getActivity(), null,"1");
        rvRecycleView.setAdapter(mAdapter);

        srlSmartOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                autoRefresh();
            }
        });

        // First load: isRefresh is true and mStart is 1, so the reply takes the replace branch of
        // requestNetDataList.
        getCouponListInfo();


    }

    private void autoRefresh() {
        // Both values must be reset before the request, because getCouponListInfo reads mStart now
        // and requestNetDataList reads isRefresh when the reply arrives.
        isRefresh = true;
        mStart = 1;
        getCouponListInfo();
    }

    /**
     * 刷新列表数据
     *
     * @param dataList
     */
    private void requestNetDataList(List<CouponInfo> dataList) {
        // The refresh branch replaces the whole list: a reply of 3 coupons leaves exactly those 3
        // on screen.
        if (isRefresh) {
            if (dataList != null) {
                // An empty page clears the items; a failure or a null list keeps them.
                mAdapter.setList(dataList);
            }

            if (mRefreshlayout != null) {
                mRefreshlayout.finishRefresh();
            }

        } else {
            if (dataList != null && dataList.size() > 0) {
                mAdapter.addData(dataList);
            } else {
                // Rolls back the page that came back empty: if page 3 returns nothing, mStart goes
                // back to 2. Page 1 never drops below 1.
                if (mStart > 1) {
                    mStart--;
                }
                mRefreshlayout.setNoMoreData(true);
            }
            if (mRefreshlayout != null) {
                mRefreshlayout.finishLoadMore();
            }
        }
    }


    /**
     * 获取优惠券列表数据
     */
    private void getCouponListInfo() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("type_id", "1");
        // The page number is copied into the map when the request is built, so later changes to
        // mStart don't affect a request already sent.
        hashMap.put("page", mStart);

        HttpRequestUtil.getHttpRequest(true, hashMap).getCoupon(hashMap).enqueue(new BaseCallback<List<CouponInfo>>() {
            @Override
            public void onSuccess(List<CouponInfo> data) {

                // A null data field is handled like an empty page, so an open refresh
                // indicator is still finished on this path.
                if (data == null) {
                    requestNetDataList(null);
                    return;
                }

                Log.e("test", "------>" + GsonUtils.toJson(data));

                if (data != null && data.size() > 0) {
                    requestNetDataList(data);
                } else {
                    // An empty page goes on as an empty list, so a refresh clears the old items.
                    requestNetDataList(data);
                }

            }

            @Override
            public void onFailed(String code, String message) {
                // A failure passes null, so a refresh keeps the current items but still closes the
                // indicator when one is set.
                requestNetDataList(null);
            }
        });
    }

}
