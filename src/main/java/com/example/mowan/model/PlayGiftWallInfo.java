/*
 * Holds a gift wall as a list of icon and count pairs; the list may be null, while each entry's
 * getters return "" in place of null.
 */
package com.example.mowan.model;

import java.util.List;

public class PlayGiftWallInfo {
    private List<ListWallBean> list;

    public List<ListWallBean> getList() {
        return list;
    }

    public static class ListWallBean {
        private String icon;
        private String count;

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public String getCount() {
            return count == null ? "" : count;
        }
    }
}
