/*
 * Lets an activity be closed by dragging its whole content to the right from the left edge, with a
 * thin shadow drawn along the content's left side. attachToActivity moves the window's content
 * into this layout. After that, a gesture that starts in the left tenth and runs more sideways
 * than vertically is intercepted and moves the content through negative scroll offsets. On release
 * a Scroller animates either back to zero or fully off screen, and computeScroll finishes the
 * activity once the content has left. setEnableSlidClose(false) turns the gesture off and animates
 * the content back.
 */
package com.quaralia.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

public class SlidingLayout extends FrameLayout {

    /**
     * When false, both touch handlers defer to FrameLayout and no drag can start.
     */
    public boolean enableSlidClose = true;

    public Drawable shadowDrawable;

    /**
     * Set by attachToActivity and used by computeScroll's close path, so attachToActivity must
     * come before any drag can reach that path.
     */
    public Activity activity;

    /**
     * 阴影宽度，单位px
     */
    public int shadowWidth;

    /**
     * True from the first qualifying move until release; once set, later moves scroll even if they
     * turn vertical.
     */
    public boolean dragging = false;

    /**
     * The intercept and touch sets are kept apart because onInterceptTouchEvent and onTouchEvent
     * each track the gesture on their own; each set is zeroed on release.
     */
    public int interceptStartX, interceptLastX, interceptLastY, touchStartX, touchLastX, touchLastY;

    public Scroller scroller;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 依赖Activity，进行附着
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decorView.getChildAt(0);
        // The child must leave the decor view before it can be added here, since a view may have
        // only one parent.
        decorView.removeView(decorChild);
        addView(decorChild);
        // This layout takes the child's place in the decor view, so scrolling it moves everything
        // the activity shows.
        decorView.addView(this);
    }

    /**
     * 绘制阴影效果
     */
    public final void drawShadow(Canvas canvas) {
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        // Drawn in the same coordinates as the scrolled children, the span from -shadowWidth to 0
        // sits just left of the content and follows the drag.
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 初始化
     */
    public final void init(Context context) {
        scroller = new Scroller(context);
        shadowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.frm_left_shadow);
        // The cast truncates the density before the multiply: at 2.75 it becomes 2, giving a 10 px
        // shadow.
        shadowWidth = 5 * (int) getResources().getDisplayMetrics().density;
    }

    /**
     * 计算滑动
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the scroller's current x and posts a redraw, which calls this
            // method again until the animation ends.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
        else if (-getScrollX() >= getWidth()) {
            activity.finish();
            // Passing 0 for both animations closes the activity with no transition of its own.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 滚动回初始位置
     */
    public final void scrollBack() {
        int x = getScrollX();
        int dx = -getScrollX();
        // Animates over 300 ms from the current offset to zero.
        scroller.startScroll(x, 0, dx, 0, 300);
        invalidate();
    }

    /**
     * 在子视图之上绘制
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }

    /**
     * 滚动到关闭
     */
    public final void scrollToClose() {
        int x = getScrollX();
        // Ends at minus width minus shadowWidth so the shadow leaves as well. Example: width 1080,
        // shadow 10, offset -600 gives dx -490 and an end of -1090.
        int dx = -getScrollX() - getWidth() - shadowWidth;
        scroller.startScroll(x, 0, dx, 0, 300);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableSlidClose) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            boolean isIntercepted = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    interceptStartX = x;
                    interceptLastX = x;
                    interceptLastY = y;
                    isIntercepted = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int deltaX = x - interceptLastX;
                    int deltaY = y - interceptLastY;
                    // Only a gesture that began in the left tenth and moves more sideways than
                    // vertically is taken from the children; at 1080 px wide that means a start x
                    // below 108.
                    if (
                            interceptStartX < getWidth() / 10
                                    && Math.abs(deltaX) > Math.abs(deltaY)
                    ) {
                        isIntercepted = true;
                    }
                    else {
                        isIntercepted = false;
                    }
                    interceptLastX = x;
                    interceptLastY = y;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    interceptLastX = 0;
                    interceptLastY = 0;
                    interceptStartX = 0;
                    isIntercepted = false;
                    break;
                }
            }
            // Once this returns true, the rest of the gesture goes to this layout's onTouchEvent.
            return isIntercepted;
        }
        else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableSlidClose) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchStartX = x;
                    touchLastX = x;
                    touchLastY = y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int deltaX = x - touchLastX;
                    int deltaY = y - touchLastY;
                    if (
                            !dragging
                                    && touchStartX < getWidth() / 10
                                    && Math.abs(deltaX) > Math.abs(deltaY)
                    ) {
                        dragging = true;
                    }
                    if (dragging) {
                        // The sign is reversed: a finger moving right by 30 px gives -30, and
                        // scrollBy(-30) moves the content 30 px right.
                        deltaX = touchLastX - (int) event.getX();
                        // Clamps at zero, so the content can be dragged right of its origin but
                        // never left of it.
                        if (getScrollX() + deltaX >= 0) {
                            scrollTo(0, 0);
                        }
                        else {
                            scrollBy(deltaX, 0);
                        }
                    }
                    touchLastX = x;
                    touchLastY = y;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    dragging = false;
                    touchLastX = 0;
                    touchLastY = 0;
                    touchStartX = 0;
                    // Release decides at half the width: at 1080 px, an offset of 500 springs
                    // back, while 600 slides out and closes.
                    if (-getScrollX() < getWidth() / 2) {
                        scrollBack();
                    }
                    else {
                        scrollToClose();
                    }
                    break;
                }
            }
            // Every event is consumed while sliding is enabled, including ones that never start a
            // drag.
            return true;
        }
        else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 是否允许滑动退出
     */
    public void setEnableSlidClose(boolean enableSlidClose) {
        this.enableSlidClose = enableSlidClose;
        if (!enableSlidClose) {
            // Disabling also animates any partly dragged content back to the origin.
            scrollBack();
        }
    }
}
