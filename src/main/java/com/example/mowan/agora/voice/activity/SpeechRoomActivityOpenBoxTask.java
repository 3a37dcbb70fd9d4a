/*
 * Runnable that handles a box-opening notification for SpeechRoomActivity. It parses the JSON
 * content into a RemoteOpenBoxModel with the activity's shared Gson instance. By box level it
 * picks one of three sets of the activity's views and hands the model and that set to
 * setOpenBoxHfData. Levels outside "1" to "3" match no case and show nothing.
 */
package com.example.mowan.agora.voice.activity;

import com.example.mowan.model.RemoteOpenBoxModel;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

class SpeechRoomActivityOpenBoxTask implements Runnable{

    final SpeechRoomActivity activity;
    final CustomNotification notification;

    SpeechRoomActivityOpenBoxTask(SpeechRoomActivity activity, CustomNotification notification) {
        this.activity = activity;
        this.notification = notification;
    }


    @Override
    public void run() {
                           //收到开箱子通知...
                        String content = notification.getContent();
                        // The activity's gson field is used here, so it must be set before the
                        // task runs.
                        RemoteOpenBoxModel remoteOpenBoxModel = activity.gson.fromJson(content, new SpeechRoomActivityOpenBoxTypeToken().getType());  //宝箱开出来的礼物消息.
                          // Levels map in reverse order: "3" uses the unsuffixed views, "2" the
                          // views ending in 2, and "1" those ending in 3. A null level throws
                          // NullPointerException in this String switch.
                          switch (remoteOpenBoxModel.getBox_level()){
                              case "3":
                                  activity.setOpenBoxHfData(remoteOpenBoxModel,activity.iv_hf_open_head,activity.tv_hf_open_name,activity.tv_hf_open_room_name,activity.iv_sm_gift_icon, activity.iv_hf_open_count);
                                  break;
                              case "2":
                                  activity.setOpenBoxHfData(remoteOpenBoxModel,activity.iv_hf_open_head2,activity.tv_hf_open_name2,activity.tv_hf_open_room_name2,activity.iv_sm_gift_icon2, activity.iv_hf_open_count2);
                                  break;
                              case "1":
                                  activity.setOpenBoxHfData(remoteOpenBoxModel,activity.iv_hf_open_head3,activity.tv_hf_open_name3,activity.tv_hf_open_room_name3,activity.iv_sm_gift_icon3, activity.iv_hf_open_count3);

                                  break;
                          }


    }
}
