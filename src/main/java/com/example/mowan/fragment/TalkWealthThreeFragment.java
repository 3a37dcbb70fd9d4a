/*
 * Loads a list of HomeHotInfo rooms from getHomeHot once, when initData runs, and shows it in a
 * RecyclerView. Tapping a row saves that entry's chat room id and channel id in PreferenceManager
 * under "room_id" and "agora_channelId", then opens SpeechRoomActivity. homeHotInfo holds the last
 * non-empty response, which the tap handler indexes by row position.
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
import com.example.mowan.adpapter.ItemluckAdapter;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.HomeHotInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TalkWealthThreeFragment extends LazyFragment {
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    private ItemluckAdapter mAdapter;
    /**
     * Assigned only by a non-empty response, the same list handed to the adapter, so row positions
     * index it directly.
     */
    private List<HomeHotInfo> homeHotInfo;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_talk_wealth_three, container, false);
    }

    @Override
    protected void initData() {
        getCouponListInfo();
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data until the request's success callback sets the list.
        mAdapter = new ItemluckAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Both preference values are written before SpeechRoomActivity is started, taken from
            // the entry at the tapped position.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //跳转语音房聊天

                PreferenceManager.getInstance().putString("room_id", homeHotInfo.get(position).getChat_room_id());
                PreferenceManager.getInstance().putString("agora_channelId", homeHotInfo.get(position).getChat_room_channelId());
                Intent intent = new Intent(getActivity(), SpeechRoomActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Takes no parameters and sends getHomeHot with no parameter map; the result replaces the
     * adapter's list.
     */
    private void getCouponListInfo() {
        HttpRequestUtil.getHttpRequest(false, null).getHomeHot().enqueue(new BaseCallback<List<HomeHotInfo>>() {

            @Override
            public void onSuccess(List<HomeHotInfo> data) {
                Log.e("手气", "手气");
                if (data == null) {
                    return;
                }
                // An empty list keeps the previous rows and homeHotInfo unchanged.
                if (data != null && data.size() > 0) {
                    homeHotInfo = data;
                    mAdapter.setList(data);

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
