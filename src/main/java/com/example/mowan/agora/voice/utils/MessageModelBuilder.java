/*
 * Builds new SpChatModel objects for chat messages shown locally, reading from an incoming model
 * without changing it. One method turns four admin-change message types into local notice types.
 * The other copies the gift fields into a gift hint message.
 */
package com.example.mowan.agora.voice.utils;

import com.example.mowan.constant.SpeechRoomMessageTypeConstant;
import com.example.mowan.model.SpChatModel;

/**
 * 消息类型构造器
 */
public class MessageModelBuilder {

    /**
     * Only the nickname is copied. Each admin type maps to one local code, for example
     * MSG_SET_ADMIN ("msg1016") gives MSG_LOCAL_AUTO5 ("msg2003"). Any other messageType leaves
     * msgType unset on the result, and a null messageType throws NullPointerException.
     */
    public SpChatModel buildModel(String messageType, SpChatModel model) {
        SpChatModel spChatModel = new SpChatModel();
        spChatModel.setNickName(model.getNickName());
        switch (messageType) {
            case SpeechRoomMessageTypeConstant.MSG_SET_SUPER_ADMIN://设置了超级管理员
                spChatModel.setMsgType(SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO3);
                break;
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_SUPER_ADMIN://取消了超级管理员
                spChatModel.setMsgType(SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO4);
                break;
            case SpeechRoomMessageTypeConstant.MSG_SET_ADMIN://设置了管理员
                spChatModel.setMsgType(SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO5);
                break;
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_ADMIN://取消了管理员
                spChatModel.setMsgType(SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO6);
                break;

        }
        return spChatModel;
    }

    /**
     * Copies the sender, receiver, gift, level and uid fields, then sets msgType to MSG_GIFT_HINT
     * whatever type the source model had.
     */
    public SpChatModel buildGiftInfoModel(SpChatModel spChatModel) {
        SpChatModel model = new SpChatModel();
        model.setHeadUrl(spChatModel.getHeadUrl());
        model.setReceiver_nickName(spChatModel.getReceiver_nickName());
        model.setGift_count(spChatModel.getGift_count());
        model.setGift_name(spChatModel.getGift_name());
        model.setGift_url(spChatModel.getGift_url());
        model.setSvga_url(spChatModel.getSvga_url());
        model.setVoice_url(spChatModel.getVoice_url());
        model.setNickName(spChatModel.getNickName());
        model.setRoom_level(spChatModel.getRoom_level());
        model.setGiftLevel(spChatModel.getGiftLevel());
        model.setAgroa_uid(spChatModel.getAgroa_uid());
        model.setMsgType(SpeechRoomMessageTypeConstant.MSG_GIFT_HINT);
        return model;
    }
}
