/*
 * Applies three sources of window settings to an ECWebFragment: per-page URL parameters, the
 * app.json window entry and a page-style string. Each step checks one field and acts only on a
 * recognised value or a non-empty string, so a missing or unknown value leaves the current toolbar
 * state as it was. applyUrlConfig passes its pageStyle on to applyPageStyle, and every colour
 * field goes through parseColor, which returns null instead of throwing. Later calls overwrite
 * earlier ones, so the order in which a caller applies window config and URL config decides which
 * setting wins.
 */
package app.toolbar

import android.content.pm.ActivityInfo
import android.graphics.Color
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean

/**
 * 将小程序的窗口配置（app.json 的 window、页面地址中的 ejs_* 参数、pageStyle）应用到 [ECWebFragment] 的导航栏与页面。
 */
object WindowConfigHelper {

    /**
     * 页面地址中的配置：ejs_orientation、ejs_pagestyle、ejs_nav_bgcolor、ejs_pagetitle、ejs_wv_bgcolor、ejs_nav_line
     */
    fun applyUrlConfig(fragment: ECWebFragment, config: ECUrlConfigBean) {
        // Orientation values other than "0", "1" and "2" leave the requested orientation
        // unchanged, and a fragment with no activity is skipped by the safe call.
        when (config.orientation) {
            "0" -> fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "1" -> fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "2" -> fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        if (!config.title.isNullOrEmpty()) {
            fragment.toolbarHelper.setTitle(config.title)
        }
        // A colour is applied only when parseColor succeeds: "ff0000" becomes "#ff0000" and is
        // used, while "zzz" gives null and nothing changes.
        parseColor(config.navBgColor)?.let { fragment.toolbarHelper.setBarColor(it) }
        parseColor(config.webBgColor)?.let { fragment.wvContainer.setBackgroundColor(it) }
        when (config.enableToolbarDivider) {
            "0" -> fragment.toolbarHelper.setDividerVisible(false)
            "1" -> fragment.toolbarHelper.setDividerVisible(true)
        }
        if (!config.pageStyle.isNullOrEmpty()) {
            applyPageStyle(fragment, config.pageStyle!!)
        }
    }

    /**
     * app.json 中 window 或 pages[].window 的配置
     */
    fun applyWindowConfig(fragment: ECWebFragment, window: ECConfigBean.WindowBean?) {
        if (window == null) {
            return
        }
        if (!window.navigationBarTitleText.isNullOrEmpty()) {
            fragment.toolbarHelper.setTitle(window.navigationBarTitleText)
        }
        parseColor(window.navigationBarBackgroundColor)?.let { fragment.toolbarHelper.setContentBackgroundColor(it) }
        // When statusBarBackgroundColor is absent, the navigation bar colour is used instead, so a
        // window with only navigationBarBackgroundColor passes the same colour to both setters.
        parseColor(window.statusBarBackgroundColor ?: window.navigationBarBackgroundColor)?.let {
            fragment.toolbarHelper.setToolbarBackgroundColor(it)
        }
        when (window.navigationBarTextStyle) {
            "white" -> fragment.toolbarHelper.getToolbarBinding().toolbarTitle.setTextColor(Color.WHITE)
            "black" -> fragment.toolbarHelper.getToolbarBinding().toolbarTitle.setTextColor(Color.BLACK)
        }
        // A null or unknown navigationStyle leaves visibility alone, and a later "default" shows
        // the toolbar without making the right container visible again after "backsingle".
        when (window.navigationStyle) {
            // 自定义导航栏：隐藏原生导航栏
            "custom" -> fragment.toolbarHelper.setVisible(false)
            // 仅保留返回按钮
            "backsingle" -> {
                fragment.toolbarHelper.setVisible(true)
                fragment.toolbarHelper.getToolbarBinding().rightContainer.visibility = android.view.View.GONE
            }
            "default" -> fragment.toolbarHelper.setVisible(true)
        }
    }

    /**
     * pageStyle：-1 无导航栏，1 有导航栏
     */
    fun applyPageStyle(fragment: ECWebFragment, pageStyle: String) {
        when (pageStyle) {
            "-1" -> fragment.toolbarHelper.setVisible(false)
            "1" -> fragment.toolbarHelper.setVisible(true)
        }
    }

    /**
     * Accepts colours with or without a leading hash. Color.parseColor throws
     * IllegalArgumentException for text it cannot read, and that is turned into null here.
     */
    private fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try {
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
