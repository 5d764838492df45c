/*
 * Forwards each scroll-position change to one optional listener, without passing any positions. A
 * later setOnScrollListener replaces the earlier listener, and null turns reporting off.
 */
package com.belrebex.component.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports each scroll to a listener (screens close the keyboard on it).
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll();
    }

    private OnScrollListener mListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after the superclass has handled the change, so the view already
        // stands at its new position.
        if (mListener != null) {
            mListener.onScroll();
        }
    }
}
