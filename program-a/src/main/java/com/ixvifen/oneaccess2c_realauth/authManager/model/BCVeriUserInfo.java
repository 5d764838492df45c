/*
 * Holds the user fields of a checked session ticket. It has only getters, so its values come from
 * deserialization that matches fields to JSON keys by name, the upper-case certificate keys
 * included.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

/**
 * The userInfo of a checked session ticket.
 */
public class BCVeriUserInfo {
    private String id;
    private String realStatus;
    private String CERTIFICATE_NAME;
    private String CERTIFICATE_NUMBER;

    public String getId() {
        return id;
    }

    public String getRealStatus() {
        return realStatus;
    }

    public String getCERTIFICATE_NAME() {
        return CERTIFICATE_NAME;
    }

    public String getCERTIFICATE_NUMBER() {
        return CERTIFICATE_NUMBER;
    }
}
