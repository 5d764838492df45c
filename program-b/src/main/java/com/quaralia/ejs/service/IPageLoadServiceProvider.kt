/*
 * Service2 contract told of WebView load errors with URL, code and description; returns a Boolean.
 */
package com.quaralia.ejs.service

import android.webkit.WebView
import app.service.api2.Service2

interface IPageLoadServiceProvider : Service2 {
    fun onReceivedError(webView: WebView, url: String, errorCode: Int, description: String): Boolean
}
