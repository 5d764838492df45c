/*
 * Holds the session details a page asks for: user, organization, token, app version and a
 * timestamp, all as Strings set one by one. There are no getters, and any field not set stays
 * null.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 页面需要的基础信息
 */
public class BaseInfo {
    private String userId;
    private String username;
    private String mobile;
    private String orgId;
    /**
     * Text rather than a number, so no unit or format is enforced here.
     */
    private String timeStamp;
    private String token;
    private String appversion;
    private String orgName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
