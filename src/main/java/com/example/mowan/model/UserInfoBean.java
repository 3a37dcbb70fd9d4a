/*
 * Holds one user's profile as private mutable fields with public getters and setters, plus three
 * static nested holders for a resume video, a resume avatar and tag entries. Nearly every value,
 * counts and amounts included, is a String, so callers parse numbers themselves. Some accessors
 * turn null into "" on both set and get, so their getters cannot return null. The rest store and
 * return values unchanged and can yield null. No accessor touches any field but its own, so calls
 * may come in any order.
 */
package com.example.mowan.model;

import java.util.List;

/**
 * There is no explicit constructor, so the implicit one leaves every field null until a setter
 * runs. The getters that map null to "" hide that; the pass-through getters do not.
 */
public class UserInfoBean {

    /**
     * The nested holder's own getters map null to "", but this field itself can be null, so check
     * getResume_video() before calling into it.
     */
    private ResumeVideoBean resume_video;
    /**
     * The three counts are text, not numbers. getFriend_count() and its siblings return "" when
     * unset, and Integer.parseInt("") throws NumberFormatException, so test for an empty string
     * before converting a value such as "12".
     */
    private String friend_count;
    private String focus_count;
    private String fans_count;
    /**
     * id and every field down to diamond_amount use pass-through accessors, so their getters can
     * return null even though neighbouring fields cannot.
     */
    private String id;
    private String pretty_uid;
    private String name;
    private String im_token;
    private String province;
    private String city;
    private String specific_sign;
    private String video_url;
    private String video_cover;
    private String video_length;
    private String voice_length;
    private String voice_url;
    private String avatar;
    /**
     * The amount is held as a String with no null mapping, so both null and non-numeric text reach
     * callers unchanged.
     */
    private String diamond_amount;
    /**
     * god_id, need_apply, apply_status and has_room_role all use the null-to-empty accessors.
     */
    private String god_id;
    private String need_apply;
    private String apply_status;
    private String has_room_role;
    private String union_id; //公会id
    private String union_title; //公会名称
    private String union_icon; //公会图标
    private String union_person_rate; //公会抽成
    private String name_suffix; //姓名后缀
    private String name_level; //昵称等级
    private String contact_phone; //联系方式
    private String auth_card; //真实姓名
    private String birthday; //生日
    /**
     * The percentage is stored as text, and getProcess() gives "" rather than null, so code that
     * converts it must handle "" as well as digits.
     */
    private String process; //资料完善百分比
    private String ali_view; //支付宝账号
    private String banck_view; //银行卡账号
    private String sex; //性别

    private String greeted_status;



    /**
     * Unlike most string fields near it, agroa_uid has pass-through accessors, so getAgroa_uid()
     * returns null until a value is set.
     */
    private String agroa_uid;

    /**
     * Normalises on read as well as on write, so a null that reaches the field without passing
     * through setProcess still comes back as "".
     */
    public String getProcess() {
        return process == null ? "" : process;
    }

    /**
     * Stores "" in place of null. For example, setProcess(null) followed by getProcess() yields
     * "", while setProcess("80") yields "80".
     */
    public void setProcess(String process) {
        this.process = process == null ? "" : process;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday == null ? "" : birthday;
    }

    public String getAuth_card() {
        return auth_card == null ? "" : auth_card;
    }

    public void setAuth_card(String auth_card) {
        this.auth_card = auth_card == null ? "" : auth_card;
    }

    public String getContact_phone() {
        return contact_phone == null ? "" : contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone == null ? "" : contact_phone;
    }

    public String getName_suffix() {
        return name_suffix == null ? "" : name_suffix;
    }

    public void setName_suffix(String name_suffix) {
        this.name_suffix = name_suffix == null ? "" : name_suffix;
    }

    public String getName_level() {
        return name_level == null ? "" : name_level;
    }

    public void setName_level(String name_level) {
        this.name_level = name_level == null ? "" : name_level;
    }

    public String getHas_room_role() {
        return has_room_role == null ? "" : has_room_role;
    }

    public void setHas_room_role(String has_room_role) {
        this.has_room_role = has_room_role == null ? "" : has_room_role;
    }

    public String getUnion_id() {
        return union_id == null ? "" : union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id == null ? "" : union_id;
    }

    public String getUnion_title() {
        return union_title == null ? "" : union_title;
    }

    public void setUnion_title(String union_title) {
        this.union_title = union_title == null ? "" : union_title;
    }

    public String getUnion_icon() {
        return union_icon == null ? "" : union_icon;
    }

    public void setUnion_icon(String union_icon) {
        this.union_icon = union_icon == null ? "" : union_icon;
    }

    public String getUnion_person_rate() {
        return union_person_rate == null ? "" : union_person_rate;
    }

    public void setUnion_person_rate(String union_person_rate) {
        this.union_person_rate = union_person_rate == null ? "" : union_person_rate;
    }

    public String getApply_status() {
        return apply_status == null ? "" : apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status == null ? "" : apply_status;
    }

    public String getNeed_apply() {
        return need_apply == null ? "" : need_apply;
    }

    public void setNeed_apply(String need_apply) {
        this.need_apply = need_apply == null ? "" : need_apply;
    }

    public String getGreeted_status() {
        return greeted_status == null ? "" : greeted_status;
    }

    public void setGreeted_status(String greeted_status) {
        this.greeted_status = greeted_status == null ? "" : greeted_status;
    }

    public String getAli_view() {
        return ali_view == null ? "" : ali_view;
    }

    public void setAli_view(String ali_view) {
        this.ali_view = ali_view == null ? "" : ali_view;
    }

    public String getBanck_view() {
        return banck_view == null ? "" : banck_view;
    }

    public void setBanck_view(String banck_view) {
        this.banck_view = banck_view == null ? "" : banck_view;
    }



    /**
     * Returns the stored value as is: after setAgroa_uid(null) this returns null, not "" as
     * getSex() would after setSex(null).
     */
    public String getAgroa_uid() {
        return agroa_uid;
    }

    public void setAgroa_uid(String agroa_uid) {
        this.agroa_uid = agroa_uid;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex == null ? "" : sex;
    }

    /**
     * Returns the nested object itself, so changes made through it change this bean's state. The
     * result is null when nothing was set.
     */
    public ResumeVideoBean getResume_video() {
        return resume_video;
    }

    public void setResume_video(ResumeVideoBean resume_video) {
        this.resume_video = resume_video;
    }

    public String getFriend_count() {
        return friend_count == null ? "" : friend_count;
    }

    public void setFriend_count(String friend_count) {
        this.friend_count = friend_count == null ? "" : friend_count;
    }

    public String getFocus_count() {
        return focus_count == null ? "" : focus_count;
    }

    public void setFocus_count(String focus_count) {
        this.focus_count = focus_count == null ? "" : focus_count;
    }

    public String getFans_count() {
        return fans_count == null ? "" : fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count == null ? "" : fans_count;
    }

    /**
     * Returns null when unset, whereas WithdrawalRecordInfo.getId() gives "", so check for null as
     * well as for an empty string.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPretty_uid() {
        return pretty_uid;
    }

    public void setPretty_uid(String pretty_uid) {
        this.pretty_uid = pretty_uid;
    }

    /**
     * Pass-through like getId(): a null name stays null, so display code needs its own fallback.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSpecific_sign() {
        return specific_sign;
    }

    public void setSpecific_sign(String specific_sign) {
        this.specific_sign = specific_sign;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getVoice_length() {
        return voice_length;
    }

    public void setVoice_length(String voice_length) {
        this.voice_length = voice_length;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDiamond_amount() {
        return diamond_amount;
    }

    public void setDiamond_amount(String diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public String getGod_id() {
        return god_id == null ? "" : god_id;
    }

    public void setGod_id(String god_id) {
        this.god_id = god_id == null ? "" : god_id;
    }

    /**
     * Declared among the methods, but this is an ordinary instance field. Both lists are stored
     * and returned by reference without a copy, so the caller and this bean share one list object.
     */
    private List<String> photos; // 相册
    private List<TagsBean> tags; // 标签

    /**
     * Returns null rather than an empty list when no photos were set, so iterate only after a null
     * check.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Both fields here map null to "" on read and write, so getStatus() and getVideo_cover() of a
     * ResumeVideoBean always return a string.
     */
    public static class ResumeVideoBean {

        private String status;
        private String video_cover;

        public String getVideo_cover() {
            return video_cover == null ? "" : video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover == null ? "" : video_cover;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status == null ? "" : status;
        }


    }

    /**
     * A tag entry whose id and title pass through unchanged and may be null; the bean's tags list
     * holds these.
     */
    public static class TagsBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }



    /**
     * Same kind of field as those at the top of the class. No field has an initializer, so its
     * place after the nested classes has no effect on construction.
     */
    private ResumeAvatarBean resume_avatar;


    public ResumeAvatarBean getResume_avatar() {
        return resume_avatar;
    }

    public void setResume_avatar(ResumeAvatarBean resume_avatar) {
        this.resume_avatar = resume_avatar;
    }

    /**
     * Shaped like ResumeVideoBean with a status string, but its accessors do not map null to "",
     * so getStatus() here can return null while ResumeVideoBean.getStatus() cannot.
     */
    public static class ResumeAvatarBean {
        private String status;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
