/*
 * Shows a ranked list of GuardInfo entries in a vertical list. initData starts the asynchronous
 * getGuard request, then sets up the RecyclerView with an ItemguardAdapterl that has no rows yet.
 * The success callback fills the adapter, and a failure shows the server message as a toast.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.ItemguardAdapterl;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.GuardInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 土豪守护榜
 */
public class TalkWealthGuardFragment extends LazyFragment {
    private ItemguardAdapterl mAdapter;
    @ViewInject(R.id.rvRecycleView)
    RecyclerView rvRecycleView;




    /**
     * Holds the last non-empty response, the same list object that is handed to the adapter.
     */
    private List<GuardInfo> guardInfos;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned unattached for the caller to
        // place.
        return inflater.inflate(R.layout.fragment_talk_wealth_guard,container,false);
    }

    @Override
    protected void initData() {
        getCouponListInfo();
        rvRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null list makes the adapter start with no rows until the request returns.
        mAdapter = new ItemguardAdapterl(getActivity(), null);
        rvRecycleView.setAdapter(mAdapter);

    }
    /**
     * 数据
     */
    private void getCouponListInfo() {
        HttpRequestUtil.getHttpRequest(false, null).getGuard().enqueue(new BaseCallback<List<GuardInfo>>() {
            @Override
            public void onSuccess(List<GuardInfo> res) {
                Log.e("手气","手气");
                // Only a non-empty result replaces the rows. A null or empty result leaves both
                // the shown rows and guardInfos as they were.
                if (res == null)
                    return;
                if (res != null && res.size() > 0) {
                    guardInfos = res;
                    mAdapter.setList(res);

                }
            }
            @Override
            public void onFailed(String code, String message) {
                // Only the message is shown, and the error code is ignored.
                ToastUtil.showToast(getActivity(), message);

            }
        });
    }
}
