// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrebex.base.core.common.jsbridge.BelrebexWebview;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

/**
 * 小程序的一个页面：一个WebView加载小程序包里的页面，native:// 调用交给 handlerUrl，
 * 页面事件（onPageShow、onAppClose……）通过 window.onEvent 通知页面
 */
public class BaseMiniWebviewFragment extends BaseSimpleMiniWebviewFragment {
    protected BelrebexWebview mWebView;
    protected String mUrl;
    protected String mTitle;
    protected int mTitleHeight;
    protected int appId;
    protected String appName;
    protected String appIcon;
    protected String navibar;
    protected boolean canDestroy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(provideLayout(), container, false);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString("url");
            navibar = args.getString("navibar");
            if (appId == 0) {
                appId = args.getInt("app_id");
            }
        }
        mTitleHeight = (int) (getResources().getDisplayMetrics().density * 100);
        mWebView = view.findViewById(R.id.mini_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("native")) {
                    handlerUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                sdkLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                sdkLoaded = true;
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = view.getTitle();
                }
                bindTitle();
                schemeContentloaded();
            }
        });
        initView(view);
        initTitleColor();
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        return view;
    }

    public int provideLayout() {
        return R.layout.fragment_mini_webview;
    }

    public void initView(View rootView) {
    }

    public void initTitleColor() {
    }

    /**
     * 页面加载完成
     */
    public void schemeContentloaded() {
        onEvent("onPageShow");
    }

    public void setSmallAppInfo(int appId, String appName, String appIcon) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public int getAppId() {
        return appId;
    }

    public void setCanDestroy(boolean canDestroy) {
        this.canDestroy = canDestroy;
    }

    public WebView getProxyWebview() {
        return mWebView;
    }

    public String getmUrl() {
        if (mWebView != null && mWebView.getUrl() != null) {
            return mWebView.getUrl();
        }
        return mUrl;
    }

    /**
     * 处理页面的 native:// 调用；子类接上自己的控制器
     */
    public boolean handlerUrl(String url) {
        return false;
    }

    public void onEvent(String eventName) {
        ResponeUtil.callJsOnEvent(mWebView, 200, eventName, "");
    }

    public void pushEvent(String eventName) {
        onEvent(eventName);
    }

    public void showNavigator() {
        MiniAppInterface appInterface = getAppInterface();
        if (appInterface != null) {
            appInterface.showNavigator("h5".equals(navibar) ? View.GONE : View.VISIBLE);
        }
    }

    public void bindTitle() {
        MiniAppInterface appInterface = getAppInterface();
        if (appInterface != null && !TextUtils.isEmpty(mTitle)) {
            appInterface.setTitle(mTitle);
        }
    }

    public void titleReset() {
        mTitle = appName;
        bindTitle();
    }

    public void reFresh() {
        if (mWebView == null) {
            return;
        }
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.reload();
        }
    }

    /**
     * 小程序里的返回：栈里有上一页时关掉这一页，否则清空栈
     */
    public void navigateBack() {
        if (MiniStackManager.mCurrentStack.size() > 1) {
            MiniStackManager.mCurrentStack.pop();
            MiniAppInterface appInterface = getAppInterface();
            if (appInterface != null) {
                appInterface.remove(this);
            }
        } else {
            MiniStackManager.mCurrentStack.clear();
        }
    }

    /**
     * WebView能后退就后退，否则关闭小程序
     */
    public void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        MiniAppInterface appInterface = getAppInterface();
        if (appInterface != null) {
            appInterface.finishActivity();
        }
    }

    protected MiniAppInterface getAppInterface() {
        FragmentActivity activity = getActivity();
        return activity instanceof MiniAppInterface ? (MiniAppInterface) activity : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
