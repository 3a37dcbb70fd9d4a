/*
 * Pairs a queue position string with the queued user; getPos returns "" for null, but getUser
 * returns the stored UserBean, which may be null and needs a check.
 */
package com.example.mowan.model;

public class MicQueueModel {
    private String pos;
    private UserBean user;

    public String getPos() {
        return pos == null ? "" : pos;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The user holds agroa_uid, name, avatar, room level and mic-ban state as null-safe strings,
     * plus a selection flag that callers may toggle.
     */
    public static class UserBean {
        private String agroa_uid;
        private String name;
        private String avatar;
        private String room_level;
        private String room_ban_mic;
        private boolean select;

        public String getAgroa_uid() {
            return agroa_uid == null ? "" : agroa_uid;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getRoom_level() {
            return room_level == null ? "" : room_level;
        }

        public String getRoom_ban_mic() {
            return room_ban_mic == null ? "" : room_ban_mic;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
