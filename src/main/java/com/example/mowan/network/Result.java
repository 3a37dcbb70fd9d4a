package com.example.mowan.network;

/**
 * What ResultParser makes of an answer: code as status, message and parsed data.
 */
public class Result<T> {
    private String status;
    private int statusCode;
    private String message;
    private T object;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
