/*
 * Describes one friend entry by name, avatar, personal signature and IM account id; every getter
 * yields "" rather than null, so a missing IM account id reads as an empty string.
 */
package com.example.mowan.model;

public class FriendListInfo {
    private String name;
    private String avatar;
    private String specific_sign;
    private String im_accid;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getSpecific_sign() {
        return specific_sign == null ? "" : specific_sign;
    }

    public String getIm_accid() {
        return im_accid == null ? "" : im_accid;
    }
}
