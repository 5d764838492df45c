/*
 * System WebView subclass in which all three constructors apply the same settings, plus a hook
 * that forwards scroll offsets to one listener.
 */
package com.belrebex.base.core.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's system WebView for H5 pages: JavaScript and DOM storage on, pages fit the width.
 */
public class BelrebexWebview extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public BelrebexWebview(Context context) {
        super(context);
        init();
    }

    public BelrebexWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BelrebexWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so a view inflated from XML and one created in code get
     * identical settings.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport honours the page's viewport width, and overview mode zooms out so that
        // layout fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first, then only the new left and top offsets go to the listener, if
        // one is set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }
}
