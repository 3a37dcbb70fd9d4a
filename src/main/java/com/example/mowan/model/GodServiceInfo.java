/*
 * Groups three parts of one response: a person's profile (GodBean), one offered service
 * (GodServiceBean) and a review summary (ReviewsBean). The three outer getters return the nested
 * objects as stored, so any of them can be null and needs a check before use, while the nested
 * getters return "" for null strings. Every part is Serializable, so the whole object graph can go
 * through Java serialization.
 */
package com.example.mowan.model;

import java.io.Serializable;

public class GodServiceInfo implements Serializable {
    private GodBean god;
    private GodServiceBean god_service;
    private ReviewsBean reviews;

    public GodBean getGod() {
        return god;
    }

    public GodServiceBean getGod_service() {
        return god_service;
    }

    public ReviewsBean getReviews() {
        return reviews;
    }

    /**
     * Every profile field is a string, including age, online state and level; PlayDetailsInfo
     * extends this class, so a field added here also appears there.
     */
    public static class GodBean implements Serializable {
        private String god_id;
        private String im_accid;
        private String name;
        private String avatar;
        private String age;
        private String sex;
        private String province;
        private String city;
        private String is_online;
        private String name_level;
        private String name_suffix;

        public String getGod_id() {
            return god_id == null ? "" : god_id;
        }

        public String getIm_accid() {
            return im_accid == null ? "" : im_accid;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getAge() {
            return age == null ? "" : age;
        }

        public String getSex() {
            return sex == null ? "" : sex;
        }

        public String getProvince() {
            return province == null ? "" : province;
        }

        public String getCity() {
            return city == null ? "" : city;
        }

        public String getIs_online() {
            return is_online == null ? "" : is_online;
        }

        public String getName_level() {
            return name_level == null ? "" : name_level;
        }

        public String getName_suffix() {
            return name_suffix == null ? "" : name_suffix;
        }
    }

    /**
     * Inherits id, title, icon, price and the other service getters from
     * PlayDetailsInfo.ServicesBean and adds a service id, intro, picture and rating; Serializable
     * comes through that parent.
     */
    public static class GodServiceBean extends PlayDetailsInfo.ServicesBean {
        private String service_id;
        private String intro;
        private String pic;
        private String rating;

        public String getService_id() {
            return service_id == null ? "" : service_id;
        }

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public String getPic() {
            return pic == null ? "" : pic;
        }

        public String getRating() {
            return rating == null ? "" : rating;
        }
    }

    /**
     * Keeps only the review count, as a string that is "" when absent.
     */
    public static class ReviewsBean implements Serializable {
        private String count;

        public String getCount() {
            return count == null ? "" : count;
        }
    }
}
