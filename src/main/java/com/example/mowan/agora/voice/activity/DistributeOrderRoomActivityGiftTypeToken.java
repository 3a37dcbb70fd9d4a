/*
 * Gives Gson RemoteShowGiftModel as the target type for the gift task.
 */
package com.example.mowan.agora.voice.activity;

import com.example.mowan.model.RemoteShowGiftModel;
import com.google.gson.reflect.TypeToken;

class DistributeOrderRoomActivityGiftTypeToken extends TypeToken<RemoteShowGiftModel> {

}
