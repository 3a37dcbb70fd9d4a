/*
 * Describes one user as shown inside a room. It holds identity and profile fields (id, wish id,
 * nickname, display number, avatar, signature, sex, age), voice and IM account ids, charm and
 * wealth values, and the user's level and role in the current room. It also records whether the
 * viewer follows the user and whether the user is banned from mic or chat. Every field is a String
 * with no defaulting, so values such as age or charm_nums must be parsed before arithmetic, and
 * unset fields read null.
 */
package com.example.mowan.model;

public class SpRoomUserModel {
    //属性
    private String id;//用户id
    private String god_id;//心愿id
    private String name;//用户昵称
    private String pretty_uid;//用户靓号
    private String avatar;//用户头像
    private String specific_sign;//用户签名
    private String agroa_uid;
    private String im_accid;
    /**
     * Sex uses "1" for male and "0" for female, while UserInfo.gender uses 1 and 2, so copying
     * between them needs a mapping, not a plain copy.
     */
    private String sex;//用户性别（1男 0女）
    private String age;//用户年龄
    private String charm_nums;//用户魅力值
    private String wealth_nums;//用户财富值
    private String room_level;//用户在当前房间的等级
    /**
     * Role is a code string from "1" to "5": a check for the owner compares with "2", and one for
     * a manager compares with "3".
     */
    private String room_role;//用户在当前房间的角色（1普通用户 2房主 3管理 4上麦用户 5房间VIP）
    private String has_focus;//是否关注用户（1:是  0：否）
    /**
     * These per-user ban flags use the same 0/1 encoding as the room-wide flags in
     * SpRoomInfoModel.
     */
    private String room_ban_mic;// string 禁麦（0：否，1：是）
    private String room_ban_chat;// string 禁言（0：否，1：是）

    public String getRoom_ban_mic() {
        return room_ban_mic;
    }

    public void setRoom_ban_mic(String room_ban_mic) {
        this.room_ban_mic = room_ban_mic;
    }

    public String getRoom_ban_chat() {
        return room_ban_chat;
    }

    public void setRoom_ban_chat(String room_ban_chat) {
        this.room_ban_chat = room_ban_chat;
    }

    public String getRoom_role() {
        return room_role;
    }

    public void setRoom_role(String room_role) {
        this.room_role = room_role;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGod_id() {
        return god_id;
    }

    public void setGod_id(String god_id) {
        this.god_id = god_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPretty_uid() {
        return pretty_uid;
    }

    public void setPretty_uid(String pretty_uid) {
        this.pretty_uid = pretty_uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSpecific_sign() {
        return specific_sign;
    }

    public void setSpecific_sign(String specific_sign) {
        this.specific_sign = specific_sign;
    }

    public String getAgroa_uid() {
        return agroa_uid;
    }

    public void setAgroa_uid(String agroa_uid) {
        this.agroa_uid = agroa_uid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCharm_nums() {
        return charm_nums;
    }

    public void setCharm_nums(String charm_nums) {
        this.charm_nums = charm_nums;
    }

    public String getWealth_nums() {
        return wealth_nums;
    }

    public void setWealth_nums(String wealth_nums) {
        this.wealth_nums = wealth_nums;
    }

    public String getRoom_level() {
        return room_level;
    }

    public void setRoom_level(String room_level) {
        this.room_level = room_level;
    }

    public String getHas_focus() {
        return has_focus;
    }

    public void setHas_focus(String has_focus) {
        this.has_focus = has_focus;
    }
}
