/*
 * Subclasses HistoryWebViewClient and overrides only the SSL error callback, whose outcome depends
 * on the app-wide debug flag, which is read again at each error.
 */
package com.quaralia.workarea.ybs.service.impl

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import app.common.AppContext
import app.toolbar.ECWebFragment
import app.webview.chrome.HistoryWebViewClient
import java.lang.ref.WeakReference

/**
 * The fragment reference goes only to the base class; this class keeps no field of its own.
 */
class SslTrustWebViewClient(webFragmentRef: WeakReference<ECWebFragment>) :
    HistoryWebViewClient(webFragmentRef) {
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // Debug builds proceed past every SSL error; other builds keep the base class handling.
        if (AppContext.debugMode) {
            handler?.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

}
