/*
 * Service2 hooks for a web fragment's extra-tools menu, in matching applet and H5 sets: an init
 * call, an item call handed the mutable action list to edit, and an intercept check that also
 * receives a callback. Every method takes the ECWebFragment itself.
 */
package com.quaralia.ec.serviceprovider

import app.service.api2.Service2
import app.toolbar.ECWebFragment
import app.webview.chrome.model.ActionItem

interface IECMoreToolsServiceProvider : Service2 {

    /**
     * 初始化小程序功能扩展(M扩展项)
     */
    fun onAppletInitMoreTools(fragment: ECWebFragment)

    /**
     * 刷新小程序功能扩展(M扩展项)
     */
    fun onAppletItemEventCall(actionItems: MutableList<ActionItem>, fragment: ECWebFragment)

    /**
     * 是否需要接管h5不同版本M功能展示
     */
    fun interceptH5ShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean

    /**
     * 初始化H5功能扩展(M扩展项)
     */
    fun onH5InitMoreTools(fragment: ECWebFragment)

    /**
     * 刷新h5功能扩展(M扩展项)
     */
    fun onH5ItemEventCall(actionItems: MutableList<ActionItem>, fragment: ECWebFragment)

    /**
     * 是否需要接管小程序不同版本M功能展示
     */
    fun interceptAppletShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean
}
