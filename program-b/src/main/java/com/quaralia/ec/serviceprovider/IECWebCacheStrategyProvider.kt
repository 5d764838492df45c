/*
 * Declares WebView request interception as pairs of a check and a response fetch, with one
 * overload taking a WebResourceRequest and one taking a plain URL string.
 */
package com.quaralia.ec.serviceprovider

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.service.api2.Service2

interface IECWebCacheStrategyProvider : Service2 {
    fun shouldInterceptCustomRequest(webView: WebView?, request: WebResourceRequest): Boolean
    fun interceptRequest(webView: WebView?, request: WebResourceRequest): WebResourceResponse?
    fun shouldInterceptCustomRequest(webView: WebView?, url: String): Boolean
    fun interceptRequest(webView: WebView?, url: String): WebResourceResponse?
}
