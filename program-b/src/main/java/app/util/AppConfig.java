/*
 * Holds app-wide constants (config field names, a request code, URL keys, permission groups) and
 * builds URLs from the platform REST address given by ICommonInfoProvider; getOperationGuideUrl
 * appends the guide path to the base from getRestBaseUrl.
 */
package app.util;

import android.Manifest;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service2.ServiceLocator;

/**
 * app配置工具类
 *
 */
public class AppConfig {
    /**
     * 锁屏密码字段
     */
    public static String passwordPolicy = "complexpassword";
    /**
     * 主页样式字段
     */
    public static String classicStyle = "classic";
    /**
     * 设备操作指南地址
     */
    public static String operationGuidePath = "h5/mobileapp/pages/equipments/equipments_operation_guide.html";

    public static int requestCode = 10001;
    public static String enterMode = "androidenter";
    public static String urlKey = "url";
    public static String urlTypeKey = "urltype";

    /**
     * 拨打电话权限
     */
    public static final String[] phonePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String[] callLogPermissions = new String[]{
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG};

    /**
     * 获取rest基础地址
     *
     * @return
     */
    public static String getRestBaseUrl() {
        String rest = ServiceLocator.getService(ICommonInfoProvider.class).getPlatformRestUrl();

        // The trailing slash is added so that an address ending in /rest still matches the /rest/
        // search below.
        if (!rest.endsWith("/")) {
            rest += "/";
        }
        // Example: "x/app/rest" becomes "x/app/rest/", lastIndexOf gives 5, and substring(0, 6)
        // returns "x/app/"; an address without /rest/ gives -1 + 1 = 0 and an empty string.
        return rest.substring(0, rest.lastIndexOf("/rest/") + 1);
    }

    /**
     * 获取操作指南的url
     *
     * @return
     */
    public static String getOperationGuideUrl() {
        return getRestBaseUrl() + operationGuidePath;
    }

    static {
        // card keys derived from the login id; they are built but not kept
        String hiddedCardList = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_hiddedcards";
        // Both lookups run when the class initialises, so the provider must be available before
        // any AppConfig member is first used.
        String displayCards = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_displaycards";
    }
}
