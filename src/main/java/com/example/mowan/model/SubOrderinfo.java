/*
 * Holds a payment serial number; its accessors turn null into "".
 */
package com.example.mowan.model;

public class SubOrderinfo {

    /**
     * no	是	string	支付交易流水号
     */
    private String no;

    public String getNo() {
        return no == null ? "" : no;
    }

    public void setNo(String no) {
        this.no = no == null ? "" : no;
    }

    /**
     * Reads the field directly, so an unset value prints as null rather than the "" that getNo
     * returns.
     */
    @Override
    public String toString() {
        return "SubOrderinfo{" +
                "no='" + no + '\'' +
                '}';
    }
}
