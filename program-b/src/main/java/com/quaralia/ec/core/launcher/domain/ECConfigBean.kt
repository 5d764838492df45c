/*
 * Holds a module's configuration as mutable data classes whose fields are all nullable, so unset
 * items stay apart from set ones. A module config nests a module-level window style, an optional
 * tab and a list of pages, each page with its own window settings. Versions are kept as strings,
 * and keepInterval is the only numeric field. @Keep stops code shrinking from removing or renaming
 * these classes.
 */
package com.quaralia.ec.core.launcher.domain

import androidx.annotation.Keep

/**
 * 模块配置
 * 字段均为可空类型，以便区分未配置的项
 */
@Keep
data class ECConfigBean(
    var moduleName: String?,
    var appId: String?,
    var indexURL: String?,
    var minEJSVersion: String?,
    var version: String?,
    var versionName: String?,
    var cardList: List<String>?,
    var keepInMemory: String?,
    var keepInterval: Int?,
    var miniH5Type: String?,
    var updateType: String?,
    var window: WindowBean?,
    var minAppVersion: String?,
    var tab: TabBean?,
    var pages: List<PagesBean>?
) {
    /**
     * 窗口配置
     */
    @Keep
    data class WindowBean(
        /**
         * 标题栏背景色
         */
        var navigationBarBackgroundColor: String? = null,
        /**
         * 标题栏文字颜色
         */
        var navigationBarTextStyle: String? = null,
        /**
         * 标题栏文字
         */
        var navigationBarTitleText: String? = null,
        /**
         * 标题栏样式
         */
        var navigationStyle: String? = null,
        /**
         * 标题栏按钮样式
         */
        var navigationBarToolBarStyle: String? = null,
        /**
         * 标题栏返回样式
         */
        var navigationBarBackStyle: String? = null,
        /**
         * 是否覆盖状态栏
         */
        var navigationBarLayoutFromStatusBar: String? = null,
        /**
         * 状态栏背景色
         */
        var statusBarBackgroundColor: String? = null,
    )

    /**
     * Tab entry. Its four nullable strings have no defaults, so each one, even a null, must be
     * passed when the tab is built.
     */
    @Keep
    data class TabBean(
        var title: String?,
        var key: String?,
        var js: String?,
        var index: String?
    )

    /**
     * Per-page entry pairing a path with its own WindowBean, kept apart from the module-level
     * window. Either value may be null.
     */
    @Keep
    data class PagesBean(
        var path: String?,
        var window: WindowBean?
    )

}
