/*
 * Shows a paged list of coupons requested with type_id "2" and reloads it on pull-down, in the
 * same way as the type_id "1" list. initData sets up the list and refresh listener and starts the
 * first load; a pull resets mStart to 1 and requests again. Each reply goes through
 * requestNetDataList. Unlike the "1" list, a refresh here replaces items only when the reply has
 * at least one entry, and an empty success is turned into null before that step.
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
 * 不可使用优惠券
 */
public class UsedCouponFragment extends LazyFragment {

    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;

    private ItemOrdeCouponAdapter mAdapter;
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
        // The adapter is built with no items and the same "2" flag that the request sends as
        // type_id.
        mAdapter = new ItemOrdeCouponAdapter(getActivity(), null,"2");
        rvRecycleView.setAdapter(mAdapter);

        srlSmartOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                autoRefresh();
            }
        });

        // Initial load, with isRefresh true and page 1.
        getCouponListInfo();
    }

    private void autoRefresh() {
        // Set before the request because the reply handler decides between replace and append from
        // isRefresh.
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
        if (isRefresh) {
            // An empty or null refresh reply leaves the old items in place; only a non-empty list
            // replaces them.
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
                // Example: page 4 comes back empty, so mStart becomes 3 and the indicator is told
                // there is no more data.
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
        hashMap.put("type_id", "2");
        // The page is taken from mStart at the moment the request is built.
        hashMap.put("page", mStart);

        HttpRequestUtil.getHttpRequest(true, hashMap).getCoupon(hashMap).enqueue(new BaseCallback<List<CouponInfo>>() {
            @Override
            public void onSuccess(List<CouponInfo> data) {

                // A null data field is handled like an empty page and then returns early.
                if (data == null) {
                    requestNetDataList(null);
                    return;
                }

                Log.e("test2", "------>" + GsonUtils.toJson(data));

                if (data != null && data.size() > 0) {
                    requestNetDataList(data);
                } else {
                    // An empty list is turned into null here, so in the refresh branch it is
                    // treated the same as a failure.
                    requestNetDataList(null);
                }

            }

            @Override
            public void onFailed(String code, String message) {
                // A failure only closes the indicator. Items stay as they are.
                requestNetDataList(null);
            }
        });
    }
}
