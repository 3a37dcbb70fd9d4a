/*
 * Callback contract that a voice chat room screen implements to receive the outcome of room
 * requests. Each of the four operations (room info, user list, leaving and collecting a room) has
 * a success method that carries the result and a failed method that carries the server code and
 * message.
 */
package com.example.mowan.agora.voice.base;

import com.example.mowan.model.CollectModel;
import com.example.mowan.model.SpRoomInfoModel;
import com.example.mowan.model.SpRoomUserModel;

import java.util.List;

public interface IVoiceChatRoomView {

    //获取房间信息成功
    void getRoomInfoSuccess(SpRoomInfoModel data);

    //获取房间信息失败
    void getRoomInfoFailed(String code, String msg);

    //获取房间用户信息成功
    void getUserInfoSuccess(List<SpRoomUserModel> data);

    //获取房间用户信息失败
    void getUserInfoFailed(String code, String msg);

    //退出房间成功
    void exitRoomSuccess();

    //退出房间失败
    void exitRoomFailed(String code, String msg);

    //收藏房间成功
    void collectRoomSuccess(CollectModel model);

    //收藏房间失败
    void collectRoomFailed(String code, String msg);

}
