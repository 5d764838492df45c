// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.api.model;

import com.belrebex.minisinglesdk.model.PopActionBean;

import java.io.Serializable;
import java.util.List;

/**
 * 小程序信息
 */
public class SmallAppInfo implements Serializable {
    public long versionId;
    private int appId;
    private String appName;
    private String appUrl;
    private String iconUrl;
    private String version;
    private String appSecret;
    private String md5;
    private String developName;
    private long gmtModified;
    private ConfigBean config;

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

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getMd5() {
        return md5;
    }

    public String getDevelopName() {
        return developName;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDevelopName(String developName) {
        this.developName = developName;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * 打开小程序时由宿主填写，不来自服务器
     */
    public String pluginColor;
    public String relativePath;
    public boolean isExperience;
    public boolean disableCache;
    public String param;

    public static class ConfigBean implements Serializable {
        private String componentSymbol;
        private List<PopActionBean> systemActionConfigs;
        private List<PopActionBean> customActionConfigs;

        public String getComponentSymbol() {
            return componentSymbol;
        }

        public void setComponentSymbol(String componentSymbol) {
            this.componentSymbol = componentSymbol;
        }

        public List<PopActionBean> getSystemActionConfigs() {
            return systemActionConfigs;
        }

        public List<PopActionBean> getCustomActionConfigs() {
            return customActionConfigs;
        }
    }
}
