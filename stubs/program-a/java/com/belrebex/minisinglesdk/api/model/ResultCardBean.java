// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.api.model;

import android.webkit.WebView;

/**
 * 卡片下载结果回给哪个页面的哪个回调
 */
public class ResultCardBean {
    public WebView mWebView;
    public String callbackId;
}
