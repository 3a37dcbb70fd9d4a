/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more, and reacts to
 * payment results pushed as NIM custom notifications. initData registers the notification
 * observer, wires the adapter and both refresh listeners, then loads page 1. autoRefresh and
 * loadMore set isRefresh and mStart before calling getOrderListInfo, and requestNetDataList reads
 * isRefresh to choose between replacing and appending rows. A "success" notification stores
 * out_trade_no and starts getPayOrderCat, whose "ok" status leads to getPayOrder and then a full
 * reload. onActivityResult patches the button texts of single rows by position, and onDestroy
 * removes the observer.
 */
package com.example.mowan.fragment;

import android.app.Activity;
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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemOrderPlayAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.model.GodInfo;
import com.example.mowan.model.StatusPayInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订单记录 页面
public class OrderRecordFragment extends LazyFragment {
    /**
     * Hidden when a refresh returns no orders, with ll_no_content shown in its place.
     */
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.ll_no_content)
    LinearLayout ll_no_content;
    /**
     * Created in initData; getPayOrder also reads the order number to submit from it.
     */
    private ItemOrderPlayAdapter mAdapter;
    List<GodInfo> mList;
    /**
     * Set to true by autoRefresh and to false by loadMore; requestNetDataList uses it to replace
     * or append rows.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page number. loadMore raises it before the request, and an empty page lowers it
     * again.
     */
    private int mStart = 1;
    /**
     * Captured from the first refresh or load-more callback, so it is null during the initial load
     * from initData and no indicator is finished then.
     */
    private RefreshLayout mRefreshlayout;
    private int service_id = 0;
    private int service_type = 0;
    private String service_level;
    /**
     * Paging cursor: the id of the last item of the latest non-empty page. It is sent only when
     * mStart > 1 and reset to "0" on refresh.
     */
    private String id="0";//分页请求api id
    /**
     * Written by each notification and read when the two payment requests are built, so it holds
     * the value of the latest notification at that moment.
     */
    private String out_trade_no;//商户订单号
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_order_record, container, false);
    }
    @Override
    protected void initData() {
        // Must be paired with the false call in onDestroy on the same observer instance.
        registerCustomMessageObservers(true);
        //====================订单状态==================================================================================
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no rows; the first response fills it.
        mAdapter = new ItemOrderPlayAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        // An item action reported by the adapter triggers a full reload from page 1.
        mAdapter.setOnPlayClickListener(onItemActionClick);
        srlSmartOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Kept so requestNetDataList can stop this indicator when the response arrives.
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

        // Initial load runs with isRefresh true and mStart 1, so its result replaces the list.
        getOrderListInfo();
    }

    ItemOrderPlayAdapter.OnPlayClickListener onItemActionClick= new ItemOrderPlayAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick() {
            MyLogger.d("陪玩","刷新");
            autoRefresh();
        }
    };
    /**
     * Parses the notification content as JSON. Only result_code "success" starts payment
     * verification; malformed JSON is caught and logged.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification cn) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(cn.getContent());
                String result_code = jsonObject.getString("result_code");
                String pay_way = jsonObject.getString("pay_way");
                String order_no = jsonObject.getString("order_no");
                // Stored before the result_code check, so it is updated even for a failed payment.
                out_trade_no=jsonObject.getString("out_trade_no");//商户订单号
                if ("success".equals(result_code)) {
                    getPayOrderCat(pay_way,order_no);
                }
            } catch (JSONException e) {
                LogUtil.e("mowan", e.getMessage());
            }
        }
    };
    /**
     * true adds and false removes customNotificationObserver, so the field must keep the same
     * instance for removal to match.
     */
    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }
    /**
     * Resets to page 1 and cursor "0" so the response replaces the list.
     */
    private void autoRefresh() {
        isRefresh = true;
        mStart = 1;
        id="0";
        getOrderListInfo();
    }
    /**
     * Example: from page 2 this requests page 3 with the id of the last loaded item; if page 3 is
     * empty, requestNetDataList sets mStart back to 2.
     */
    private void loadMore() {
        isRefresh = false;
        mStart++;
        getOrderListInfo();
    }
    //获取订单列表
    private void getOrderListInfo() {

        // Example: mStart 3 sends role "user", id set to the last loaded id, and page "3"; on page
        // 1 the id key is left out.
        Map params = new HashMap();
        params.put("role", "user");
        if (mStart>1){
            params.put("id", id);//分页
        }
        params.put("page", mStart + "");
        HttpRequestUtil.getHttpRequest(true, params).getOrderListInfo(params)
                .enqueue(new BaseCallback<List<BeanInfo.DataBean>>() {
                             @Override
                             public void onSuccess(List<BeanInfo.DataBean> result) {
                                 // A null or empty response goes to requestNetDataList(null): an
                                 // empty view on refresh, or no more data on load-more.
                                 if (result != null) {

                                     Log.e("test", "------>" + GsonUtils.toJson(result));
                                     if (result != null && result.size() > 0) {
                                         requestNetDataList(result);
                                         // The cursor moves only on a non-empty page, so an empty
                                         // page keeps the previous id for the next try.
                                         id = result.get(result.size() - 1).getId();
                                     } else {
                                         requestNetDataList(null);
                                     }
                                 } else {
                                     requestNetDataList(null);
                                 }
                             }

                             @Override
                             public void onFailed(String code, String message) {
                                 MyLogger.d("订单列表","shs");
                                 ToastUtil.showToast(getContext(),message);
                                 requestNetDataList(null);
                             }
                         }
                );
    }

    /**
     * The refresh branch replaces the list and swaps in the empty view when nothing came back; the
     * load-more branch appends rows or marks the end.
     */
    private void requestNetDataList(List<BeanInfo.DataBean> dataList) {
        if (isRefresh) {
            if (dataList != null && dataList.size() > 0) {
                mAdapter.setList(dataList);
                srlSmartOrder.setVisibility(View.VISIBLE);
                ll_no_content.setVisibility(View.GONE);
            } else {
                // Only visibility changes here; the adapter keeps whatever rows it had before.
                srlSmartOrder.setVisibility(View.GONE);
                ll_no_content.setVisibility(View.VISIBLE);
            }
            if (mRefreshlayout != null) {
                mRefreshlayout.finishRefresh();
            }
        } else {
            if (dataList != null && dataList.size() > 0) {
                mAdapter.addData(dataList);
            } else {
                // Steps back so the next load-more asks for the same page again; the guard keeps
                // mStart at 1 or above.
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
    public void onResume() {
        super.onResume();

    }

    /**
     * The position of the affected row comes back as a String extra and is parsed with
     * Integer.parseInt, which throws on a non-numeric value. Only request code 0 is checked, and
     * only in the first branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Review finished: the row's buttons change to "已完成" and "查看评价", and only that row is
        // redrawn.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data==null){
                return;
            }else {
                MyLogger.d("评价","评价");
                int position = Integer.parseInt(data.getStringExtra("position"));
                mAdapter.getData().get(position).getBtn_text().setTop_right("已完成");
                mAdapter.getData().get(position).getBtn_text().setBottom_right("查看评价");
                mAdapter.notifyItemChanged(position);
            }

        }else  if(resultCode==5) {
            if (data==null){
                return;
            }else {
                MyLogger.d("维权","维权");
                 String p = data.getStringExtra("position");
                MyLogger.d("维权",p);
               int position = Integer.parseInt(p) ;
                mAdapter.getData().get(position).getBtn_text().setTop_right("维权中");
                mAdapter.notifyItemChanged(position);
            }

        }else  if(resultCode==7){
            if (data==null){
                return;
            }else {
                MyLogger.d("重新下单","重新下单");
                autoRefresh();
            }
        }
    }
    /**
     * Sends the stored out_trade_no with the payment way. Only a non-null result whose status is
     * "ok" continues to getPayOrder; any other result ends silently, and a failure shows the
     * message.
     */
    private void getPayOrderCat(String payway,String order_num){
        Map<String,Object> params = new HashMap();

        params.put("out_trade_no",out_trade_no);
        params.put("payment",payway);
        HttpRequestUtil.getHttpRequest( true, params).getPayOrderCat(params).enqueue(new BaseCallback<StatusPayInfo>() {
            @Override
            public void onSuccess(StatusPayInfo result) {
                if (result==null){
                    return;
                }else {
                    if ("ok".equals(result.getStatus())){
                        getPayOrder(payway);
                        ToastUtil.showToast(getActivity(),"支付成功");
                    }
                }
            }
            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(getActivity(),msg);
            }
        }.setContext(getActivity()));
    }
    /**
     * The order number "no" is taken from the adapter, not from the notification. out_trade_no is
     * added only for "alipay" or "wechat"; other payment ways send just no and payment.
     */
    private void getPayOrder( String payway){
        Map<String,Object> params = new HashMap();
        params.put("no", mAdapter.getorderNo());
        params.put("payment",payway);
        if ("alipay".equals(payway)){
            params.put("out_trade_no", out_trade_no);
        }else if ("wechat".equals(payway)){
            params.put("out_trade_no", out_trade_no);
        }
        Log.e("no1",mAdapter.getorderNo());

        HttpRequestUtil.getHttpRequest( true, params).getPayOrder(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(getActivity(),"支付成功");
                // Reloads from page 1 so the new order status appears.
                autoRefresh();
                MyLogger.d("提交订单","支付成功");
            }
            @Override
            public void onFailed(String code, String msg) { ToastUtil.showToast(getActivity(),msg);}
        }.setContext(getActivity()));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        registerCustomMessageObservers(false);
    }

}
