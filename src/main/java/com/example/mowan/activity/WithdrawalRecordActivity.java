/*
 * Shows the signed-in user's withdrawal history in a vertical RecyclerView, loaded by a single
 * request when the screen opens. The adapter starts with no list and only receives data once the
 * response is non-empty. No paging or pull-to-refresh calls are made anywhere in this code.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemWithdrawalrecordAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.WithdrawalRecordInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class WithdrawalRecordActivity extends BaseActivity{

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;

    private RefreshLayout mRefreshlayout;
    private boolean isRefresh=true;
    private int mStart=1;
    private ItemWithdrawalrecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        ViewUtils.inject(this);
        initView();
        setTitle("提现记录");
    }

    /**
     * The adapter must be set on the RecyclerView before the request is sent, because the callback
     * writes only to mAdapter.
     */
    private void initView() {
        rvRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemWithdrawalrecordAdapter(this,null);
        rvRecycleView.setAdapter(mAdapter);
        getWithdrawalRecord();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 提现记录
     */
    private void getWithdrawalRecord() {
        // This request is made once, from initView. The whole result is logged as JSON before it
        // is shown.
        HttpRequestUtil.getHttpRequest(false,null).getWithdrawalRecord().enqueue(new BaseCallback<List<WithdrawalRecordInfo>>() {
            @Override
            public void onSuccess(List<WithdrawalRecordInfo> data) {
                if (data!=null){
                    Log.e("提现记录","------>"+GsonUtils.toJson(data));
                    // An empty or null list leaves the adapter exactly as it was built, so an
                    // empty history just shows an empty list.
                    if (data!=null && data.size()>0){
                        mAdapter.setList(data);
                    }
                }
            }
            @Override
            public void onFailed(String errorCode, String message) {
                // On failure the server's message is toasted and the list stays as it is.
                ToastUtil.showToast(WithdrawalRecordActivity.this,message);
            }
        });
    }
}
