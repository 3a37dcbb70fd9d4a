/*
 * Shows a ranked list of RealLoveInfo rooms and opens the one tapped. initData starts the
 * asynchronous getRealLove request, installs an empty ItemoveAdapterl in a vertical list and
 * registers a click listener. The success callback stores the result in realLoveInfos and in the
 * adapter together. A click writes that row's room id and channel id to PreferenceManager under
 * "room_id" and "agora_channelId", then starts SpeechRoomActivity with an intent that carries no
 * extras. Failures are shown as a toast.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemoveAdapterl;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.RealLoveInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 逗吧豪气榜
 */
public class TalkWealthLoveFragment extends LazyFragment {
    private ItemoveAdapterl mAdapter;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;




    /**
     * Holds the last non-empty response and is indexed by click position to find the tapped room.
     */
    private List<RealLoveInfo> realLoveInfos;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the caller adds it.
        return inflater.inflate(R.layout.fragment_talk_wealth_love,container,false);
    }

    @Override
    protected void initData() {

        // Only the request is started here, and its result arrives later through the callback
        // below.
        getCouponListInfo();
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty, so no click can fire before realLoveInfos is set.
        mAdapter = new ItemoveAdapterl(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        // Click positions index realLoveInfos, which is assigned together with the adapter list,
        // so both hold the same items.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Both values are stored before startActivity, so they are already saved when
                // SpeechRoomActivity starts. For example, a tap on row 2 stores the room id and
                // channel id of realLoveInfos.get(2).
                PreferenceManager.getInstance().putString("room_id",realLoveInfos.get(position).getRoom_id());
                PreferenceManager.getInstance().putString("agora_channelId",realLoveInfos.get(position).getRoom_channelId());
                Intent intent= new Intent(getActivity(), SpeechRoomActivity.class);
                startActivity(intent);

            }
        });


    }
    /**
     * 数据
     */
    private void getCouponListInfo() {
        HttpRequestUtil.getHttpRequest(false, null).getRealLove().enqueue(new BaseCallback<List<RealLoveInfo>>() {
            @Override
            public void onSuccess(List<RealLoveInfo> res) {
                Log.e("手气","手气");
                // A null or empty list keeps the previous realLoveInfos and rows, so clicks still
                // match what is shown.
                if (res == null)
                    return;
                if (res != null && res.size() > 0) {
                    realLoveInfos = res;
                    mAdapter.setList(res);

                }
            }
            @Override
            public void onFailed(String code, String message) {
                // The message text is shown as received, and the code argument is not used.
                ToastUtil.showToast(getActivity(), message);

            }
        });
    }
}
