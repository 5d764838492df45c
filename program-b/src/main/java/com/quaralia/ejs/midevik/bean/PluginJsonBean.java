/*
 * Serializable holder for a mini app's plugin.json values, exposed only through getters: version,
 * minimum EJS version, index URL, keep-in-memory string, keep interval and the window section. The
 * nested WindowConfig carries the seven navigation-bar strings that NavStyleConfig.from copies.
 */
package com.quaralia.ejs.midevik.bean;

import java.io.Serializable;

/**
 * 小程序包中的 plugin.json
 */
public class PluginJsonBean implements Serializable {
    private String version;
    private String minEJSVersion;
    private String indexURL;
    private String keepInMemory;
    /**
     * 小程序在后台保活的时长（秒）
     */
    private Long keepInterval;
    /**
     * A null window makes NavStyleConfig.from return a style whose fields are all null.
     */
    private WindowConfig window;

    public String getVersion() {
        return version;
    }

    public String getMinEJSVersion() {
        return minEJSVersion;
    }

    public String getIndexURL() {
        return indexURL;
    }

    public String getKeepInMemory() {
        return keepInMemory;
    }

    /**
     * Boxed, so an unset interval is null rather than 0; unboxing it without a check throws
     * NullPointerException.
     */
    public Long getKeepInterval() {
        return keepInterval;
    }

    public WindowConfig getWindow() {
        return window;
    }

    /**
     * plugin.json 中的 window 配置
     */
    public static class WindowConfig implements Serializable {
        /**
         * Each field has a NavStyleConfig field of the same name, which from() fills from this
         * class's getter.
         */
        private String navigationBarBackgroundColor;
        private String navigationBarTextStyle;
        private String navigationBarTitleText;
        private String navigationStyle;
        private String navigationBarToolBarStyle;
        private String navigationBarLayoutFromStatusBar;
        private String navigationBarBack;

        public String getNavigationBarBackgroundColor() {
            return navigationBarBackgroundColor;
        }

        public String getNavigationBarTextStyle() {
            return navigationBarTextStyle;
        }

        public String getNavigationBarTitleText() {
            return navigationBarTitleText;
        }

        public String getNavigationStyle() {
            return navigationStyle;
        }

        public String getNavigationBarToolBarStyle() {
            return navigationBarToolBarStyle;
        }

        public String getNavigationBarLayoutFromStatusBar() {
            return navigationBarLayoutFromStatusBar;
        }

        public String getNavigationBarBack() {
            return navigationBarBack;
        }
    }
}
