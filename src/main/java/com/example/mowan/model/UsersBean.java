/*
 * Adds an im_accid string to GodInfo, returned empty instead of null.
 */
package com.example.mowan.model;

public class UsersBean extends GodInfo {
    private String im_accid;

    public String getIm_accid() {
        return im_accid == null ? "" : im_accid;
    }
}
