/*
 * Lists the users online in the current room and opens a user card when one is tapped; the room id
 * is read from PreferenceManager under "room_id". initData builds the list and starts the request
 * in getRankHome, which shows a progress dialog until either callback stops it. roomOnlineInfo
 * holds the same list that was given to the adapter, so a tapped position points to the record on
 * screen.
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

public class SpectatorFragment extends LazyFragment {
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;
    private ItemSpectatorAdapter mAdapter;
    private DialogHelper mDialogHelper;
    /**
     * Starts empty and is replaced by each non-null reply; the click handler reads agroa_uid from
     * it.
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
        //给RecyclerView设置适配器
        mAdapter = new ItemSpectatorAdapter(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The card gets the tapped user's agroa_uid and the room id, which is read again
                // from preferences at the moment of the tap.
                new SpUserCardDialog(getActivity(), roomOnlineInfo.get(position).getAgroa_uid(), PreferenceManager.getInstance().getString("room_id")).show();

            }
        });


        getRankHome();
    }

    private void getRankHome() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", PreferenceManager.getInstance().getString("room_id"));
        HttpRequestUtil.getHttpRequest(true, map)
                .getSpectator(map)
                .enqueue(new BaseCallback<List<RoomOnlineInfo>>() {
                    @Override
                    public void onSuccess(List<RoomOnlineInfo> data) {
                        // The progress dialog is stopped before the null check, so even a null
                        // reply clears it; a null list keeps the previous entries.
                        mDialogHelper.stopProgressDialog();
                        if (data == null)
                            return;
                        roomOnlineInfo = data;
                        mAdapter.setList(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure only stops the progress dialog and leaves the list as it was.
                        mDialogHelper.stopProgressDialog();
                    }
                }.setContext(getActivity()));
    }
}
