/*
 * Shows the gift wall of one player in a four-column grid. newInstance stores the user id under
 * "ket"; initData reads it, builds the grid and requests the wall, and onResume reads it again and
 * repeats the request. A non-null response replaces the grid's rows.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.PlayDetailsLiwuAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.PlayGiftWallInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//陪玩礼物墙页面
public class PlayDetailsFragment extends LazyFragment {
    @ViewInject(R.id.recyclerView)
    RecyclerView recycler;
    private String user_id;
    private PlayDetailsLiwuAdapter mAdapter;
    @ViewInject(R.id.ll_no_content)
    LinearLayout ll_no_content;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_detailsl, container, false);
    }
    @Override
    protected void initData() {
        // Assumes the fragment was made by newInstance; without arguments getArguments() is null
        // and this throws.
        user_id   =(String) (getArguments().get("ket"));
        Log.e("user_id",user_id );
        // Lays the gifts out four to a row.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAdapter = new PlayDetailsLiwuAdapter(getActivity(), null  );
        recycler.setAdapter(mAdapter);
        getPlayGift();




    }
    /**
     * Stores the user id under "ket", the key that initData and onResume read back.
     */
    public static  PlayDetailsFragment  newInstance(String user_id){
        PlayDetailsFragment playDetailsFragment = new PlayDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ket",user_id);
        playDetailsFragment.setArguments(bundle);
        return playDetailsFragment;
    }

    /**
     * Returns a new list of ten fixed strings, "dhdh0" to "dhdh9".
     */
    public List<String> getData() {
        List list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            list.add("dhdh"+ i);
        }
        return list;
    }



    //获取陪玩的礼物墙列表http
    private void getPlayGift() {

        Map<String, Object> params = new HashMap();
        params.put("user_id", user_id);
        // Sends only the user id read from the arguments.
        HttpRequestUtil.getHttpRequest(true, params).getPlayGiftWall(params).enqueue(new BaseCallback<PlayGiftWallInfo>() {
            @Override
            public void onSuccess(PlayGiftWallInfo result) {
                // A null result leaves the grid as it is, and a failure is ignored.
                if (result==null){
                    return;
                }else {
                    mAdapter.setList(result.getList());
                }
            }
            @Override
            public void onFailed(String code, String msg) {
            }
        }.setContext(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the id again and repeats the request, so the wall reloads on every resume.
        user_id   =(String) (getArguments().get("ket"));
        getPlayGift();
    }
}
