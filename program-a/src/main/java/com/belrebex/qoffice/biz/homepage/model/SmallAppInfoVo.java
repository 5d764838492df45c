/*
 * Parsed app entry holding only an app id, which is 0 when the JSON omits it.
 */
package com.belrebex.qoffice.biz.homepage.model;

/**
 * 门户小程序组件配置的应用
 */
public class SmallAppInfoVo {
    private int appId;

    public int getAppId() {
        return appId;
    }
}
