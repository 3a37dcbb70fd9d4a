/*
 * Shows a list of wealth records with pull-to-refresh and load-more, fetched through getWealth
 * with section "1". initData sets up the list and the two SmartRefreshLayout listeners, then sends
 * the first request. Each listener saves the layout it was given and calls autoRefresh or
 * loadMore, and both of those end in getCouponListInfo. The response goes to requestNetDataList,
 * which replaces or appends adapter rows according to isRefresh and then ends the matching
 * spinner. The id field carries the last row's id from one response into the next load-more
 * request.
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
import com.example.mowan.activity.DetailActivity;
import com.example.mowan.adpapter.ItemAlldiamondAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.AllWealthInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlldiamondFragment extends LazyFragment  {

    /**
     * Decides how requestNetDataList treats the next response: true replaces the shown rows, false
     * appends to them. It starts true, so the first request from initData behaves as a refresh.
     */
    private boolean isRefresh = true;
    private int mStart=1;
    /**
     * Id of the last row received so far. While it is "0", load-more requests send no id.
     */
    private String id="0";
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;
    private ItemAlldiamondAdapter mAdapter;
    /**
     * Whichever listener fired last stores its layout here. It stays null until the user pulls, so
     * the first load from initData ends no spinner.
     */
    private RefreshLayout mRefreshlayout;
    private DetailActivity detailActivity;

    @Override
    protected View initViews(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_order_diamond, viewGroup, false);
        return view;
    }

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the host activity is anything other than
        // DetailActivity. Every request reads junmpType from this activity.
        detailActivity= (DetailActivity) getActivity();
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no rows; they arrive from the first response.
        mAdapter = new ItemAlldiamondAdapter(getActivity(),null);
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
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                loadMore();
            }
        });
        // This is the first load, with isRefresh still true, so its rows replace the empty
        // adapter.
        getCouponListInfo();
    }

    /**
     * A refresh request sends no id, so it fetches the first page again.
     */
    private void autoRefresh() {
        isRefresh = true;
        getCouponListInfo();
    }

    private void loadMore() {
        isRefresh = false;
        mStart += 1;
        getCouponListInfo();
    }

    /**
     * Receives the rows of one response, or null for a failure or a null or empty page. On
     * refresh, an empty result leaves the rows already shown in place. On load-more, an empty
     * result marks the footer as having no more data.
     */
    private void requestNetDataList(List<AllWealthInfo> list
    ) {
        if (isRefresh) {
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

                    // Takes back the step that loadMore added, since no page arrived; it never
                    // goes below 1.
                    mStart--;
                }
                // Tells SmartRefreshLayout that no further pages exist, so the footer stops
                // offering load-more.
                mRefreshlayout.setNoMoreData(true);
            }
            if (mRefreshlayout != null) {
                mRefreshlayout.finishLoadMore();
            }
        }
    }
    private void getCouponListInfo(){

        Map<String , Object> params=new HashMap<>();
              params.put("type",detailActivity.junmpType);
              params.put("section","1");
              params.put("type_id","1");
        // Only a load-more after at least one non-empty page sends id. For example, if the last
        // row received had id "21", the next load-more carries id=21.
        if (!isRefresh && !("0").equals(id)){
              params.put("id",id);
        }
        HttpRequestUtil.getHttpRequest(true,params).getWealth(params).enqueue(new BaseCallback<List<AllWealthInfo>>() {
            @Override
            public void onSuccess(List<AllWealthInfo> list) {
                // A null list, an empty list and a failure all go through requestNetDataList
                // with null.
                if (list!=null){
                    Log.e("test","------>"+ GsonUtils.toJson(list));
                    if (list!=null&&list.size()>0){
                        requestNetDataList(list);
                        // Read from the last row after the rows are handed over, so the next
                        // load-more continues past it. Empty pages and failures leave id
                        // unchanged.
                        id=list.get(list.size() - 1).getId();
                    }else{
                        requestNetDataList(null);

                    }
                }else{
                    requestNetDataList(null);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                requestNetDataList(null);
            }
        });

    }
}
