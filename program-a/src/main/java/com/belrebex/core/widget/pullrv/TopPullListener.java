package com.belrebex.core.widget.pullrv;

/**
 * Follows a pull down at the top of a list: the pull starts, grows by a distance in pixels, and is
 * released.
 */
public interface TopPullListener {
    void pullDown();

    void pullDistance(int distance);

    void pullUp();
}
