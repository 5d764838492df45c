/*
 * Service2 contract for dispatching a named callback event with parameters to an EJSWebView.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.view.webview.EJSWebView
import app.service.api2.Service2

interface IAutoCallbackEventProvider : Service2 {
    fun dispatchEvent(callbackEventName: String, webView: EJSWebView, param: Map<String, Any?>): Boolean
}
