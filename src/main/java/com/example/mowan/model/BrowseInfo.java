/*
 * Entry with user_name, uid and im_accid strings; each getter returns "" in place of null.
 */
package com.example.mowan.model;

public class BrowseInfo {
    private String user_name;
    private String uid;
    private String im_accid;

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getIm_accid() {
        return im_accid == null ? "" : im_accid;
    }
}
