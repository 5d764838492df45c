/*
 * Adds a switch to a ViewPager: when canSlide is false, touch events are neither intercepted nor
 * handled, so the user cannot swipe between pages.
 */
package com.quaralia.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EpointViewPager extends ViewPager {

    // 控制用户左右滑动的布尔值
    public boolean canSlide = true;

    public EpointViewPager(Context context) {
        super(context);
    }

    public EpointViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the child views, so they still receive taps while
        // swiping is off.
        if (this.canSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.canSlide) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 禁用或启用左右滑动事件
     *
     * @param b 启用布尔值
     */
    public void setCanSlide(boolean b) {
        this.canSlide = b;
    }
}
