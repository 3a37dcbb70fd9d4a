/*
 * Shows a paged list of gift records, requested with type_id "2", in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh and load-more both go through getCouponListInfo. The shared
 * flag isRefresh is set first so the callback knows whether to replace the list or append to it.
 * Paging works by cursor: id holds the id of the last record received, and a load-more request
 * sends it so the server continues after that record. The first load runs from initData with
 * isRefresh already true.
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
import com.example.mowan.adpapter.ItemMyGiftWallAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.UsergiftListInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendGiftFragment extends LazyFragment {

    @ViewInject(value = R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(value = R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;

    /**
     * Layout from the last refresh or load-more gesture; it is still null during the first load
     * from initData, which is why the finish calls check it.
     */
    private RefreshLayout mRefreshlayout;

    private ItemMyGiftWallAdapter mAdapter;

    private boolean isRefresh = true;

    private int mStart = 1;
    /**
     * Cursor for the next page; "0" means nothing has been received yet, and in that case no id is
     * sent.
     */
    private String id = "0";

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_gift_wall, container, false);
    }

    @Override
    protected void initData() {

        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //给RecyclerView设置适配器
        mAdapter = new ItemMyGiftWallAdapter(getActivity(), null, "1");
        rvRecycleView.setAdapter(mAdapter);

        srlSmartOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                autoRefresh();
            }
        });

        srlSmartOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                loadMore();
            }
        });

        //初始化获取数据
        getCouponListInfo();
    }

    /**
     * isRefresh makes the next request start from the top and its result replace the list.
     */
    private void autoRefresh() {
        isRefresh = true;
        getCouponListInfo();
    }

    private void loadMore() {
        isRefresh = false;
        mStart++;
        getCouponListInfo();
    }

    /**
     * 数据加载完成，更改状态
     *
     * @param data
     */
    private void requestNetDataList(List<UsergiftListInfo> data) {
        // A refresh replaces the list only when data came back, so an empty or failed refresh
        // keeps what is already shown; a load-more appends, and an empty or failed page marks that
        // there is no more data.
        if (isRefresh) {
            if (data != null && data.size() > 0) {
                mAdapter.setList(data);
            }
            if (mRefreshlayout != null) mRefreshlayout.finishRefresh();
        } else {
            if (data != null && data.size() > 0) {
                mAdapter.addData(data);
            } else {
                mRefreshlayout.setNoMoreData(true);
            }
            if (mRefreshlayout != null) mRefreshlayout.finishLoadMore();
        }
    }

    private void getCouponListInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", "2");
        // Refresh requests leave out id so they start from the top; for example, after a page
        // ending with id "57", load-more sends id=57.
        if (!isRefresh && !"0".equals(id)) {
            map.put("id", id);
        }
        HttpRequestUtil.getHttpRequest(true, map)
                .getUsergiftListInfo(map)
                .enqueue(new BaseCallback<List<UsergiftListInfo>>() {
                    @Override
                    public void onSuccess(List<UsergiftListInfo> usergiftListInfos) {

                        if (usergiftListInfos != null) {
                            Log.e("test", "------>" + GsonUtils.toJson(usergiftListInfos));
                            if (usergiftListInfos != null && usergiftListInfos.size() > 0) {
                                requestNetDataList(usergiftListInfos);
                                // The cursor moves to the last record of every non-empty page,
                                // refreshes included, so a load-more after a refresh continues
                                // from the new first page.
                                id = usergiftListInfos.get(usergiftListInfos.size() - 1).getId();
                            } else {
                                requestNetDataList(null);
                            }
                        } else {
                            requestNetDataList(null);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure takes the same path as an empty reply, so the refresh or
                        // load-more indicator still stops.
                        requestNetDataList(null);
                    }
                });
    }


}
