/*
 * Forwards navigation, page-load and request-interception events to a replaceable WebViewClient,
 * and uses WebViewClient's defaults when no delegate is set.
 */
package app.web.client

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web client an ECWebView always keeps; page events go to the delegate the page set.
 */
class WebClientWrapper : WebViewClient() {

    private var delegate: WebViewClient? = null

    fun setDelegate(client: WebViewClient?) {
        delegate = client
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        delegate?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // A delegate call here returns Unit, not null, so the super call after ?: runs only when
        // there is no delegate.
        delegate?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        delegate?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
        delegate?.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)
}
