/*
 * Represents one voice room as seen by the current user. It holds identity and display fields (id,
 * display number, cover, title, pinned notice, warning text), the voice-platform channel id, heat
 * and level, the user's role and follow flag, and the ban flags. It also holds the IM account id,
 * the owner's voice uid and the top gift senders as UserRankBean items. All values are plain
 * strings taken as given, with flags encoded as "1"/"2" or "0"/"1" per the field notes. No
 * accessor substitutes defaults, so any unset field, including user_rank, reads null.
 */
package com.example.mowan.model;

import java.util.List;

public class SpRoomInfoModel {
    private String id;//  string 房间id
    private String pretty_rid;//  string 房间靓号
    private String cover;//  string 房间封面
    private String title;//  string 房间标题
    private String bulletin;//  string 置顶公告
    private String police_content;//  string 警示文字
    private String agora_channelId;//  string 声网房间id
    private String hots;//  string 房间热度
    private String room_level;//  string 房间等级
    private String room_role;//  string 房间角色
    /**
     * The follow flag uses 1 and 2, while the ban flags below use 0 and 1, so a check for "not
     * followed" compares with "2", not "0".
     */
    private String has_collect;// string 是否关注(1是 2否)
    private String room_ban_mic;// string 禁麦（0：否，1：是）
    private String room_ban_chat;// string 禁言（0：否，1：是）
    /**
     * Returned exactly as stored: it may be null, and changes made to the returned list are
     * changes to this object's list.
     */
    private List<UserRankBean> user_rank;// array 送礼  前3名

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

    private String im_accid;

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

    public String getPretty_rid() {
        return pretty_rid;
    }

    public void setPretty_rid(String pretty_rid) {
        this.pretty_rid = pretty_rid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getPolice_content() {
        return police_content;
    }

    public void setPolice_content(String police_content) {
        this.police_content = police_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAgora_channelId() {
        return agora_channelId;
    }

    public void setAgora_channelId(String agora_channelId) {
        this.agora_channelId = agora_channelId;
    }

    public String getHots() {
        return hots;
    }

    public void setHots(String hots) {
        this.hots = hots;
    }

    public String getRoom_level() {
        return room_level;
    }

    public void setRoom_level(String room_level) {
        this.room_level = room_level;
    }

    public String getRoom_role() {
        return room_role;
    }

    public void setRoom_role(String room_role) {
        this.room_role = room_role;
    }

    public String getHas_collect() {
        return has_collect;
    }

    public void setHas_collect(String has_collect) {
        this.has_collect = has_collect;
    }

    public List<UserRankBean> getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(List<UserRankBean> user_rank) {
        this.user_rank = user_rank;
    }

    /**
     * Has a getter but no setter, so no method in this class assigns it. It reads null unless
     * something writes the field directly.
     */
    private String owner_agroa_uid;// string 房主的声网uid

    public String getOwner_agroa_uid() {
        return owner_agroa_uid;
    }

    /**
     * One ranking entry holding only a user id and avatar. It is static, so it can be created
     * without an enclosing SpRoomInfoModel.
     */
    public static class UserRankBean {
        private String id;// 用户id
        private String avatar;// 用户头像

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
