/*
 * Holds one workspace app, mapped from the app center or from a database row. It may carry a
 * small-app package, which lets it be turned into the mini program SDK's app info.
 */
package com.belrebex.qoffice.biz.function.model;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;

/**
 * 工作台应用
 */
public class FunctionDetail {
    /**
     * 1 微应用，2 web，3 第三方，4 app跳转
     */
    private int type;
    private int appId;
    private String appName;
    private String iconUrl;
    private String action;
    private int markType;
    /**
     * Defaults to true, and the mapper never sets it, so mapped apps keep this default.
     */
    private boolean showHome = true;
    /**
     * Null for apps without a package; getSmallAppInfo and the card table both skip such apps.
     */
    private SmallAppVo smallApp;
    private int authFlag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public boolean isShowHome() {
        return showHome;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    public SmallAppVo getSmallApp() {
        return smallApp;
    }

    public void setSmallApp(SmallAppVo smallApp) {
        this.smallApp = smallApp;
    }

    /**
     * 转成小程序SDK使用的应用信息
     */
    public SmallAppInfo getSmallAppInfo() {
        // Callers must check for this null. Otherwise the package's download url becomes the app
        // url, and only id, name, icon and version are copied, not the secret.
        if (smallApp == null) {
            return null;
        }
        SmallAppInfo info = new SmallAppInfo();
        info.setAppId(appId);
        info.setAppName(appName);
        info.setIconUrl(iconUrl);
        info.setAppUrl(smallApp.getDownloadUrl());
        info.setVersion(smallApp.getVersion());
        return info;
    }
}
