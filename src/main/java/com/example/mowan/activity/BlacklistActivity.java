/*
 * Shows the user's blacklist and lets each entry be removed. The list is fetched from the server
 * when the screen opens and handed to ItemBlacklistAdapter. The adapter reports a tap on an
 * entry's remove control through click, which sends that entry's id back to the server. The
 * reply's has_set field decides the outcome: "1" only shows a toast, while "0" shows a toast and
 * fetches the list again so the removed entry disappears.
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
import com.example.mowan.adpapter.ItemBlacklistAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BalckInfo;
import com.example.mowan.model.BalckListInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlacklistActivity extends BaseActivity implements ItemBlacklistAdapter.ChlidItemRemoveClick {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    /**
     * Created with null data and filled later by setList whenever the blacklist fetch returns a
     * non-null list.
     */
    private ItemBlacklistAdapter mAdapter;
    private List<UserInfo> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        ViewUtils.inject(this);
        this.setTitle("黑名单");
        initView();
    }

    private void initView() {
        getBalckListIndex();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemBlacklistAdapter(this, null);
        rvRecycleView.setAdapter(mAdapter);
        mAdapter.setRemoveClick(this);
        initData();
    }

    private void getBalckListIndex() {
        // Fetches the whole blacklist. A null reply leaves the current rows as they are, and a
        // failure only shows the server's message.
        HttpRequestUtil.getHttpRequest(false, null).getBalckListIndex().enqueue(new BaseCallback<List<BalckListInfo>>() {
            @Override
            public void onSuccess(List<BalckListInfo> listInfo) {
                if (listInfo != null) {
                    Log.e("黑名单", "------>" + GsonUtils.toJson(listInfo));
                    mAdapter.setList(listInfo);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(BlacklistActivity.this, message);
            }
        });
    }

    private void initData() {
    }

    /**
     * Called by the adapter with the tapped entry; only its id is sent to the server.
     */
    @Override
    public void click(BalckListInfo balckListInfo) {
        getBalckList(balckListInfo.getId());
    }

    private void getBalckList(String customerId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", customerId);
        // The same id map is passed both to getHttpRequest and to the call itself.
        HttpRequestUtil.getHttpRequest(true, map).getBalckList(map).enqueue(new BaseCallback<BalckInfo>() {
            @Override
            public void onSuccess(BalckInfo info) {
                if (info != null) {
                    // A null body, or a has_set value other than "1" and "0", produces no visible
                    // result.
                    if ("1".equals(info.getHas_set())) {//加入黑名单
                        ToastUtil.showToast(BlacklistActivity.this, "拉黑成功");
                    } else if ("0".equals(info.getHas_set())) {
                        // Fetching again replaces the adapter's whole list instead of deleting the
                        // one row locally.
                        getBalckListIndex();
                        ToastUtil.showToast(BlacklistActivity.this, "移出黑名单成功");
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(BlacklistActivity.this, message);
            }
        }.setContext(BlacklistActivity.this));
    }
}
