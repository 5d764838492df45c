/*
 * Service2 contract deciding per URL whether an EJSWebView navigation is intercepted.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.view.webview.EJSWebView
import app.service.api2.Service2

interface IEjsWebViewServiceProvider : Service2 {
    fun shouldInterceptUrl(webView: EJSWebView, url: String): Boolean
}
