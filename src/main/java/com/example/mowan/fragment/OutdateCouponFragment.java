/*
 * Lists expired coupons (type "3") with pull-to-refresh. initData wires the adapter and refresh
 * listener and loads page 1, and every later load comes from autoRefresh. isRefresh is only ever
 * set to true here, so requestNetDataList always takes its refresh branch.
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

//优惠卷  过期   页面
public class OutdateCouponFragment extends LazyFragment {
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    /**
     * Built with "3", the same type the request sends as type_id.
     */
    private ItemOrdeCouponAdapter mAdapter;
    private boolean isRefresh = true;
    /**
     * Only autoRefresh assigns it, and always to 1, so every request asks for page 1.
     */
    private int mStart = 1;
    /**
     * Stays null until the user pulls to refresh, so the initial load finishes no indicator.
     */
    private RefreshLayout mRefreshlayout;


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_order_coupon, container, false);
    }

    @Override
    protected void initData() {


        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no rows; the third argument matches the expired type_id.
        mAdapter = new ItemOrdeCouponAdapter(getActivity(), null,"3");
        rvRecycleView.setAdapter(mAdapter);
        srlSmartOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;

                // Reloads page 1 and replaces the list.
                autoRefresh();
            }
        });
        // Initial load with isRefresh true and mStart 1.
        getCouponListInfo();

    }
    private void autoRefresh() {
        isRefresh = true;
        mStart = 1;
        getCouponListInfo();
    }
    /**
     * On refresh a non-empty result replaces the rows, while an empty or failed result keeps the
     * rows already shown and only stops the indicator.
     */
    private void requestNetDataList(List<CouponInfo> dataList) {
        if (isRefresh) {
            if (dataList != null && dataList.size() > 0) {
                mAdapter.setList(dataList);
            }

            if (mRefreshlayout != null) {
                mRefreshlayout.finishRefresh();
            }
        } else {
            if (dataList != null && dataList.size() > 0) {
                mAdapter.addData(dataList);
            } else {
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

    //获取优惠卷列表
    private void getCouponListInfo() {
        Map<String, Object> params = new HashMap();
        //优惠券类型：3 已过期
        params.put("type_id", "3");
        // Page goes out as an Integer here, not as a String.
        params.put("page",  mStart);
        HttpRequestUtil.getHttpRequest(true, params) .getCoupon(params).enqueue(new BaseCallback<List<CouponInfo>>() {
                    @Override
                    public void onSuccess(List<CouponInfo> result) {
                        // A null result leaves the list alone and still finishes the refresh
                        // indicator.
                        if (result != null) {
                            Log.e("test3", "------>" + GsonUtils.toJson(result));
                            if (result != null && result.size() > 0) {
                                requestNetDataList(result);
                            } else {
                                requestNetDataList(null);
                            }
                        } else {
                            requestNetDataList(null);
                        }
                    }
                    @Override
                    public void onFailed(String code, String message) {
                        // A failure takes the same path as an empty result, with no message to the
                        // user.
                        requestNetDataList(null);
                    }
                }
        );
    }
}
