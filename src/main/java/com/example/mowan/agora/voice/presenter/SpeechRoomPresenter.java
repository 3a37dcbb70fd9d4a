/*
 * Turns room screen requests into network calls and hands each answer to the attached
 * IVoiceChatRoomView. Every method puts its arguments into a fresh map, passes that map both to
 * getHttpRequest and to the endpoint call, and enqueues it. The success or failure callback then
 * calls the matching view method through getView, which is looked up only when the answer arrives.
 */
package com.example.mowan.agora.voice.presenter;

import com.example.mowan.agora.voice.base.BasePresenter;
import com.example.mowan.agora.voice.base.IVoiceChatRoomView;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CollectModel;
import com.example.mowan.model.SetPowerModel;
import com.example.mowan.model.SpRoomInfoModel;
import com.example.mowan.model.SpRoomUserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRoomPresenter extends BasePresenter<IVoiceChatRoomView> {
    /**
     * The reply goes to getRoomInfoSuccess, or its code and message go to getRoomInfoFailed.
     */
    public void getRoomInfo(String room_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);

        HttpRequestUtil.getHttpRequest(true, map).getSpRoomInfoList(map).enqueue(new BaseCallback<SpRoomInfoModel>() {
            @Override
            public void onSuccess(SpRoomInfoModel list) {
                getView().getRoomInfoSuccess(list);
            }

            @Override
            public void onFailed(String code, String message) {
                getView().getRoomInfoFailed(code, message);
            }
        });
    }

    /**
     * The agora_uid argument is sent under the key agroa_uids, the same key RoomUserCardDialog
     * uses for this endpoint, and the whole returned list is passed to the view unfiltered.
     */
    public void getUserInfo(String room_id, String agora_uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);
        map.put("agroa_uids", agora_uid);

        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> list) {
                getView().getUserInfoSuccess(list);
            }

            @Override
            public void onFailed(String code, String message) {
                getView().getUserInfoFailed(code, message);
            }
        });
    }

    /**
     * The CollectModel reply is handed to collectRoomSuccess; errors go to collectRoomFailed with
     * code and message.
     */
    public void collect(String room_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);

        HttpRequestUtil.getHttpRequest(true, map).CollectRoom(map).enqueue(new BaseCallback<CollectModel>() {
            @Override
            public void onSuccess(CollectModel list) {
                getView().collectRoomSuccess(list);
            }

            @Override
            public void onFailed(String code, String message) {
                getView().collectRoomFailed(code, message);
            }
        });
    }

    public void exitRoom(String room_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);

        // The SetPowerModel body is dropped, so exitRoomSuccess only learns that the exit call
        // succeeded.
        HttpRequestUtil.getHttpRequest(true, map).exit(map).enqueue(new BaseCallback<SetPowerModel>() {
            @Override
            public void onSuccess(SetPowerModel list) {
                getView().exitRoomSuccess();
            }

            @Override
            public void onFailed(String code, String message) {
                getView().exitRoomFailed(code, message);
            }
        });
    }
}
