/*
 * Loads the user's relationship list of type 1 and shows each entry as a row. Tapping a row opens
 * a NIM peer-to-peer chat with that entry's im_accid. The request is sent once from initData. On a
 * non-empty reply, friendList and the adapter receive the same list object, which keeps tap
 * positions and displayed rows aligned.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemFriendAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.FriendListInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendFragment extends LazyFragment {
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;

    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;

    private ItemFriendAdapter mAdapter;

    /**
     * Holds the last non-empty reply. It is read by the click handler and stays empty until the
     * first successful load.
     */
    List<FriendListInfo> friendList = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    protected void initData() {
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created with null data, so the list is blank until the reply arrives.
        mAdapter = new ItemFriendAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        getuserservices();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NimUIKit.startP2PSession(getContext(),friendList.get(position).getIm_accid());
            }
        });
    }

    /**
     * Sends type_id "1". The sibling fans screen uses the same endpoint with "3". An empty or null
     * reply changes nothing, so old rows stay visible.
     */
    private void getuserservices() {
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", "1");
        HttpRequestUtil.getHttpRequest(true, map).getRelationShip(map).enqueue(new BaseCallback<List<FriendListInfo>>() {
            @Override
            public void onSuccess(List<FriendListInfo> friendListInfoList) {
                if (friendListInfoList != null) {
                    Log.e("房间管理", "------>" + GsonUtils.toJson(friendListInfoList));
                    if (friendListInfoList != null && friendListInfoList.size() > 0) {
                        friendList = friendListInfoList;
                        mAdapter.setList(friendListInfoList);
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // On failure the server message is shown as a toast and the list is left as it
                // was.
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }
}
