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

    public EJSWebView(Context context) {
        super(context);
    }

    public EJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            pendingUrl = url;
        }
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
