/*
 * Stores one greenDAO row per workbench function of an organization, keeping the server's fields
 * as plain values. smallApp stays unparsed text and authFlag stays an int, so any JSON parsing or
 * authorization check happens in the code that reads the row.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A workbench function (app) of an organization; smallApp holds the mini-app's JSON, authFlag not 0 asks the user to authorize it first.
 */
@Entity
public class FunctionEntity {

    /**
     * Local row key; it is null until the first insert, when greenDAO fills it in.
     */
    @Id(autoincrement = true)
    private Long id;
    private long orgId;
    /**
     * An int here, while AppClickEntity keeps its appId as a String, so matching click rows to
     * functions needs a conversion between the two.
     */
    private int appId;
    private String appName;
    private String iconUrl;
    private int type;
    private String action;
    private int markType;
    /**
     * Raw text, neither parsed nor checked here; a malformed value only fails where a reader
     * parses it.
     */
    private String smallApp;
    private int authFlag;

    public FunctionEntity() {
    }

    /**
     * Takes every column including id, in declaration order; a new row passes null as id.
     */
    public FunctionEntity(Long id, long orgId, int appId, String appName, String iconUrl, int type, String action, int markType, String smallApp, int authFlag) {
        this.id = id;
        this.orgId = orgId;
        this.appId = appId;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.type = type;
        this.action = action;
        this.markType = markType;
        this.smallApp = smallApp;
        this.authFlag = authFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public String getSmallApp() {
        return smallApp;
    }

    public void setSmallApp(String smallApp) {
        this.smallApp = smallApp;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

}
