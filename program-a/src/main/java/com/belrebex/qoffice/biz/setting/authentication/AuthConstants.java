/*
 * Verification states that AuthenticationManager compares to choose between reporting success at
 * once, opening face verification, or starting the identity form.
 */
package com.belrebex.qoffice.biz.setting.authentication;

public class AuthConstants {

    //已实名认证过
    public final static String USER_STATES_ENTERPRISE = "ENTERPRISE";
    //已完成人脸核身认证
    public final static String USER_STATES_FACE = "FACE";
    //需要再认证
    public final static String USER_STATES_PERSONAL = "PERSONAL";
    //未实名认证过
    public final static String USER_STATES_UNVERIFIED = "UNVERIFIED";
}
