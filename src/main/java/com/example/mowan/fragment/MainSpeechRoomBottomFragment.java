/*
 * Shows the voice rooms of one tag in a vertical list and moves the user into the tapped room.
 * newInstance puts the tag id in the arguments, initVariables reads it, and initData sends it as
 * tag_id when it requests the room list. A tap shows a progress dialog, which a delayed runnable
 * closes after two seconds. It then stores the room and channel ids in PreferenceManager and
 * starts the voice or dispatch room activity; when the user is already in a different room, it
 * first leaves the current channel. onDestroy drops any pending close of the progress dialog.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.adpapter.MainSpeechRoomBottomAdapter;
import com.example.mowan.agora.voice.activity.DistributeOrderRoomActivity;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.agora.voice.utils.ActivityUtil;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.MainSpeechRoomModel;
import com.example.mowan.rtm.RtmHelpers;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.DialogHelper;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSpeechRoomBottomFragment extends LazyFragment{

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;


    private MainSpeechRoomBottomAdapter mainSpeechRoomBottomAdapter;
    private static final String KEY_DATA = "key_data";
    /**
     * Tag id whose rooms this page lists.
     */
    private String id;
    /**
     * Room activity intent, rebuilt by getRoomIntent on each tap before it is started.
     */
    private Intent intent;
    public DialogHelper mDialogHelper;

    /**
     * handler and runnable close the progress dialog 2000 ms after setLoading; both are created in
     * initData.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Stores the tag id under the key id, which initVariables reads back.
     */
    public static final MainSpeechRoomBottomFragment newInstance(String id) {
        MainSpeechRoomBottomFragment fragment = new MainSpeechRoomBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        super.initVariables(bundle);
        id = bundle.getString("id");
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_bottom_scroll,container,false);
    }

    @Override
    protected void initData() {
        initRecyclerView();

        mDialogHelper = new DialogHelper(getActivity());
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                mDialogHelper.stopProgressDialog();
            }
        };
    }

    /**
     * Does nothing until initData has created mDialogHelper.
     */
    protected void setLoading() {
        try {
            if (mDialogHelper != null) {
                mDialogHelper.startProgressDialog("正在进入房间..");
                // Closes the progress dialog two seconds later, whether or not the room screen has
                // opened by then.
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) {
        }
    }

    /** Rooms of the 派单 tag open the dispatch room, the others the voice room. */
    private void getRoomIntent(String title) {
        intent = new Intent(getActivity(), "派单".equals(title) ? DistributeOrderRoomActivity.class : SpeechRoomActivity.class);
    }

    private void initRecyclerView(){
        Map<String, Object> params =new HashMap<>();
        params.put("tag_id",id);
        HttpRequestUtil.getHttpRequest(true, params).getRoomList(params).enqueue(new BaseCallback<List<MainSpeechRoomModel.RoomsBean>>() {
            @Override
            public void onSuccess(List<MainSpeechRoomModel.RoomsBean> data) {
                // The list and its adapter are set up only when the rooms arrive; on failure a
                // toast shows the message and the list gets no adapter.
                mainSpeechRoomBottomAdapter=new MainSpeechRoomBottomAdapter(getActivity());
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(mainSpeechRoomBottomAdapter);
                mainSpeechRoomBottomAdapter.setDataList(data);

                mainSpeechRoomBottomAdapter.setOnItemClickListener(new MainSpeechRoomBottomAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        setLoading();
                        // channelId must be numeric when the user is in another room, because it
                        // is then parsed and compared with the joined room id.
                        String channelId = data.get(position).getId();
                        String backToRoom = data.get(position).getAgora_channelId();
                        if (mainSpeechRoomBottomAdapter != null) {
                            // The tag title is read from the adapter's list at the same position
                            // as data, so both lists must keep the same order.
                            getRoomIntent(mainSpeechRoomBottomAdapter.getBottomScrollInfoList().get(position).getTag().getTitle());
                            // There are three cases, chosen by the joined room id. 0 means no room
                            // is joined. A value equal to the tapped id re-enters the same room.
                            // Any other value, for example joined room 12 and tapped room 15,
                            // leaves the RTC channel, logs out of RTM and finishes any dispatch
                            // room before entering the new one.
                            if (BaseApp.joinInfoModel.getRoom_id() == 0) {
                                PreferenceManager.getInstance().putString("room_id",channelId);
                                PreferenceManager.getInstance().putString("agora_channelId",backToRoom);
                                getActivity().startActivity(intent);
                            } else if (Integer.parseInt(channelId) == BaseApp.joinInfoModel.getRoom_id()) {
                                PreferenceManager.getInstance().putString("room_id",channelId);
                                PreferenceManager.getInstance().putString("agora_channelId",backToRoom);
                                getActivity().startActivity(intent);
                            } else {
                                RtmHelpers.getInstance().leaveRTCChannel();
                                RtmHelpers.getInstance().rtmLogout();
                                ActivityUtil.getInstance().finishActivity(DistributeOrderRoomActivity.class);
                                PreferenceManager.getInstance().putString("room_id", channelId);
                                PreferenceManager.getInstance().putString("agora_channelId", backToRoom);
                                // If the target activity is already in the task, the activities
                                // above it are closed.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(getContext(),msg);
            }


        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending close so it cannot run after the fragment is destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
