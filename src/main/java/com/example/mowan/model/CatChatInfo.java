/*
 * Serializable wrapper around one UserBean of string fields, among them im_accid and
 * put_blackList; the nested getters return "" for null.
 */
package com.example.mowan.model;

import java.io.Serializable;

public class CatChatInfo implements Serializable {
    private UserBean user;

    /**
     * Returns null when no user was set, unlike the nested string getters.
     */
    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {
        private String id;
        private String god_id;
        private String pretty_uid;
        private String im_accid;
        private String name;
        private String put_blackList;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getGod_id() {
            return god_id == null ? "" : god_id;
        }

        public String getPretty_uid() {
            return pretty_uid == null ? "" : pretty_uid;
        }

        public String getIm_accid() {
            return im_accid == null ? "" : im_accid;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * put_blackList is a string, so any check on it compares text, not a boolean.
         */
        public String getPut_blackList() {
            return put_blackList == null ? "" : put_blackList;
        }
    }
}
