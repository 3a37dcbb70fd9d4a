/*
 * Shows the players offering one service, with pull-to-refresh and load-more turned off. initData
 * reads the service id from the PlayHomeInfo argument under "key", sets up the list and item taps,
 * and runs queryData. queryData sends the filter fields type and duanwei, which the parent changes
 * through updata. onVisible reports the stored filters back through ChlidToParent so the parent
 * can match its controls. Tapping a row opens PlayDetailsActivity with that player's pretty uid.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.adpapter.ItemPlayAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.GodInfo;
import com.example.mowan.model.PlayHomeInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//陪玩列表页面
public class PalyItemFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.srlSmart)
    SmartRefreshLayout srlSmart;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.ll_no_content)
    LinearLayout ll_no_content;
    private ItemPlayAdapter mAdapter;
    List<GodInfo> mList;
    /**
     * Only loadMore sets this to false, and load-more is off, so responses replace the list.
     */
    private boolean isRefresh = true;
    private int mStart = 1;
    /**
     * Stays null until a pull-to-refresh, so the first query finishes no indicator.
     */
    private RefreshLayout mRefreshlayout;
    private int service_id = 0;
    private int service_type = 0;
    private String service_level;


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_paly_item, container, false);
    }

    @Override
    protected void initData() {
        // Without arguments, service_id stays 0 and the query still runs.
        Bundle arguments = getArguments();
        PlayHomeInfo serializable;
        if (arguments==null){
            LogUtils.e("-----arguments == null-----");
        }else {
            LogUtils.e("-----arguments == null-----");
            // Resets the filters and page before reading the service id, so this start always
            // queries without filters.
            type =0;
            duanwei="";
            mStart=1;
            // The "key" argument must be a PlayHomeInfo whose id parses as an int, or
            // Integer.parseInt throws NumberFormatException.
            serializable  = (PlayHomeInfo) arguments.getSerializable("key");
            String title = serializable.getTitle();
            service_id = Integer.parseInt(serializable.getId());
            LogUtils.e("++++=======>"+ (title==null?"null":title));
        }
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ItemPlayAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);

        srlSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                autoRefresh();
            }
        });
        // With load-more off, pulling up does not reach the listener below.
        srlSmart.setEnableLoadMore(false);//关闭分页
        srlSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                loadMore();
            }
        });
        //======================================================================================点击监听-
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<?> data = adapter.getData();
                // The adapter data is untyped here, so each item is cast to GodInfo to read the
                // uid passed as "uid".
                getActivity().startActivity(new Intent(getActivity(), PlayDetailsActivity.class).putExtra("uid",((GodInfo)data.get(position)).getPretty_uid()));
            }
        });
        queryData();
    }
    /**
     * Builds the query from service_id, the filters, sex 0 and mStart. Example: after updata(2,
     * true, "x", 1) it sends service_type 2 and service_level "x" for the same service.
     */
    private void queryData() {
        Map<String, Object> params = new HashMap();
        params.put("service_id", service_id);
        params.put("service_type", type);
        params.put("service_level", duanwei);
        params.put("sex", 0);
        params.put("page", mStart);
        // Unlike the other requests here, this one is built with false and no params.
        HttpRequestUtil.getHttpRequest(false, null).queryGodData(params).enqueue(new BaseCallback<List<GodInfo>>() {@Override
        public void onSuccess(List<GodInfo> result) {

            // A null result is handled like an empty page, so the refresh indicator stops.
            if (result != null) {
                LogUtils.e("------>" + GsonUtils.toJson(result));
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
                ToastUtil.showToast(getContext(),message);
                requestNetDataList(null);
            }
        }.setContext(getActivity()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }



    private void autoRefresh() {
        isRefresh = true;
        mStart = 1;
        queryData();
    }

    private void loadMore() {
        isRefresh = false;
        mStart++;
        queryData();
    }

    /**
     * The refresh branch replaces rows and toggles the empty view; the load-more branch appends
     * rows or marks no more data and steps mStart back.
     */
    private void requestNetDataList(List<GodInfo> dataList) {
        if (isRefresh) {
            if (dataList != null && dataList.size() > 0) {
                mAdapter.setList(dataList);
                srlSmart.setVisibility(View.VISIBLE);
                ll_no_content.setVisibility(View.GONE);
            } else {
                srlSmart.setVisibility(View.GONE);
                ll_no_content.setVisibility(View.VISIBLE);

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

    /**
     * type is sent as service_type and duanwei as service_level; isDuanwei and position are only
     * stored and passed back through onVisible.
     */
    private int type=0;
    private boolean isDuanwei = false;
    private String duanwei = "";
    private int position = -1;
    /**
     * Stores the new filters and queries again without resetting mStart or isRefresh, so the
     * result replaces the current rows.
     */
    public void  updata(int type ,boolean isDuanwei,String duanwei,int position){
        LogUtils.e("点击标签  》"+type+"--->"+isDuanwei);
        this.type=type;
        this.isDuanwei=isDuanwei;
        this.duanwei=duanwei;
        this.position=position;
        queryData();
    }
    /**
     * Lets the parent receive the fragment's current filter state.
     */
    public  interface ChlidToParent{ public  void click(int p, boolean isDuanwei, String duanwei, int position) ;};
     public ChlidToParent chlidToParent;
    public void setChlidItemClick(ChlidToParent chlidToParent){
        this.chlidToParent = chlidToParent;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtils.e("-----onVisible----");
        if (chlidToParent!=null){
            chlidToParent.click(type,isDuanwei,duanwei,position);
        }else {
            Log.e("test", "-----chlidToParent != null----");
        }
    }
}
