/*
 * Runnable that refreshes SpeechRoomActivity's wealth ranking grid from a rank notification. It
 * parses the JSON content into a RoomWealthModel and replaces the adapter's user_rank list with
 * one UserRankBean per wealth entry, keeping their order. It then asks the adapter to redraw. When
 * the activity's gridRankAdapter is still null, nothing is updated.
 */
package com.example.mowan.agora.voice.activity;

import com.example.mowan.model.RoomWealthModel;
import com.example.mowan.model.SpRoomInfoModel;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

class SpeechRoomActivityRankTask implements Runnable{

    final SpeechRoomActivity activity;
    final CustomNotification notification;

    SpeechRoomActivityRankTask(SpeechRoomActivity activity, CustomNotification notification) {
        this.activity = activity;
        this.notification = notification;
    }


    @Override
    public void run() {
                        //收到排行榜通知...
                        String content = notification.getContent();

                        RoomWealthModel  room_wealth = activity.gson.fromJson(content, new SpeechRoomActivityRankTypeToken().getType());

                        //刷新排行榜列表.
                        if (activity.gridRankAdapter != null){
                            // The list is emptied first so that it holds only this notification's
                            // entries afterwards.
                            activity.gridRankAdapter.getUser_rank().clear();
                            for (int i = 0; i < room_wealth.getWealth_datas().size(); i++) {
                                SpRoomInfoModel.UserRankBean user_rank_item = new SpRoomInfoModel.UserRankBean();
                                user_rank_item.setAvatar(room_wealth.getWealth_datas().get(i).getAvatar());
                                // The avatar and id are the only fields copied. Concatenating with
                                // an empty string turns the id into text, so 42 becomes "42".
                                user_rank_item.setId(""+room_wealth.getWealth_datas().get(i).getId());

                                activity.gridRankAdapter.getUser_rank().add(user_rank_item);

                            }

                            // One notification after the loop redraws the grid once for the whole
                            // list.
                            activity.gridRankAdapter.notifyDataSetChanged();

                        }
    }
}
