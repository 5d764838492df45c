package com.belrebex.core.eventbus;

/**
 * The answer to a scan-authorization request (read from the message's JSON): who asked and the
 * status.
 */
public class EventIfAllowAuth {
    private String name;
    private String phone;
    private String idCard;
    private int status;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getStatus() {
        return status;
    }
}
