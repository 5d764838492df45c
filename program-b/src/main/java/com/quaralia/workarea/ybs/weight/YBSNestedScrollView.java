/*
 * Turns the stream of scroll-position changes into start and stop events. The first change while
 * at rest reports onStart and posts stopChecker, and every change records the time of the latest
 * change. The checker keeps posting itself again until changes have paused, then reports onStop. A
 * lastScrollTime of -1 marks the at-rest state that both parts use.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class YBSNestedScrollView extends NestedScrollView {

    /**
     * 滚动开始,结束监听器
     */
    public ScrollStateListener scrollListener;
    /**
     * 停止滚动判断时常
     */
    public long scrollDelay = 100;
    /**
     * 上次滑动时间记录
     */
    public long lastScrollTime = -1;

    public YBSNestedScrollView(Context context) {
        super(context);
    }

    public YBSNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YBSNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Runnable stopChecker = new Runnable() {
        @Override
        public void run() {
            // Reports a stop only once more than 100 ms have passed since the last change. For
            // example, with the last change at 1000, a check at 1050 posts itself again, and a
            // check at 1150 resets the state and calls onStop.
            if (System.currentTimeMillis() - lastScrollTime > 100) {
                lastScrollTime = -1;
                scrollListener.onStop();
            } else {
                postDelayed(this, scrollDelay);
            }
        }
    };

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (lastScrollTime == -1) {
            scrollListener.onStart();
            postDelayed(stopChecker, scrollDelay);
        }
        lastScrollTime = System.currentTimeMillis();
    }

    public interface ScrollStateListener {
        void onStart();
        void onStop();
    }

    /**
     * 设置滚动变化监听器
     *
    * @param listener{@link ScrollStateListener}
     */
    public void setScrollListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }
}
