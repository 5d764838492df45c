package com.belrebex.base.core.utils;

/**
 * Project and app ids put into every analytics dot; set once by AnalyticsManager.init.
 */
public class AnalyticsConstants {

    public static String AnalyticsProjectId = "";

    public static String appId = "";

    public static String getProjectId() {
        return AnalyticsProjectId;
    }

    public static String getAppId() {
        return appId;
    }
}
