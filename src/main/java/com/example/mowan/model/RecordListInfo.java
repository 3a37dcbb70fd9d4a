package com.example.mowan.model;

public class RecordListInfo {
    private String create_at;
    private String operator_name;
    private String role_name;
    private String datas;
    private String operation_type;

    public String getCreate_at() {
        return create_at == null ? "" : create_at;
    }

    public String getOperator_name() {
        return operator_name == null ? "" : operator_name;
    }

    public String getRole_name() {
        return role_name == null ? "" : role_name;
    }

    public String getDatas() {
        return datas == null ? "" : datas;
    }

    public String getOperation_type() {
        return operation_type == null ? "" : operation_type;
    }
}
