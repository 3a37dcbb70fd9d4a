/*
 * Holds count_god_use and count_user_use as strings, each returned as "" when null.
 */
package com.example.mowan.model;

public class CancelCountInfo {
    private String count_god_use;
    private String count_user_use;

    public String getCount_god_use() {
        return count_god_use == null ? "" : count_god_use;
    }

    public String getCount_user_use() {
        return count_user_use == null ? "" : count_user_use;
    }
}
