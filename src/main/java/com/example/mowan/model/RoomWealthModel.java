/*
 * Wraps a list of wealth entries, each with an id and an avatar. The list getter can return null,
 * while the entry getters return empty strings instead.
 */
package com.example.mowan.model;

import java.util.List;

public class RoomWealthModel {
    private List<WealthDatasBean> wealth_datas;

    public List<WealthDatasBean> getWealth_datas() {
        return wealth_datas;
    }

    public static class WealthDatasBean {
        private String id;
        private String avatar;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }
    }
}
