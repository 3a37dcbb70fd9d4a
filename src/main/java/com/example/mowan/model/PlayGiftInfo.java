/*
 * Holds the user's diamond balance as a null-safe string and a list of gifts that is returned as
 * stored and may be null.
 */
package com.example.mowan.model;

import java.util.List;

public class PlayGiftInfo {
    private String user_diamond;
    private List<ListBean> list;

    public String getUser_diamond() {
        return user_diamond == null ? "" : user_diamond;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each entry is a GiftListModel with an extra check flag.
     */
    public static class ListBean extends GiftListModel {
        private boolean check;

        public boolean isCheck() {
            return check;
        }
    }
}
