/*
 * Runnable that handles a gift notification for DistributeOrderRoomActivity. It parses the
 * notification's JSON content into a RemoteShowGiftModel with the activity's shared Gson instance.
 * It then picks one of the activity's two sets of gift banner views by gift level and passes the
 * model and those views to setRemoteGiftHfData. Any level other than "3" or "2" shows nothing.
 */
package com.example.mowan.agora.voice.activity;

import com.example.mowan.model.RemoteShowGiftModel;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

class DistributeOrderRoomActivityGiftTask implements Runnable{

    final DistributeOrderRoomActivity activity;
    final CustomNotification notification;

    DistributeOrderRoomActivityGiftTask(DistributeOrderRoomActivity activity, CustomNotification notification) {
        this.activity = activity;
        this.notification = notification;
    }


    @Override
    public void run() {
                           //收到送礼通知...
                        String content = notification.getContent();
                        // Parsing reads the activity's gson field, so that field must be set
                        // before this task runs; the TypeToken subclass only supplies the target
                        // type.
                        RemoteShowGiftModel remoteshowgiftModel = activity.gson.fromJson(content, new DistributeOrderRoomActivityGiftTypeToken().getType());  //使用 gson...
                        // Switching on a String throws NullPointerException when the level is
                        // null, for example when the JSON has no gift_level value.
                        switch (remoteshowgiftModel.getGift_level()) {
                            // Level "3" fills the views whose names end in 2, and level "2" below
                            // fills the unsuffixed set.
                            case "3":
                                activity.setRemoteGiftHfData(remoteshowgiftModel,activity.iv_hf_send_head2,activity.tv_hf_send_name2,activity.tv_hf_room_name2,activity.tv_hf_receive_name2,activity.iv_remote_gift_icon2, activity.iv_hf_top_count2);
                                break;
                            case "2":

                                activity.setRemoteGiftHfData(remoteshowgiftModel,activity.iv_hf_send_head,activity.tv_hf_send_name,activity.tv_hf_room_name,activity.tv_hf_receive_name,activity.iv_remote_gift_icon, activity.iv_hf_top_count);
                                break;
                            default:

                                break;
                        }

    }
}
