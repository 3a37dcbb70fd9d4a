/*
 * Holds one withdrawal record as seven String fields, each with a getter and setter that turn null
 * into "". No getter here returns null, so readers only need to check for empty text. Amounts, ids
 * and timestamps are all text, and the class does no parsing or validation.
 */
package com.example.mowan.model;

public class WithdrawalRecordInfo {
    /**
     * Kept as text: an unset amount reads as "", which Double.parseDouble rejects with
     * NumberFormatException, so check isEmpty() before converting.
     */
    private String amount;
    private String id;
    private String payment;
    private String status;
    private String created_at;
    private String number;
    private String refund_reason;

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount == null ? "" : amount;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getPayment() {
        return payment == null ? "" : payment;
    }

    public void setPayment(String payment) {
        this.payment = payment == null ? "" : payment;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at == null ? "" : created_at;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public void setNumber(String number) {
        this.number = number == null ? "" : number;
    }

    public String getRefund_reason() {
        return refund_reason == null ? "" : refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason == null ? "" : refund_reason;
    }
}
