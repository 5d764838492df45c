package com.ixvifen.oneaccess2c_realauth.authManager.model;

/**
 * The outer layer of every answer of the real-name server: code, message and data.
 */
public class BCBaseResponse {
    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
