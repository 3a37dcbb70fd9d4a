/*
 * Carries a coupon's id, name, value, minimum-diamond figure and remark as strings, each read
 * through a getter that turns a missing field into "" so callers never receive null.
 */
package com.example.mowan.model;

public class CouponInfo {
    private String id;
    private String name;
    private String value;
    private String coupon_min_diamond;
    private String remark;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public String getCoupon_min_diamond() {
        return coupon_min_diamond == null ? "" : coupon_min_diamond;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }
}
