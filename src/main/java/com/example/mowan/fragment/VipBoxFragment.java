/*
 * Shows the audience list of the room whose id is stored under "room_id" in preferences, and opens
 * a user card dialog when a row is tapped. initData creates the progress dialog helper, the
 * adapter and the click listener, then calls getRankHome. getRankHome shows a progress dialog,
 * requests the list, and on success stores the data in roomOnlineInfo and hands it to the adapter.
 * The click handler reads the tapped entry's agroa uid from roomOnlineInfo, so that field and the
 * adapter's list have to stay in step.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.ItemSpectatorAdapter;
import com.example.mowan.dialogs.SpUserCardDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.RoomOnlineInfo;
import com.example.mowan.view.DialogHelper;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vip包厢
 */
public class VipBoxFragment extends LazyFragment {

    private ItemSpectatorAdapter mAdapter;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    private DialogHelper mDialogHelper;
    /**
     * Starts empty and is replaced by each non-null reply. Tap positions index into this list.
     */
    List<RoomOnlineInfo> roomOnlineInfo = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_box_room, container, false);
    }

    @Override
    protected void initData() {
        mDialogHelper = new DialogHelper(getActivity());
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ItemSpectatorAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position refers to the adapter row, and roomOnlineInfo holds the list last
                // passed to the adapter, so both point at the same entry. The room id is read from
                // preferences again on each tap.
                new SpUserCardDialog(getActivity(), roomOnlineInfo.get(position).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id")).show();
            }
        });

        getRankHome();
    }

    /**
     * 获取 观众
     */
    private void getRankHome() {
        // Shown before the request. It is stopped in both onSuccess and onFailed.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("section", "charm");
        // Uses the same preference key that the click handler reads.
        map.put("room_id", PreferenceManager.getInstance().getString("room_id"));
        // setContext gives BaseCallback a context, so a network failure can show a toast.
        HttpRequestUtil.getHttpRequest(true, map).getVipBox(map).enqueue(new BaseCallback<List<RoomOnlineInfo>>() {
            @Override
            public void onSuccess(List<RoomOnlineInfo> data) {
                mDialogHelper.stopProgressDialog();
                // A null data field leaves both roomOnlineInfo and the adapter unchanged.
                if (data == null) {
                    return;
                }

                roomOnlineInfo = data;
                mAdapter.setList(roomOnlineInfo);
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
            }
        }.setContext(getActivity()));
    }
}
