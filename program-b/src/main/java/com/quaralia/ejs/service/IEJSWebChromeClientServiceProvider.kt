/*
 * Service2 contract that can take over a WebView's permission requests and file-chooser prompts;
 * each method returns a Boolean, and the file-chooser call also receives a FileChooserHandler.
 */
package com.quaralia.ejs.service

import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.webview.client.FileChooserHandler
import app.service.api2.Service2

interface IEJSWebChromeClientServiceProvider : Service2 {
    fun onPermissionRequest(request: PermissionRequest): Boolean
    fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams,
        fileChooser: FileChooserHandler
    ): Boolean
}
