/*
 * Holds a list of UsersBean entries; getUsers returns the stored list, which may be null.
 */
package com.example.mowan.model;

import java.util.List;

public class HotSearchInfo {
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }
}
