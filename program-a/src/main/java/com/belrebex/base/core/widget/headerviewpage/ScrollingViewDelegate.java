package com.belrebex.base.core.widget.headerviewpage;

import android.view.View;

/**
 * Answers {@link ScrollingViewChild#canChildScrollVertically(int)} for a page's scrolling view.
 */
public class ScrollingViewDelegate {

    public static boolean canScrollVertical(View view, int direction) {
        return view != null && view.canScrollVertically(direction);
    }
}
