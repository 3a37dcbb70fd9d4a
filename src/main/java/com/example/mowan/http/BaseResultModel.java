/*
 * Holds the server's JSON envelope of code, msg and data. The code and msg accessors replace null
 * with an empty string.
 */
package com.example.mowan.http;

import java.io.Serializable;

/**
 * 接口数据回调信息
 *
 * @param <T>
 */
public class BaseResultModel<T> implements Serializable {

    private String code;
    private String msg;
    private T data;

    public BaseResultModel() {
    }

    /**
     * Because null becomes "", callers can compare codes without null checks.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg == null ? "" : msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


}
