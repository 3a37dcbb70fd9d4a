/*
 * Holds a room's daily and weekly rankings as two lists, each returned as stored and possibly
 * null; the entries give agroa_uid, name, avatar, nums and room level as null-safe strings.
 */
package com.example.mowan.model;

import java.util.List;

public class RankRoomInfo {
    private List<DayBean> day;
    private List<WeekBean> week;

    public List<DayBean> getDay() {
        return day;
    }

    public List<WeekBean> getWeek() {
        return week;
    }

    public static class DayBean {
        private String agroa_uid;
        private String name;
        private String avatar;
        private String nums;
        private String room_level;

        public String getAgroa_uid() {
            return agroa_uid == null ? "" : agroa_uid;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getNums() {
            return nums == null ? "" : nums;
        }

        public String getRoom_level() {
            return room_level == null ? "" : room_level;
        }
    }

    /**
     * Adds nothing to DayBean, so weekly entries have exactly the daily fields and getters, and a
     * field added to DayBean appears in both.
     */
    public static class WeekBean extends DayBean {
    }
}
