/*
 * Declares the shared session and platform state that a Service2 implementation exposes to other
 * components: login state, token, app key, business and platform REST base URLs, platform type and
 * version, security settings, user info, head-image URLs and a photo URL cache. Most members come
 * as getter and setter pairs. The interface holds no state or logic, so which values are stored,
 * how they persist and how the accessors interact are all decided by the implementation.
 */
package com.quaralia.platform.service.providers;

import com.quaralia.core.util.security.SecurityParam;

import app.service.api2.Service2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 公共信息实现类
 * */
public interface ICommonInfoProvider extends Service2 {
    String getUserPwd();
    void setUserPwd(String userPwd);
    boolean isLogin();
    void setLogin(boolean login);
    JSONObject getToken();
    void setToken(JSONObject token);
    String getAppKey();
    void setAppKey(String appKey);
    String getBusinessRestUrl();
    void setBusinessRestUrl(String businessRestUrl);
    String getPlatformRestUrl();
    void setPlatformRestUrl(String platformRestUrl);
    String getPlatformType();
    void setPlatformType(String platformType);
    /**
     * Read-only here, since no matching setter is declared; the array comes entirely from the
     * implementation.
     */
    String[] getEjsAuthorizeDomains();
    String getAppStringValue(String key);
    String getPluginConfigValue(String key);
    /**
     * This and clearToken are the only reset methods declared; which fields each one empties is
     * left to the implementation.
     */
    void clearPlatformConfig();
    String convertHeadUrl(String headUrl);
    String getEMPImageUrl(String empId);
    String getV7EMPImageUrl(String empId);
    void clearToken();
    JSONObject getUserInfo();
    String getPlatformVersion();
    void setPlatformVersion(String platformVersion);
    void setLoginState(boolean loginState);
    String getOauthMobileAuthorize();
    String getOauthMobileAuthorizeUrl();
    SecurityParam getSecurityParam();
    void setSecurityParam(SecurityParam securityParam);
    String getSecurityType();
    void setSecurityType(String securityType);
    boolean isMainActivityAlive();
    void setMainActivityAlive(boolean alive);
    /**
     * The cache this fills is the one exposed by photoUrlCache; a null key is accepted here, so
     * any filtering is left to the implementation.
     */
    void addPhotoUrlCache(String key, String value);
    /**
     * Takes a String while getUserInfo returns a JSONObject, so any parsing between the two forms
     * happens in the implementation.
     */
    void setUserInfo(String str);
    boolean isLocalNotifyEnable();
    void setLocalNotifyEnable(boolean enable);
    boolean pluginEnable(String key);
    boolean isMsgAccessControl();
    String getMyHeadUrl();
    /**
     * Takes no arguments and returns nothing, so it can only work from state the implementation
     * already holds.
     */
    void initEMPParams();
    int getTaskId();
    void setTaskId(int taskId);
    /**
     * This getter and its setter pair with addPhotoUrlCache above, which adds single entries
     * rather than replacing the whole map.
     */
    Map<String, String> getPhotoUrlCache();
    void setPhotoUrlCache(Map<String, String> photoUrlCache);
}
