/*
 * Read-only record of five string fields without setters; each getter turns a null field into "",
 * so callers need no null check.
 */
package com.example.mowan.model;

public class AllWealthInfo {
    private String id;
    private String remark;
    private String created_at;
    private String is_add;
    private String fact_amount;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public String getIs_add() {
        return is_add == null ? "" : is_add;
    }

    public String getFact_amount() {
        return fact_amount == null ? "" : fact_amount;
    }
}
