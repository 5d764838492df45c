/*
 * Overrides the mini H5 navigateTo bridge call. It requires a non-empty appId, then opens the H5
 * app through PageNavigator when the host is a WebCardFragment, and otherwise defers to the base
 * MiniH5Api behavior.
 */
package com.quaralia.app.jsapi

import android.text.TextUtils
import com.quaralia.ejs.api.MiniH5Api
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.webview.EJSWebView
import ejs.midevik.ui.WebCardFragment
import app.ejs.page.EjsFragmentHost
import app.display.locale.PageNavigator
import org.json.JSONObject

open class WplMiniH5Api:MiniH5Api() {
    override fun navigateTo(
        webLoader: EjsFragmentHost,
        view: EJSWebView?,
        param: JSONObject,
        callback: Callback
    ) {
        val h5AppId = param.optString("appId")
        // optString returns an empty string for a missing appId, so this check catches both an
        // absent key and an empty value.
        if (TextUtils.isEmpty(h5AppId)) {
            callback.applyFail("缺少appId")
            return
        }
        val path = param.optString("path")
        val extraData = param.optString("extraData")
        if (webLoader is WebCardFragment) {
            PageNavigator.openH5App(webLoader, h5AppId, path, extraData, false)
        } else {
            super.navigateTo(webLoader, view, param, callback)
        }
    }
}
