/*
 * Keeps token and is_first as public fields that are read with no null handling, and the IM
 * account id and token behind getters that return "" for null.
 */
package com.example.mowan.model;

public class LoginBean {
    public String token;
    public String is_first;
    private String im_accid;
    private String im_token;

    public String getIm_accid() {
        return im_accid == null ? "" : im_accid;
    }

    public String getIm_token() {
        return im_token == null ? "" : im_token;
    }
}
