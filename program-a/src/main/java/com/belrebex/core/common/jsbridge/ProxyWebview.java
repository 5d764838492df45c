/*
 * Lets bridge code drive either a platform WebView or a com.tencent.smtt.sdk WebView through one
 * set of calls. Each method tries the smtt view first, falls back to the platform view, and
 * otherwise does nothing or returns null.
 */
package com.belrebex.core.common.jsbridge;

/**
 * 包装系统WebView或X5 WebView，页面回调只通过它调用
 */
public class ProxyWebview {
    /**
     * Only one of these two fields is set, depending on which constructor was used. A null
     * argument leaves both fields null, and then every call here is a no-op.
     */
    private android.webkit.WebView mWebView;
    private com.tencent.smtt.sdk.WebView mX5WebView;

    public ProxyWebview(android.webkit.WebView webView) {
        this.mWebView = webView;
    }

    public ProxyWebview(com.tencent.smtt.sdk.WebView webView) {
        this.mX5WebView = webView;
    }

    public void loadUrl(String url) {
        if (mX5WebView != null) {
            mX5WebView.loadUrl(url);
        } else if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Returns null when no view is wrapped. The share actions read the current page address
     * through this method.
     */
    public String getUrl() {
        if (mX5WebView != null) {
            return mX5WebView.getUrl();
        } else if (mWebView != null) {
            return mWebView.getUrl();
        }
        return null;
    }

    public void reload() {
        if (mX5WebView != null) {
            mX5WebView.reload();
        } else if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void scrollTo(int x, int y) {
        if (mX5WebView != null) {
            mX5WebView.scrollTo(x, y);
        } else if (mWebView != null) {
            mWebView.scrollTo(x, y);
        }
    }
}
