/*
 * Shows the user's relationship list from getRelationShip, requested with type_id "2", and opens a
 * NIM point-to-point chat when a row is tapped. initData attaches the adapter, starts the request,
 * and registers the click listener. The response fills both the adapter and friendList, and the
 * click handler uses friendList to find the tapped row's account.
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

public class AttentionFragment extends LazyFragment{


    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    @ViewInject(R.id.srlSmartOrder)
    SmartRefreshLayout srlSmartOrder;
    private ItemFriendAdapter mAdapter;
    /**
     * Holds the same list that was last given to the adapter, so a click position indexes the same
     * row here. It starts empty and is replaced only by a non-empty response.
     */
    List<FriendListInfo> friendList=new ArrayList<>();

    @Override
    protected View initViews(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view= inflater.inflate(R.layout.fragment_friend, viewGroup, false);
        return view;
    }

    @Override
    protected void initData() {
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no rows until the response fills it.
        mAdapter=new ItemFriendAdapter(getActivity(),null);
        rvRecycleView.setAdapter(mAdapter);

        // The request is asynchronous, so the click listener below is registered before any row
        // can appear.
        getuserservices();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens a NIM chat with the im_accid of the row at the tapped position.
                NimUIKit.startP2PSession(getContext(),friendList.get(position).getIm_accid());
            }
        });
    }

    private void getuserservices(){

                Map<String,Object> params=new HashMap<>();
                       params.put("type_id","2");
                HttpRequestUtil.getHttpRequest(true,params).getRelationShip(params).enqueue(new BaseCallback<List<FriendListInfo>>() {
                    @Override
                    public void onSuccess(List<FriendListInfo> friendListInfo) {
                        if (friendListInfo!=null){
                            Log.e("房间管理","------>"+GsonUtils.toJson(friendListInfo));
                            // An empty or null list leaves both the adapter and friendList
                            // unchanged.
                            if (friendListInfo!=null&&friendListInfo.size()>0){
                                 // Assigned together with the adapter's data so that click
                                 // positions keep matching friendList.
                                 friendList=friendListInfo;
                                 mAdapter.setList(friendListInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        // On failure only the server message is shown; the list keeps whatever it
                        // held before.
                        ToastUtil.showToast(getActivity(),message);
                    }
                });

    }

}
