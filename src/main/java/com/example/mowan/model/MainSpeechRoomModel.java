/*
 * Models a main-screen payload of banner covers, tags and three avatar rankings. The outer getters
 * hand back the stored lists and ranking object, which may be null, while every string getter in
 * the nested beans turns null into "". RoomsBean describes a single room, with a nested TagBean
 * for its label.
 */
package com.example.mowan.model;

import java.util.List;

public class MainSpeechRoomModel {
    private List<BannersBean> banners;
    private List<TagsBean> tags;
    private UserBannerRankBean user_banner_rank;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public UserBannerRankBean getUser_banner_rank() {
        return user_banner_rank;
    }

    /**
     * A banner carries only its cover image string, which is "" when absent.
     */
    public static class BannersBean {
        private String cover;

        public String getCover() {
            return cover == null ? "" : cover;
        }
    }

    /**
     * Each tag pairs an id with a title, and both are "" when absent.
     */
    public static class TagsBean {
        private String id;
        private String title;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    /**
     * One room: id, agora_channelId, title, cover, hot count, pretty room id and a TagBean label;
     * the hot count stays a string, and getTag can return null.
     */
    public static class RoomsBean {
        private String id;
        private String agora_channelId;
        private String title;
        private String cover;
        private String hots;
        private String pretty_rid;
        private TagBean tag;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getAgora_channelId() {
            return agora_channelId == null ? "" : agora_channelId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getHots() {
            return hots == null ? "" : hots;
        }

        public String getPretty_rid() {
            return pretty_rid == null ? "" : pretty_rid;
        }

        public TagBean getTag() {
            return tag;
        }

        public static class TagBean {
            private String title;

            public String getTitle() {
                return title == null ? "" : title;
            }
        }
    }

    /**
     * Three parallel rankings by charm, wealth and hotness, each a list that may be null; each
     * entry type is a separate class that holds only an avatar string.
     */
    public static class UserBannerRankBean {
        private List<UserCharmBean> user_charm;
        private List<UserWealthBean> user_wealth;
        private List<UserHotBean> user_hot;

        public List<UserCharmBean> getUser_charm() {
            return user_charm;
        }

        public List<UserWealthBean> getUser_wealth() {
            return user_wealth;
        }

        public List<UserHotBean> getUser_hot() {
            return user_hot;
        }

        public static class UserCharmBean {
            private String avatar;

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }
        }

        public static class UserWealthBean {
            private String avatar;

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }
        }

        public static class UserHotBean {
            private String avatar;

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }
        }
    }
}
