/*
 * Describes one chat-room message as a Serializable bean. It holds sender fields (nickname,
 * avatar, room role, seat position, voice uid), content (text, voice url, SVGA animation urls),
 * gift fly-screen fields, and the city-wide fly-screen type and name. msgType tells what kind of
 * message it is; the sample in the field note shows MSG_TYPE_SEND_TXT. No accessor defaults or
 * validates anything, so unset String fields read null and agroa_uid reads 0. Numeric-looking
 * values such as gift_count, giftLevel and userPos are strings, so comparing them needs equals,
 * not ==.
 */
package com.example.mowan.model;

import java.io.Serializable;

public class SpChatModel implements Serializable {
    /**
     * box_id : "1"
     * giftLevel : "1"
     * gift_url : sdsdsdsd.png
     * box_name : 玫瑰花
     * receiver_nickName : 呢称
     * gift_name : 玫瑰花
     * gift_count : 1
     * room_level : 1
     * textMsg : 我爱你
     * headUrl : dfdfa.png
     * nickName : aa
     * msgType: MSG_TYPE_SEND_TXT
     * userPos : "1"
     */
    private String  nickName;
    private String  headUrl;
    private String  textMsg;
    private String  room_role;
    private String  voice_url;
    private String  svga_url;
    private String  svga_pc_url;
    private String  userPos;
    /**
     * Voice-platform uid stored as an int, so an unset value cannot be told apart from 0.
     * SpRoomUserModel keeps the same kind of id as a String, so copying between the two needs a
     * conversion.
     */
    private int     agroa_uid;
    /***礼物飞屏 相关参数**/
    private String box_id;
    private String giftLevel;
    private String gift_url;
    private String box_name;
    private String receiver_nickName;
    private String gift_name;
    /**
     * Gift count kept as text, as in the sample above ("1"). Any arithmetic requires parsing it
     * first.
     */
    private String gift_count;
    private String room_level;
    /**
     *全城飞屏相关 1:普通礼物  2: 砸蛋礼物 3：魔法礼物 4：月城大逃亡礼物
     */
    private String magicType;
    private String magicName;

    public String getRoom_role() {
        return room_role;
    }

    public void setRoom_role(String room_role) {
        this.room_role = room_role;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public String getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(String giftLevel) {
        this.giftLevel = giftLevel;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public String getBox_name() {
        return box_name;
    }

    public void setBox_name(String box_name) {
        this.box_name = box_name;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public String getReceiver_nickName() {
        return receiver_nickName;
    }

    public void setReceiver_nickName(String receiver_nickName) {
        this.receiver_nickName = receiver_nickName;
    }

    public String getRoom_level() {
        return room_level;
    }

    public void setRoom_level(String room_level) {
        this.room_level = room_level;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAgroa_uid() {
        return agroa_uid;
    }

    public void setAgroa_uid(int agroa_uid) {
        this.agroa_uid = agroa_uid;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field and is serialized like
     * the others.
     */
    private String msgType;

    public String getUserPos() {
        return userPos;
    }

    public void setUserPos(String userPos) {
        this.userPos = userPos;
    }

    public String getMagicName() {
        return magicName;
    }

    public void setMagicName(String magicName) {
        this.magicName = magicName;
    }

    public String getSvga_pc_url() {
        return svga_pc_url;
    }

    public void setSvga_pc_url(String svga_pc_url) {
        this.svga_pc_url = svga_pc_url;
    }

    public String getMagicType() {
        return magicType;
    }

    public void setMagicType(String magicType) {
        this.magicType = magicType;
    }
}
