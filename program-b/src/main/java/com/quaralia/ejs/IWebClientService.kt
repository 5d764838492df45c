/*
 * Declares a Service2 contract that a WebView client can delegate to for deciding whether a page
 * URL is handled, overridden or external, and for deciding on and reporting SSL errors.
 */
package com.quaralia.ejs

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.service.api2.Service2

interface IWebClientService : Service2 {

    fun shouldHandlePageUrl(view: WebView?, url: String?): Boolean

    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean
    /**
     * 是否是外链
     */
    fun isExternalUrl(url: String): Boolean
    /**
     * 允许webview ssl错误
     */
    fun interceptSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?): Boolean
    /**
     * webview ssl错误，提示
     */
    fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?)
}
