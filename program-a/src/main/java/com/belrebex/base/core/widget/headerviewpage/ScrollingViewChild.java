package com.belrebex.base.core.widget.headerviewpage;

/**
 * A page under a scrolling header: tells the header whether its content can still scroll.
 */
public interface ScrollingViewChild {

    boolean canChildScrollVertically(int direction);
}
