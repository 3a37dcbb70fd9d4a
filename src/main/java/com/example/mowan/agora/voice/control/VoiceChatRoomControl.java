/*
 * Sends room requests for a voice chat screen and reports each result back to the
 * IVoiceChatRoomView given to the constructor. Each method builds a one-entry map holding room_id
 * and passes it both to HttpRequestUtil.getHttpRequest and to the endpoint call, then enqueues the
 * request. The BaseCallback forwards success or failure to the matching view method, so results
 * reach the view through callbacks and not through return values.
 */
package com.example.mowan.agora.voice.control;

import com.example.mowan.agora.voice.base.IVoiceChatRoomView;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CollectModel;
import com.example.mowan.model.SetPowerModel;
import com.example.mowan.model.SpRoomInfoModel;

import java.util.HashMap;
import java.util.Map;

public class VoiceChatRoomControl {

    /**
     * May be null: every callback checks it before use, so a missing view silently discards the
     * response.
     */
    private IVoiceChatRoomView chatRoomView;

    public VoiceChatRoomControl(IVoiceChatRoomView chatRoomView){
        this.chatRoomView = chatRoomView;
    }

    private void getRoomInfo(String room_id){
        Map<String, Object> map = new HashMap<>();
        map.put("room_id",room_id);
        HttpRequestUtil.getHttpRequest(true,map).getSpRoomInfoList(map)
                .enqueue(new BaseCallback<SpRoomInfoModel>() {
            @Override
            public void onSuccess(SpRoomInfoModel data) {
                if (chatRoomView != null){
                    chatRoomView.getRoomInfoSuccess(data);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (chatRoomView != null){
                    chatRoomView.getRoomInfoFailed(code,msg);
                }
            }
        });
    }

    private void exitRoom(String room_id){
        Map<String, Object> map = new HashMap<>();
        map.put("room_id",room_id);
        // The SetPowerModel body is not passed on; the view is only told that leaving succeeded.
        HttpRequestUtil.getHttpRequest(true,map).exit(map)
                .enqueue(new BaseCallback<SetPowerModel>() {
                    @Override
                    public void onSuccess(SetPowerModel data) {
                        if (chatRoomView != null){
                            chatRoomView.exitRoomSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (chatRoomView != null){
                            chatRoomView.exitRoomFailed(code,msg);
                        }
                    }
                });
    }

    private void collectRoom(String room_id){
        Map<String, Object> map = new HashMap<>();
        map.put("room_id",room_id);
        // Unlike exitRoom, the CollectModel result here is forwarded whole to the view.
        HttpRequestUtil.getHttpRequest(true,map).CollectRoom(map)
                .enqueue(new BaseCallback<CollectModel>() {
                    @Override
                    public void onSuccess(CollectModel data) {
                        if (chatRoomView != null){
                            chatRoomView.collectRoomSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (chatRoomView != null){
                            chatRoomView.collectRoomFailed(code,msg);
                        }
                    }
                });
    }

}
