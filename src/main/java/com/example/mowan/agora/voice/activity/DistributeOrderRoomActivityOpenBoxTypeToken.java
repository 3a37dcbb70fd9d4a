/*
 * Gives Gson RemoteOpenBoxModel as the target type for the box-opening task.
 */
package com.example.mowan.agora.voice.activity;

import com.example.mowan.model.RemoteOpenBoxModel;
import com.google.gson.reflect.TypeToken;

class DistributeOrderRoomActivityOpenBoxTypeToken extends TypeToken<RemoteOpenBoxModel> {

}
