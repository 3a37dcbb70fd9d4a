/*
 * Holds a ranking as a list of UsersBean entries; getUsers returns the stored list, which may be
 * null, so callers must check it before iterating.
 */
package com.example.mowan.model;

import java.util.List;

public class RankHomeInfo {
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * Each ranked user carries a name, avatar, age, sex, signature and nums figure as strings that
     * read as "" when absent.
     */
    public static class UsersBean {
        private String name;
        private String avatar;
        private String age;
        private String sex;
        private String specific_sign;
        private String nums;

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

        public String getSpecific_sign() {
            return specific_sign == null ? "" : specific_sign;
        }

        public String getNums() {
            return nums == null ? "" : nums;
        }
    }
}
