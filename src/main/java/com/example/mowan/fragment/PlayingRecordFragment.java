/*
 * Shows a paged list of orders requested with role "god", supporting pull-to-refresh and
 * load-more. Paging state is kept in fields: isRefresh, the page number mStart, the id cursor
 * taken from the last row, and the layout from the latest gesture. A refresh resets to page 1 and
 * cursor "0". A load-more goes to the next page and sends the cursor. Each response either
 * replaces or appends rows and ends the gesture, and a failed load-more rolls the page back. A
 * returned activity result updates one row's button texts in place.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemOrderPlayRecordAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.model.GodInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayingRecordFragment extends LazyFragment {
    @ViewInject(R.id.srlSmart)
    SmartRefreshLayout srlSmart;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.ll_no_content)
    LinearLayout ll_no_content;
    private ItemOrderPlayRecordAdapter mAdapter;
    /**
     * Holds the layout from the most recent gesture. It stays null until the first gesture, so the
     * initial load has nothing to finish.
     */
    private RefreshLayout mRefreshlayout;
    /**
     * Decides whether a response replaces or appends rows, and whether the refresh or the
     * load-more is finished.
     */
    private boolean isRefresh = true;
    /**
     * Id of the last row received. It is sent only for pages after the first.
     */
    private String id = "0";
    private int mStart = 1;
    private int service_id =0;
    private int service_type =0;
    private String service_level;
    List<GodInfo> mList;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_record, container, false);
    }

    @Override
    protected void initData() {
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is empty until the first response arrives.
        mAdapter = new ItemOrderPlayRecordAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        mAdapter.setOnPlayClickListener(onItemActionClick);
        srlSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                autoRefresh();
            }
        });
        srlSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                loadMore();
            }
        });
        // The first load runs as a refresh of page 1.
        getOrderListInfo();

    }


    /**
     * Reloads the list from page 1, replacing its rows.
     */
    ItemOrderPlayRecordAdapter.OnPlayClickListener onItemActionClick = new ItemOrderPlayRecordAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick() {
            MyLogger.d("接单", "刷新");
            autoRefresh();
        }
    };

    private void finishLoading() {
        if (mRefreshlayout != null) {
            if (isRefresh) {
                mRefreshlayout.finishRefresh();
            } else {
                mRefreshlayout.finishLoadMore();
            }
        }
    }

    private void autoRefresh() {
        isRefresh = true;
        mStart = 1;
        id = "0";
        getOrderListInfo();
    }

    private void loadMore() {
        isRefresh = false;
        // Example: after page 1 has loaded, this requests page 2 along with the id of page 1's
        // last row.
        mStart++;
        getOrderListInfo();
    }

    private void getOrderListInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("role","god");
        if (mStart > 1) {
            map.put("id", id);
        }
        map.put("page", mStart + "");
        HttpRequestUtil.getHttpRequest(true, map).getOrderListInfo(map)
                .enqueue(new BaseCallback<List<BeanInfo.DataBean>>() {
                    @Override
                    public void onSuccess(List<BeanInfo.DataBean> dataBeanList) {
                        MyLogger.d("订单列表", "支付成功");
                        // A null list changes nothing on screen apart from ending the refresh or load more.
                        if (dataBeanList == null) {
                            finishLoading();
                            return;
                        } else {
                            Log.e("test", "------>" + GsonUtils.toJson(dataBeanList));
                            // The cursor is updated only when rows actually arrived.
                            if (dataBeanList != null && dataBeanList.size() > 0) {
                                requestNetDataList(dataBeanList);
                                id = dataBeanList.get(dataBeanList.size() - 1).getId();
                            } else {
                                // Passing null shows the empty view during a refresh, or rolls
                                // back the page and marks no more data during a load-more.
                                requestNetDataList(null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String errorMessage) {
                        MyLogger.d("订单列表", "shs");
                        ToastUtil.showToast(getContext(), errorMessage);
                        // Example: if page 3 fails, mStart returns to 2, so the next load-more
                        // asks for page 3 again.
                        if (!isRefresh && mStart > 1) {
                            mStart--;
                        }
                        finishLoading();
                    }

                });
    }

    private void requestNetDataList(List<BeanInfo.DataBean> dataBeanList) {
        if (isRefresh) {
            // On refresh, an empty result hides the list and shows the empty-content view instead.
            if (dataBeanList!= null && dataBeanList.size() > 0) {
                mAdapter.setList(dataBeanList);
                srlSmart.setVisibility(View.VISIBLE);
                ll_no_content.setVisibility(View.GONE);
            } else{
                srlSmart.setVisibility(View.GONE);
                ll_no_content.setVisibility(View.VISIBLE);
            }

            if (mRefreshlayout != null) {
                mRefreshlayout.finishRefresh();
            }
        } else {
            if (dataBeanList != null && dataBeanList.size() > 0) {
                mAdapter.addData(dataBeanList);
            } else {
                // Example: if page 3 comes back empty, mStart returns to 2 and further load-more
                // is switched off.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes must both be 6. The returned intent carries a "position" extra,
        // a decimal string giving the row index in the adapter's data.
        if (requestCode == 6 && resultCode==6){
            if (data==null){
                return;
            }
            MyLogger.d("大神维权","大神维权");
            String position = data.getStringExtra("position");
            MyLogger.d("大神维权",position);
            int i = Integer.parseInt(position);
            // Two button texts are changed on the local row and only that row is redrawn, without
            // fetching from the server again.
            mAdapter.getData().get(i).getBtn_text().setTop_right("维权中");
            mAdapter.getData().get(i).getBtn_text().setBottom_right("等待后台审核");
            mAdapter.notifyItemChanged(i);

        }
    }


}
