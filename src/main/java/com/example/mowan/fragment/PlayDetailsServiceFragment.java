/*
 * Shows a vertical list of service entries that the caller passes in through the fragment
 * arguments. A tap on an entry opens GodServiceActivity with that entry's id if the user is logged
 * in, and otherwise shows a ChooseLongTypeDialog. The list adapter is released when the fragment
 * is destroyed.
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
import com.example.mowan.activity.GodServiceActivity;
import com.example.mowan.adpapter.PlayDetailsServiceAdapter;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.Utils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayDetailsServiceFragment extends LazyFragment {
    @ViewInject(R.id.recyclerView)
    RecyclerView recycler;
    private PlayDetailsServiceAdapter detailsServiceAdapter;
    private ChooseLongTypeDialog chooseLongTypeDialog;

    /**
     * The list goes into the Bundle through a Serializable cast, so callers must pass a List
     * implementation that is Serializable, such as ArrayList; any other kind fails that cast with
     * a ClassCastException.
     */
    public static PlayDetailsServiceFragment newInstance(String key, List<PlayDetailsInfo.ServicesBean> data) {
        PlayDetailsServiceFragment playDetailsServiceFragment = new PlayDetailsServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ket", key);
        bundle.putSerializable("data", (Serializable) data);
        playDetailsServiceFragment.setArguments(bundle);
        return playDetailsServiceFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup contain, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_play_detailsl_service, contain, false);
    }

    @Override
    protected void initData() {
        chooseLongTypeDialog = new ChooseLongTypeDialog(getActivity());

        // This expects arguments set by newInstance; getArguments() would be null for an instance
        // built any other way.
        List<PlayDetailsInfo.ServicesBean> data = (List<PlayDetailsInfo.ServicesBean>) getArguments().getSerializable("data");
        detailsServiceAdapter = new PlayDetailsServiceAdapter(getActivity(), data);
        detailsServiceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The item's id is read from the adapter's current data at the clicked index, not
                // from the original argument list.
                if (Utils.isLogin(getActivity())) {
                    GodServiceActivity.start(getActivity(),detailsServiceAdapter.getData().get(i).getId());
                } else {
                    chooseLongTypeDialog.show();
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(detailsServiceAdapter);
    }

    /**
     * Builds ten placeholder strings, "礼物0" through "礼物9", each time it is called.
     */
    public List<String> getData() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add("礼物" + i);
        }
        return data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is only created in initData, so it is null if that step never ran.
        if (detailsServiceAdapter!=null)
            detailsServiceAdapter.release();
    }
}
