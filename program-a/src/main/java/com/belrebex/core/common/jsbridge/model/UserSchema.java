/*
 * Person record returned to a page, with contact details, virtual phone data, organization,
 * department and a login flag. The constructor fixes every field, and there are no setters or
 * getters.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 返回给页面的人员
 */
public class UserSchema {
    private String uid;
    private String name;
    private String mobile;
    private String email;
    private String virtualCellPhone;
    private String virtualCode;
    private String orgId;
    private String orgName;
    private boolean isLogin;
    /**
     * A numeric id, while orgId here is a String.
     */
    private long departmentId;
    private String departName;

    /**
     * The first eight arguments are all Strings, so swapping two of them still compiles.
     */
    public UserSchema(String uid, String name, String mobile, String email, String virtualCellPhone, String virtualCode,
                      String orgId, String orgName, boolean isLogin, long departmentId, String departName) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.virtualCellPhone = virtualCellPhone;
        this.virtualCode = virtualCode;
        this.orgId = orgId;
        this.orgName = orgName;
        this.isLogin = isLogin;
        this.departmentId = departmentId;
        this.departName = departName;
    }
}
