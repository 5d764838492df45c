/*
 * Plain holder of three public string fields: result code, verification type and message.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

public class BCSecondaryVerifyResults {
    public String resultCode;
    public String veriType;
    public String message;
}
