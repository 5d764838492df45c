/*
 * Serializable navigation-bar style for a mini app: from() builds it from a plugin.json window
 * section, copy() duplicates it, and setters change single values. Values stay as raw strings;
 * layoutFromStatusBar and showNavigationBarBack turn two of them into booleans by exact string
 * match.
 */
package com.quaralia.ejs.h5applets.bean;

import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.PluginJsonBean;

import java.io.Serializable;

/**
 * 小程序导航栏样式
 */
public class NavStyleConfig implements Serializable {
    /**
     * All seven fields stay null when built from a null window; layoutFromStatusBar then gives
     * false and showNavigationBarBack gives true.
     */
    private String navigationBarBackgroundColor;
    private String navigationBarTextStyle;
    private String navigationBarTitleText;
    private String navigationStyle;
    private String navigationBarToolBarStyle;
    private String navigationBarLayoutFromStatusBar;
    private String navigationBarBack;

    /**
     * @param window plugin.json 的 window 配置，为空时为默认样式
     */
    public static NavStyleConfig from(PluginJsonBean.WindowConfig window) {
        // Always returns a new object, never null, so callers need no null check even when there
        // is no window section.
        NavStyleConfig config = new NavStyleConfig();
        if (window != null) {
            config.navigationBarBackgroundColor = window.getNavigationBarBackgroundColor();
            config.navigationBarTextStyle = window.getNavigationBarTextStyle();
            config.navigationBarTitleText = window.getNavigationBarTitleText();
            config.navigationStyle = window.getNavigationStyle();
            config.navigationBarToolBarStyle = window.getNavigationBarToolBarStyle();
            config.navigationBarLayoutFromStatusBar = window.getNavigationBarLayoutFromStatusBar();
            config.navigationBarBack = window.getNavigationBarBack();
        }
        return config;
    }

    /**
     * Copies all seven fields; strings are immutable, so setters on the copy leave this instance
     * unchanged.
     */
    public NavStyleConfig copy() {
        NavStyleConfig config = new NavStyleConfig();
        config.navigationBarBackgroundColor = navigationBarBackgroundColor;
        config.navigationBarTextStyle = navigationBarTextStyle;
        config.navigationBarTitleText = navigationBarTitleText;
        config.navigationStyle = navigationStyle;
        config.navigationBarToolBarStyle = navigationBarToolBarStyle;
        config.navigationBarLayoutFromStatusBar = navigationBarLayoutFromStatusBar;
        config.navigationBarBack = navigationBarBack;
        return config;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    /**
     * Setters let a caller override single values after from() or copy() without touching the
     * source window config.
     */
    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    public String getNavigationBarTitleText() {
        return navigationBarTitleText;
    }

    public void setNavigationBarTitleText(String navigationBarTitleText) {
        this.navigationBarTitleText = navigationBarTitleText;
    }

    public String getNavigationStyle() {
        return navigationStyle;
    }

    public void setNavigationStyle(String navigationStyle) {
        this.navigationStyle = navigationStyle;
    }

    public String getNavigationBarToolBarStyle() {
        return navigationBarToolBarStyle;
    }

    /**
     * 自定义导航栏时页面是否从状态栏下开始布局（"auto" 时预留状态栏高度）
     */
    public boolean layoutFromStatusBar() {
        // The match is exact and case-sensitive: "AUTO", empty or null all give false.
        return TextUtils.equals("auto", navigationBarLayoutFromStatusBar);
    }

    /**
     * 导航栏的关闭图标，"hidden" 时不显示
     */
    public boolean showNavigationBarBack() {
        // Only the exact string "hidden" hides the icon; null, empty or any other value shows it.
        return !TextUtils.equals("hidden", navigationBarBack);
    }
}
