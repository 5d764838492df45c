/*
 * Hosts an H5 page in the platform WebView and wires it to the state held by RootWebViewFragment.
 * It sets up the page and builds the ProxyWebview and SchemaController. Each navigation goes to
 * handlerUrl, and the client callbacks drive the progress bar, error view and title. A pending
 * file-chooser callback is held until inputReceive answers it. A subclass must assign mWebView
 * before initWebView runs, because it is used without a null check.
 */
package com.belrebex.core.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrebex.base.core.common.jsbridge.BelrebexWebview;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统WebView的H5页面：native:// 调用交给 RootWebViewFragment.handlerUrl（SchemaController）
 */
public abstract class BaseWebviewFragment extends RootWebViewFragment {

    public interface WebCallback {
        void scrollToTop();
    }

    protected BelrebexWebview mWebView;
    protected WebCallback webCallback;
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public void initWebView(String url) {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled. The wide viewport with overview mode fits the
        // page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The proxy and controller exist before any page loads or any client callback can fire.
        mProxyWebview = new ProxyWebview(mWebView);
        mSchemaController = new SchemaController(getActivity(), mProxyWebview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result stops the WebView from loading the URL itself, and false lets it
                // load.
                return handlerUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mLoadingProgress != null) {
                    mLoadingProgress.setVisibility(View.VISIBLE);
                    mLoadingProgress.setProgress(0);
                    // Removing any queued message 0 before sending it again keeps repeated page
                    // starts from stacking copies.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                }
                if (mNoNetView != null) {
                    // A new load hides the error view left over from a failed one.
                    mNoNetView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadingProgress != null) {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mNoNetView != null) {
                    mNoNetView.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title is shown only when no fixed mTitle was given. Titles starting with
                // http, such as a bare URL, are skipped.
                if (TextUtils.isEmpty(mTitle) && mTitleView != null && title != null && !title.startsWith("http")) {
                    mTitleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes ownership of the callback, which must get exactly one
                // onReceiveValue, later delivered by inputReceive. Only the first accept type is
                // passed on, or an empty string if there is none.
                mFilePathCallback = filePathCallback;
                String[] types = fileChooserParams.getAcceptTypes();
                String acceptType = types != null && types.length > 0 ? types[0] : "";
                showSelectDialog(acceptType, fileChooserParams.isCaptureEnabled());
                return true;
            }
        });
        // Runs before the load starts, so whatever it sets is in place for the first request.
        insertCookie(url);
        if (isPost && !TextUtils.isEmpty(mWebToken)) {
            // The token's UTF-8 bytes become the POST body. Without isPost or a token, a plain GET
            // is used.
            mWebView.postUrl(url, mWebToken.getBytes(StandardCharsets.UTF_8));
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    void clearCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    void injectCookie(String url, HashMap<String, String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Each entry becomes one key=value cookie for url, and flush writes them to storage.
            // An empty map only turns cookie acceptance on.
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        cookieManager.flush();
    }

    @Override
    public boolean back() {
        // true means the back press was used for page history, and false leaves it to the caller.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void inputReceive(Uri result) {
        if (mFilePathCallback != null) {
            // A null result goes on as null, which tells the page the choice was cancelled.
            // Clearing the field means each callback is answered only once.
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            mFilePathCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
