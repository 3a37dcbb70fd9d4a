/*
 * Describes a person's detail page. It extends GodServiceInfo.GodBean, so profile getters such as
 * name, avatar and city come from that parent, and it adds fan count, focus and blacklist flags,
 * gift count, a video, photos, a linked chat room and a list of services. String getters return ""
 * for null, while getPhotos and getServices return the stored lists, which may be null.
 * ServicesBean is also the parent of GodServiceInfo.GodServiceBean, so the two classes depend on
 * each other's nested types.
 */
package com.example.mowan.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is inherited from GodBean; the import here is needed by ServicesBean.
 */
public class PlayDetailsInfo extends GodServiceInfo.GodBean {
    private String id;
    private String fans_count;
    /**
     * Flags such as has_focus and put_blackList are strings, so callers compare them as text
     * rather than as booleans.
     */
    private String has_focus;
    private String gift_count;
    private String put_blackList;
    private String video_url;
    private List<String> photos;
    /**
     * The four chat_room fields describe one linked room; an empty chat_room_id reads the same
     * whether the room is absent or its id is blank.
     */
    private String chat_room_id;
    private String chat_room_channelId;
    private String chat_room_title;
    private String chat_room_cover;
    private String chat_room_hots;
    private List<ServicesBean> services;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getFans_count() {
        return fans_count == null ? "" : fans_count;
    }

    public String getHas_focus() {
        return has_focus == null ? "" : has_focus;
    }

    public String getGift_count() {
        return gift_count == null ? "" : gift_count;
    }

    public String getPut_blackList() {
        return put_blackList == null ? "" : put_blackList;
    }

    public String getVideo_url() {
        return video_url == null ? "" : video_url;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public String getChat_room_id() {
        return chat_room_id == null ? "" : chat_room_id;
    }

    public String getChat_room_channelId() {
        return chat_room_channelId == null ? "" : chat_room_channelId;
    }

    public String getChat_room_title() {
        return chat_room_title == null ? "" : chat_room_title;
    }

    public String getChat_room_cover() {
        return chat_room_cover == null ? "" : chat_room_cover;
    }

    public String getChat_room_hots() {
        return chat_room_hots == null ? "" : chat_room_hots;
    }

    public List<ServicesBean> getServices() {
        return services;
    }

    /**
     * One offered service: id, title, icon, level, calculate id, price and diamond price, count,
     * and voice url and length, all strings that read as "" when null;
     * GodServiceInfo.GodServiceBean extends it.
     */
    public static class ServicesBean implements Serializable {
        private String id;
        private String title;
        private String icon;
        private String level;
        private String calculate_id;
        private String price;
        private String price_diamond;
        private String count;
        private String voice_url;
        private String voice_length;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public String getLevel() {
            return level == null ? "" : level;
        }

        public String getCalculate_id() {
            return calculate_id == null ? "" : calculate_id;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public String getPrice_diamond() {
            return price_diamond == null ? "" : price_diamond;
        }

        public String getCount() {
            return count == null ? "" : count;
        }

        public String getVoice_url() {
            return voice_url == null ? "" : voice_url;
        }

        public String getVoice_length() {
            return voice_length == null ? "" : voice_length;
        }
    }
}
