/*
 * Shows a paged list of operation records for the room whose id comes in the "room_id" extra, with
 * pull-to-refresh and load-more. Each gesture stores its RefreshLayout and sets isRefresh and
 * mStart, then getuserservices sends room_id and page. Results go to requestNetDataList, which
 * replaces the rows on a refresh and appends them on a load-more. Failures and null bodies go to
 * finishLoading. The callbacks read isRefresh and mStart when the response arrives, so these two
 * fields decide how each response is handled.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemOperatingRecordAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.RecordListInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatingRecordActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;
    /**
     * Created with null data; rows appear only after the first non-empty response.
     */
    private ItemOperatingRecordAdapter mAdapter;
    /**
     * Starts true, so the first load from initView replaces the rows the same way a refresh does.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent to the server; it starts at 1.
     */
    private int mStart = 1;
    /**
     * Stays null until the user makes the first gesture, so the initial load from initView has no
     * indicator to finish; this is why the null checks below exist.
     */
    private RefreshLayout mRefreshlayout;
    private String room_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operating_record);
        ViewUtils.inject(this);
        initView();
        setTitle("操作记录");
    }

    private void initView() {
        room_id = getIntent().getStringExtra("room_id");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemOperatingRecordAdapter(this, null);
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
        getuserservices();
    }

    private void autoRefresh() {
        isRefresh = true;
        mStart = 1;
        getuserservices();
    }

    private void loadMore() {
        isRefresh = false;
        // Moves to the next page, e.g. from 1 to 2. finishLoading or requestNetDataList moves it
        // back if that page fails or comes back empty.
        mStart = mStart + 1;
        getuserservices();
    }

    private void getuserservices() {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);
        map.put("page", mStart);
        HttpRequestUtil.getHttpRequest(true, map).getopRecordList(map).enqueue(new BaseCallback<List<RecordListInfo>>() {
            @Override
            public void onSuccess(List<RecordListInfo> recordListInfos) {
                // A null body finishes any refresh or load-more indicator and returns here.
                // The failure path does the same.
                if (recordListInfos == null) {
                    finishLoading();
                    return;
                }
                Log.e("操作记录", "------>" + GsonUtils.toJson(recordListInfos));
                if (recordListInfos != null){
                    Log.e("test", "------>" + GsonUtils.toJson(recordListInfos));
                    // An empty list is passed on as null. requestNetDataList treats the two the
                    // same way.
                    if (recordListInfos != null && recordListInfos.size() > 0) {
                        requestNetDataList(recordListInfos);
                    } else {
                        requestNetDataList(null);
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(OperatingRecordActivity.this, message);
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        if (isRefresh) {
            if (mRefreshlayout != null)
                mRefreshlayout.finishRefresh();
        } else {
            // Gives the page back after a failed load-more. For example, if page 3 fails, mStart
            // returns to 2 and the next load-more asks for 3 again; it never goes below 1.
            if (mStart > 1) mStart--;
            if (mRefreshlayout != null)
                mRefreshlayout.finishLoadMore();
        }
    }

    private void requestNetDataList(List<RecordListInfo> list) {
        if (isRefresh) {
            // A refresh that returns no rows keeps the current rows, because setList is skipped.
            if (list != null && list.size() > 0)
                mAdapter.setList(list);
            if (mRefreshlayout != null)
                mRefreshlayout.finishRefresh();
        } else {
            if (list != null && list.size() > 0) {
                mAdapter.addData(list);
            } else {
                // An empty page moves mStart back to the last page that had rows and stops further
                // load-more attempts with setNoMoreData.
                if (mStart > 1) mStart--;
                mRefreshlayout.setNoMoreData(true);
            }
            if (mRefreshlayout != null)
                mRefreshlayout.finishLoadMore();
        }
    }

}
