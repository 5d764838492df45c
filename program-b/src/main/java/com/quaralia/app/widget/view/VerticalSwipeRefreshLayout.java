/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it has moved far enough sideways,
 * leaving horizontal drags to its children.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    public int mTouchSlop;
    public float mPrevX;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored, so the distance is measured from where the
                // gesture started, not from the last move.
                mPrevX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = ev.getX();
                // The threshold is the system touch slop plus 60 pixels. With a slop of 24 px, a
                // sideways move of more than 84 px returns false; shorter moves let the parent's
                // pull-to-refresh logic decide.
                final float xDiff = Math.abs(eventX - mPrevX);
                // 横向滑动超过阈值时不拦截，交给子view处理
                if (xDiff > mTouchSlop + 60) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public float getmPrevX() {
        return mPrevX;
    }

    public int getmTouchSlop() {
        return mTouchSlop;
    }
}
