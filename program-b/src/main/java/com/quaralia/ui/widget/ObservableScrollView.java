/*
 * Wraps a ScrollView that sits inside another ScrollView and decides, touch by touch, which of the
 * two should scroll. Once the child content is taller than this view, a press records the finger's
 * y and stops the parent from intercepting. Each move then compares the new y with the stored one.
 * The gesture goes back to the parent only when this view is already at its top and the finger
 * moves down, or at its bottom and the finger moves up. Scroll and over-scroll changes go to
 * optional listeners after the base class has handled them, and the nested handling needs
 * setParentScrollView to have been called.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带监听器的滚动视图
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Checked by onTouchEvent; a false value makes only the next call ignore the touch, since that
     * call sets it back to true.
     */
    public Boolean touchEnabled = true;

    public ScrollView parentScrollView; // 父级滚动视图
    /**
     * Updated on press and on each move this view keeps; left as it was when a move is handed to
     * the parent.
     */
    public int lastTouchY; // 上次滚动触摸的值
    public ScrollListener scrollListener = null;
    public OverScrollListener overScrollListener = null;

    /**
     * Set in onInterceptTouchEvent once the first child is taller than this view; nothing in this
     * class sets it back to false, so it stays true from then on.
     */
    public boolean contentOverflows = false; // 主要内容是否超过一屏

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setParentScrollAble(boolean flag)// 是否允许父视图拦截滑动事件
    {
        // The flag is inverted: true lets the parent intercept touches again, false forbids it for
        // the current gesture; with no parent set this does nothing.
        if (parentScrollView != null) parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View contentView = getChildAt(0);
        if (contentView != null && contentView.getHeight() > getHeight()) {
            contentOverflows = true;
        }
        if (parentScrollView != null && contentOverflows) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The press point gives the first move in onTouchEvent a reference for its
                // direction, and the parent is blocked from the start so it cannot claim the
                // gesture first.
                lastTouchY = (int) ev.getY();
                setParentScrollAble(false);
                return super.onInterceptTouchEvent(ev);
            }
            else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // On release the parent may intercept again, ready for the next gesture.
                setParentScrollAble(true);
            }
            else {
                int action = ev.getAction();
            }
            return super.onInterceptTouchEvent(ev);
        }
        else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The base class runs first, so the scroll position is already updated when the listener
        // is told.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrollListener != null) {
            overScrollListener.onOverScroll(this, scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) scrollListener.onScrolled(this, x, y, oldx, oldy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled)
        {
            // Supplies the measured content height for the bottom limit computed below.
            View contentView = getChildAt(0);
            // 存在父级滚动视图,且内容超过一屏
            if (parentScrollView != null && contentOverflows) {
                // 如果是手指在滑动,那么优先做处理.
                /*
                 * 思路, 当前已经是滚动到顶部和底部, 允许滚动到父组件了
                 */
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // 可滚动的最大距离
                    int scrollViewMeasuredHeight = contentView.getMeasuredHeight()
                            - getMeasuredHeight();
                    // 当前滚动位置
                    int scrollY = getScrollY();
                    // A larger y than lastTouchY means the finger moved down. Example: content
                    // 1500 tall in a view 1000 tall gives a bottom limit of 500, so at scrollY 500
                    // an upward move goes to the parent.
                    int thisTouchY = (int) ev.getY();
                    // 手指向下移动
                    if (lastTouchY < thisTouchY) {
                        // 已经滚动到顶部了
                        if (scrollY <= 0) {
                            setParentScrollAble(true);
                            // Returning false leaves this move unconsumed so the parent, now
                            // allowed to intercept, can scroll instead.
                            return false;
                        }
                        else {
                            // There is still room to scroll up inside this view, so the parent
                            // stays blocked.
                            setParentScrollAble(false);
                        }
                    }
                    // 手指向上移动
                    else if (lastTouchY > thisTouchY) {
                        // 已经滚动到底部了
                        if (scrollY >= scrollViewMeasuredHeight) {
                            // 允许父级ScrollView可以滑动
                            setParentScrollAble(true);
                            return false;
                        }
                        else {
                            setParentScrollAble(false);
                        }
                    }
                    // Moves with an unchanged y reach here without changing what the parent may
                    // do.
                    lastTouchY = thisTouchY;
                }
            }
            return super.onTouchEvent(ev);
        } else {
            // Disabled touch is one-shot: this event is refused and the next one is handled
            // normally.
            touchEnabled = true;
            return false;
        }
    }

    public void setOverScrolledListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setTouch(Boolean flag) {
        this.touchEnabled = flag;
    }

    public interface ScrollListener {
        public abstract void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy);
    }

    public interface OverScrollListener {
        public abstract void onOverScroll(ObservableScrollView scrollView, int scrollX,
                                          int scrollY, boolean clampedX, boolean clampedY);
    }

}
