/*
 * Plain value holder for one app of an organisation. Only appId, name, orgId and target have
 * setters. Every other field has only a getter, so an object built by hand keeps those fields at
 * their Java defaults of 0, false or null.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * An app of an organisation as the app center and the workbench open it.
 */
public class AppInfoVo {
    private String appId;
    private String name;
    private long orgId;
    private int appType;
    private int targetType;
    private String target;
    private int tokenType;
    private int rGet;
    private long siteId;
    private long accountId;
    private String message;
    private boolean needUpdateApp;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getOrgId() { return orgId; }
    public void setOrgId(long orgId) { this.orgId = orgId; }
    public int getAppType() { return appType; }
    public int getTargetType() { return targetType; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public int getTokenType() { return tokenType; }
    public int getRGet() { return rGet; }
    public long getSiteId() { return siteId; }
    public long getAccountId() { return accountId; }
    public String getMessage() { return message; }
    /**
     * Named getNeedUpdateApp rather than isNeedUpdateApp, so callers must use this exact name.
     */
    public boolean getNeedUpdateApp() { return needUpdateApp; }
}
