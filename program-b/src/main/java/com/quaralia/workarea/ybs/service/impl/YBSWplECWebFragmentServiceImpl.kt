/*
 * Overrides the web fragment service's two factories so each web fragment gets this package's
 * ChromeClient and an SslTrustWebViewClient, both built around the same weak fragment reference
 * passed in.
 */
package com.quaralia.workarea.ybs.service.impl

import app.toolbar.ECWebFragment
import app.webview.chrome.FragmentChromeClient
import app.webview.chrome.HistoryWebViewClient
import com.quaralia.valvirio.service.impl.WplECWebFragmentServiceImpl
import java.lang.ref.WeakReference

class YBSWplECWebFragmentServiceImpl : WplECWebFragmentServiceImpl() {
    override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): FragmentChromeClient {
        return ChromeClient(webFragmentRef = webFragmentRef)
    }

    override fun provideWebViewClient(webFragmentRef: WeakReference<ECWebFragment>): HistoryWebViewClient {
        return SslTrustWebViewClient(webFragmentRef = webFragmentRef)
    }
}
