/*
 * Gives Gson RoomWealthModel as the target type for the rank task.
 */
package com.example.mowan.agora.voice.activity;

import com.example.mowan.model.RoomWealthModel;
import com.google.gson.reflect.TypeToken;

class DistributeOrderRoomActivityRankTypeToken extends TypeToken<RoomWealthModel> {

}
