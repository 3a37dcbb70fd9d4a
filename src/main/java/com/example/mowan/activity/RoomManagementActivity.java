/*
 * Room management list screen that fetches the list from the server and shows it in a vertical
 * RecyclerView. The fetch runs from initView and again in every onResume, so opening the screen
 * sends two requests and returning to it refreshes the rows. Item clicks are registered but do
 * nothing.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemRoomManagementAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.RoomManagementGaiInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:房间管理
 */
public class RoomManagementActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;

    //列表适配器
    private ItemRoomManagementAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_management);
        ViewUtils.inject(this);
        initView();
        setTitle("房间管理");
    }

    /**
     * Holds the last non-empty result; an empty reply clears the adapter but leaves this list as
     * it was.
     */
    List<RoomManagementGaiInfo> roomManagementList = new ArrayList<>();

    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化recycleview
        rvRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; getuserservices fills it when the response arrives.
        mAdapter = new ItemRoomManagementAdapter(this, null);
        rvRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        // This first fetch is followed by another from onResume during the same start-up.
        getuserservices();

    }

    /**
     * 获取房间管理列表
     */
    private void getuserservices() {
        HttpRequestUtil.getHttpRequest(false, null).getRoomManagementList().enqueue(new BaseCallback<List<RoomManagementGaiInfo>>() {
            @Override
            public void onSuccess(List<RoomManagementGaiInfo> result) {
                // A null result leaves the rows currently shown untouched.
                if (result != null) {
                    Log.e("房间管理", "------>" + GsonUtils.toJson(result));
                    // An empty result clears the rows already shown.
                    if (result != null && result.size() > 0) {
                        mAdapter.setList(result);
                        roomManagementList = result;
                    } else {
                        mAdapter.setList(new ArrayList<RoomManagementGaiInfo>());
                    }
                }
            }

            @Override
            public void onFailed(String code, String result) {
                // On failure the existing rows stay and the server's message is shown.
                ToastUtil.showToast(RoomManagementActivity.this, result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list each time the screen comes back to the foreground.
        getuserservices();
    }
}
