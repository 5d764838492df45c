/*
 * The logged-in user's uid, name and mobile, each a String written through a setter and not read
 * back within this class.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 当前登录用户
 */
public class LoginUserInfo {
    private String uid;
    private String name;
    private String mobile;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
