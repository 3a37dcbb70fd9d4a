/*
 * Adds five public payment fields to Info, read and written directly without accessors.
 */
package com.example.mowan.model;

public class WxPayInfo extends Info {
    public String prepay_id;
    public String partnerid;
    public String sign;
    public String appid;
    public String nonce_str;
}
