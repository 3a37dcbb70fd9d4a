/*
 * Holds a payment status code, "Y", "N" or "P" per the field note. Null is stored and read as "".
 */
package com.example.mowan.model;

public class StatusPayInfo {
    /**
     * status	是	string	Y=付款成功 N=付款失败 P=待支付
     */
    private String status;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }
}
