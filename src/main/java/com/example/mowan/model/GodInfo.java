/*
 * Holds one profile and service listing as plain string fields, each with a getter and a setter.
 * Every getter and every setter turns null into the empty string, so a value read through this
 * class is never null, whether the field was set to null or never set. Nothing is checked or
 * converted, so numeric-looking data such as age, price and level stays as text.
 */
package com.example.mowan.model;

public class GodInfo {

    /**
     * Every field is a String, even ones that look numeric, and parsing is left to callers.
     * Because an unset field reads back as "", a call such as Integer.parseInt(getAge()) on an
     * empty object throws NumberFormatException instead of giving 0.
     */
    private String voice_length;
    private String price_diamond;

    /**
     * chat_room_channelId and chat_room_id are stored and returned separately, and nothing here
     * keeps the two consistent.
     */
    private String chat_room_channelId;
    private String chat_room_id;
    private String name_suffix;
    private String name_level;
    private String video_cover;
    private String level;
    private String voice_url;
    /**
     * god_id and id are separate fields with their own accessors, and setting one never changes
     * the other.
     */
    private String god_id;
    private String id;
    private String pretty_uid;
    private String name;
    private String age;
    private String sex;
    private String avatar;
    private String specific_sign;
    private String is_online;
    private String city;
    private String province;
    private String title;
    private String calculate_id;
    /**
     * price and price_diamond are two separate strings, and neither is derived from the other.
     */
    private String price;
    private String god_service_id;

    /**
     * The getter repeats the null check because a field that was never assigned, or was filled in
     * without calling the setter, still holds null.
     */
    public String getVoice_length() {
        return voice_length==null?"":voice_length;
    }

    public void setVoice_length(String voice_length) {
        this.voice_length = voice_length==null?"":voice_length;
    }

    public String getPrice_diamond() {
        return price_diamond==null?"":price_diamond;
    }

    public void setPrice_diamond(String price_diamond) {
        this.price_diamond = price_diamond==null?"":price_diamond;
    }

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

    public String getName_suffix() {
        return name_suffix==null?"":name_suffix;
    }

    public void setName_suffix(String name_suffix) {
        this.name_suffix = name_suffix==null?"":name_suffix;
    }

    public String getName_level() {
        return name_level==null?"":name_level;
    }

    public void setName_level(String name_level) {
        this.name_level = name_level==null?"":name_level;
    }

    public String getVideo_cover() {
        return video_cover==null?"":video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover==null?"":video_cover;
    }

    public String getLevel() {
        return level==null?"":level;
    }

    public void setLevel(String level) {
        this.level = level==null?"":level;
    }

    public String getVoice_url() {
        return voice_url==null?"":voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url==null?"":voice_url;
    }

    public String getGod_id() {
        return god_id==null?"":god_id;
    }

    public void setGod_id(String god_id) {
        this.god_id = god_id==null?"":god_id;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id==null?"":id;
    }

    public String getPretty_uid() {
        return pretty_uid==null?"":pretty_uid;
    }

    public void setPretty_uid(String pretty_uid) {
        this.pretty_uid = pretty_uid==null?"":pretty_uid;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name==null?"":name;
    }

    public String getAge() {
        return age==null?"":age;
    }

    public void setAge(String age) {
        this.age = age==null?"":age;
    }

    public String getSex() {
        return sex==null?"":sex;
    }

    public void setSex(String sex) {
        this.sex = sex==null?"":sex;
    }

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar==null?"":avatar;
    }

    public String getSpecific_sign() {
        return specific_sign==null?"":specific_sign;
    }

    public void setSpecific_sign(String specific_sign) {
        this.specific_sign = specific_sign==null?"":specific_sign;
    }

    public String getIs_online() {
        return is_online==null?"":is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online==null?"":is_online;
    }

    public String getCity() {
        return city==null?"":city;
    }

    public void setCity(String city) {
        this.city = city==null?"":city;
    }

    public String getProvince() {
        return province==null?"":province;
    }

    public void setProvince(String province) {
        this.province = province==null?"":province;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title==null?"":title;
    }

    /**
     * Never returns null, so the result can be passed to
     * GodServiceCalculateEnum.getCalculateTypeByValue, which calls equals on its argument. An
     * unset value gives "" there, which matches no code, so the label comes back empty.
     */
    public String getCalculate_id() {
        return calculate_id==null?"":calculate_id;
    }

    public void setCalculate_id(String calculate_id) {
        this.calculate_id = calculate_id==null?"":calculate_id;
    }

    public String getPrice() {
        return price==null?"":price;
    }

    public void setPrice(String price) {
        this.price = price==null?"":price;
    }

    public String getGod_service_id() {
        return god_service_id==null?"":god_service_id;
    }

    public void setGod_service_id(String god_service_id) {
        this.god_service_id = god_service_id==null?"":god_service_id;
    }
}
