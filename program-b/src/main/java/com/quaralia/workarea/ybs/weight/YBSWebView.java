/*
 * Sorts every scroll change of the web view into bottom, top or middle. It then passes the
 * original scroll arguments to the matching listener method, but only when a listener has been
 * set.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.quaralia.ejs.view.webview.EJSWebView;

public class YBSWebView extends EJSWebView {

    public ScrollPositionListener scrollListener;


    public YBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Bottom means the scaled content height equals the visible height plus the scroll offset,
        // within one pixel. For example, content 1000 high at scale 2 with a view height of 800 is
        // at the bottom at scrollY 1200. Bottom is tested first, so content that exactly fits the
        // view at scrollY 0 reports bottom rather than top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            //滚动到底部了
            if (this.scrollListener != null) {
                this.scrollListener.onScrollToBottom(l, t, oldl, oldt);
            }
        } else if (getScrollY() == 0) {
            //此时的顶部状态
            if (this.scrollListener != null) {
                this.scrollListener.onScrollToTop(l, t, oldl, oldt);
            }
        } else {
            //滚动到中间的一些位置了
            if (this.scrollListener != null) {
                this.scrollListener.onScrollMiddle(l, t, oldl, oldt);
            }
        }
    }

    /**
     * 设置滚动变化监听器
     *
     * @param listener{@link ScrollPositionListener}
     */
    public void setOnScrollChangeListener(ScrollPositionListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollPositionListener {
        void onScrollToTop(int l, int t, int oldl, int oldt);
        void onScrollToBottom(int l, int t, int oldl, int oldt);
        void onScrollMiddle(int l, int t, int oldl, int oldt);
    }
}
