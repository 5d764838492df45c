/*
 * Thin subclass of the X5 WebView whose constructors only pass through to the base class; its one
 * addition is the scroll hook.
 */
package com.belrebex.base.core.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 WebView (Tencent browsing service) for H5 pages; reports its scroll position to the
 * callback set with setOnScrollChangedCallback.
 */
public class BelrebexWebViewX5 extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    /**
     * At most one listener; setting null turns reporting off.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public BelrebexWebViewX5(Context context) {
        super(context);
    }

    public BelrebexWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelrebexWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view has scrolled before the listener sees the new left and top
        // offsets; the old offsets are not passed on.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }
}
