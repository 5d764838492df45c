/*
 * Result handed to AuthenticationListener, with the codes listed below. The short constructor
 * leaves name and idNum null. Only the FACE branch of AuthenticationManager.requestAuthentication
 * uses the longer one, which fills them.
 */
package com.belrebex.qoffice.biz.setting.authentication;

public class AuthResult {

    public boolean faceSuccess;
    public String msg;
    public String name;
    public String idNum;
    // 100 人脸核身认证识别成功
    // 101 人脸核身识别失败
    // 102 人脸核身登录失败
    // 103 取消人脸核身
    // 104 取消实名认证
    public int code;

    public AuthResult(boolean faceSuccess, String msg, int code) {
        this.faceSuccess = faceSuccess;
        this.msg = msg;
        this.code = code;
    }

    public AuthResult(boolean faceSuccess, String msg, String name, String idNum, int code) {
        this.faceSuccess = faceSuccess;
        this.msg = msg;
        this.name = name;
        this.idNum = idNum;
        this.code = code;
    }

}
