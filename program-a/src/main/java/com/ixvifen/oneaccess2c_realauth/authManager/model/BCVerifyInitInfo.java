/*
 * Mutable holder of nine string fields, each with a getter and a setter and no other logic. The
 * full constructor sets eight of them, and sdk_license is set only through its setter.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.model;

public class BCVerifyInitInfo {
    private String sdk_type;
    private String open_api_nonce;
    private String agreement_no;
    private String open_api_app_id;
    private String open_api_app_version;
    private String open_api_sign;
    private String face_id;
    private String open_api_user_id;
    /**
     * Stays null on an object built by either constructor until setSdk_license runs.
     */
    private String sdk_license;

    /**
     * Leaves every field null, so values can be filled in one by one through the setters.
     */
    public BCVerifyInitInfo() {
    }

    /**
     * Arguments follow the field order and are stored as given, with no null or format checks;
     * sdk_license is left out.
     */
    public BCVerifyInitInfo(String sdk_type, String open_api_nonce, String agreement_no, String open_api_app_id, String open_api_app_version, String open_api_sign, String face_id, String open_api_user_id) {
        this.sdk_type = sdk_type;
        this.open_api_nonce = open_api_nonce;
        this.agreement_no = agreement_no;
        this.open_api_app_id = open_api_app_id;
        this.open_api_app_version = open_api_app_version;
        this.open_api_sign = open_api_sign;
        this.face_id = face_id;
        this.open_api_user_id = open_api_user_id;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public void setOpen_api_nonce(String open_api_nonce) {
        this.open_api_nonce = open_api_nonce;
    }

    public void setAgreement_no(String agreement_no) {
        this.agreement_no = agreement_no;
    }

    public void setOpen_api_app_id(String open_api_app_id) {
        this.open_api_app_id = open_api_app_id;
    }

    public void setOpen_api_app_version(String open_api_app_version) {
        this.open_api_app_version = open_api_app_version;
    }

    public void setOpen_api_sign(String open_api_sign) {
        this.open_api_sign = open_api_sign;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public void setOpen_api_user_id(String open_api_user_id) {
        this.open_api_user_id = open_api_user_id;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public String getOpen_api_nonce() {
        return open_api_nonce;
    }

    public String getAgreement_no() {
        return agreement_no;
    }

    public String getOpen_api_app_id() {
        return open_api_app_id;
    }

    public String getOpen_api_app_version() {
        return open_api_app_version;
    }

    public String getOpen_api_sign() {
        return open_api_sign;
    }

    public String getFace_id() {
        return face_id;
    }

    public String getOpen_api_user_id() {
        return open_api_user_id;
    }

    /**
     * Callers must allow for null here, since neither constructor fills this field.
     */
    public String getSdk_license() {
        return sdk_license;
    }

    /**
     * Calling it again simply replaces the earlier value, and no validation is done.
     */
    public void setSdk_license(String sdk_license) {
        this.sdk_license = sdk_license;
    }
}
