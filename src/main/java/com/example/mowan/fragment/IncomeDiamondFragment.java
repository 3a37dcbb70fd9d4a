/*
 * Shows a paged list of diamond wealth records inside a DetailActivity, loaded lazily once the
 * page is visible. initData sets up the list and the pull-to-refresh layout, then sends the first
 * request. Refresh and load-more set isRefresh and call getCouponListInfo, whose callback hands
 * the returned list to requestNetDataList. That method either replaces or appends the adapter data
 * and stops the matching spinner. isRefresh and id carry the mode and the paging cursor from a
 * gesture to its asynchronous reply, so the mode must be set before each request is sent.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.activity.DetailActivity;
import com.example.mowan.adpapter.ItemAlldiamondAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.AllWealthInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeDiamondFragment extends LazyFragment {


    /**
     * Bound by ViewUtils.inject in LazyFragment.onCreateView, which runs before initData, so these
     * fields are non-null there.
     */
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;
    /**
     * The layout passed to the latest refresh or load-more callback; it stays null until the user
     * first pulls, so the first automatic load has no spinner to finish.
     */
    private RefreshLayout mRefreshlayout;
    private ItemAlldiamondAdapter mAdapter;
    /**
     * Chooses between replacing and appending the results; it starts true so the first load fills
     * the list.
     */
    private boolean isRefresh = true;
    /**
     * Page counter, raised by each load-more and lowered again when that page comes back empty; it
     * never drops below 1.
     */
    private int mStart = 1;
    /**
     * Paging cursor holding the id of the last item in the most recent non-empty reply; for
     * example, a reply ending with id "57" makes the next load-more send id=57, and "0" means
     * nothing has loaded yet.
     */
    private String id = "0";
    private DetailActivity detailActivity;


    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_diamond, container, false);
    }

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the host is not a DetailActivity; every request
        // reads junmpType through this reference.
        detailActivity = (DetailActivity) getActivity();
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; rows arrive through setList or addData.
        mAdapter = new ItemAlldiamondAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        srlSmartOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                autoRefresh();
            }
        });
        srlSmartOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                loadMore();
            }
        });
        getCouponListInfo();
    }


    /**
     * 下拉刷新
     */
    private void autoRefresh() {
        isRefresh = true;
        // A refresh request sends no id, so it starts again from the first page.
        getCouponListInfo();
    }


    /**
     * 加载更多刷新
     */
    private void loadMore() {
        isRefresh = false;
        mStart++;
        getCouponListInfo();
    }


    private void requestNetDataList(List<AllWealthInfo> list) {
        if (isRefresh) {
            // An empty refresh reply leaves the rows already shown in place rather than clearing
            // them.
            if (list != null && list.size() > 0) {
                mAdapter.setList(list);
            }
            if (mRefreshlayout != null) {
                mRefreshlayout.finishRefresh();
            }
        } else {
            if (list != null && list.size() > 0) {
                mAdapter.addData(list);
            } else {
                if (mStart > 1) {
                    // Undoes the increment from loadMore, so the counter stays on the last page
                    // that returned data.
                    mStart--;
                }
                // Stops further load-more gestures; a failed page lands here as well as an empty
                // one, since the failure callback also passes null.
                mRefreshlayout.setNoMoreData(true);
            }
            if (mRefreshlayout != null) {
                mRefreshlayout.finishLoadMore();
            }
        }
    }


    private void getCouponListInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", detailActivity.junmpType);
        params.put("section", "2");
        params.put("type_id", "1");
        // The cursor goes out only on load-more, and only after a non-empty reply has set it.
        if (!isRefresh && !"0".equals(id)) {
            params.put("id", id);
        }
        HttpRequestUtil.getHttpRequest(true, params).getWealth(params).enqueue(new BaseCallback<List<AllWealthInfo>>() {
            @Override
            public void onSuccess(List<AllWealthInfo> tModel) {

                if (tModel != null) {
                    Log.e("test","------>"+GsonUtils.toJson(tModel));
                    if (tModel != null && tModel.size() > 0) {
                        requestNetDataList(tModel);
                        // Read after the list is handed on, so the next load-more continues from
                        // the last item received.
                        id = tModel.get(tModel.size() - 1).getId();

                    } else {
                        requestNetDataList(null);
                    }
                } else {
                    requestNetDataList(null);
                }

            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                ToastUtil.showToast(getActivity(), errMsg);
                // Passing null still finishes the spinner for the current mode.
                requestNetDataList(null);
            }
        });
    }



}
