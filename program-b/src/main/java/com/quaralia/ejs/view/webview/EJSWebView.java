/*
 * WebView that remembers in pendingUrl the last non-script address it loaded. It also keeps a
 * locating flag, set by showLocating and cleared by hideLoading.
 */
package com.quaralia.ejs.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * EJS容器的WebView
 */
public class EJSWebView extends WebView {

    /**
     * 最近一次加载的地址
     */
    public String pendingUrl;

    /**
     * 页面持续定位中
     */
    public boolean locating;

    public EJSWebView(Context context) {
        super(context);
    }

    public EJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs are skipped so that pendingUrl keeps the page address; null is passed
        // on without being recorded.
        if (url != null && !url.startsWith("javascript:")) {
            pendingUrl = url;
        }
        super.loadUrl(url);
    }

    /**
     * 持续定位开始
     */
    public void showLocating() {
        locating = true;
    }

    /**
     * 持续定位结束
     */
    public void hideLoading() {
        locating = false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
