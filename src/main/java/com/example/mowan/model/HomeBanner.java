package com.example.mowan.model;

/**
 * Describes one banner: id, cover image, jump URL, type, and chat room id and channel id. Every
 * getter and every setter turns null into "", so no value read back is null.
 */
public class HomeBanner {

    private String id;
    private String cover;
    /**
     * jump_url, type and the two chat room fields are stored side by side. Nothing here picks
     * between them or checks that the ones a given type needs are present.
     */
    private String jump_url;
    private String type;
    private String chat_room_id;
    private String chat_room_channelId;

    /**
     * The null check in the getter covers fields that were never set as well as those set to null.
     */
    public String getChat_room_channelId() {
        return chat_room_channelId==null?"":chat_room_channelId;
    }

    public void setChat_room_channelId(String chat_room_channelId) {
        this.chat_room_channelId = chat_room_channelId==null?"":chat_room_channelId;
    }

    public String getChat_room_id() {
        return chat_room_id==null?"":chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id==null?"":chat_room_id;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id==null?"":id;
    }

    public String getCover() {
        return cover==null?"":cover;
    }

    public void setCover(String cover) {
        this.cover = cover==null?"":cover;
    }

    public String getJump_url() {
        return jump_url==null?"":jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url==null?"":jump_url;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type==null?"":type;
    }
}
