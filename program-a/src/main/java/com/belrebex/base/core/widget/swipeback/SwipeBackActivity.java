/*
 * Checks every touch before the screen's views get it, and finishes the activity on a qualifying
 * swipe. The down event records where the gesture starts and decides whether to track it. The up
 * event measures how far it moved. Every other event, and any up that does not finish the screen,
 * is passed on to the views.
 */
package com.belrebex.base.core.widget.swipeback;

import android.view.MotionEvent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Presenter;
import com.belrebex.base.core.utils.CommonUtils;

/**
 * Base of the secondary screens, which close with a swipe that starts at the left edge and moves
 * right over a third of the screen, as well as with the back key.
 */
public class SwipeBackActivity<P extends Presenter> extends AppBaseActivity<P> {

    /**
     * Width in dp of the left strip a swipe must start in. It is converted to pixels on each down
     * event.
     */
    private static final int EDGE_DP = 20;

    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    public void scrollToFinishActivity() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mTracking = mDownX <= CommonUtils.dp2px(this, EDGE_DP);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTracking) {
                        mTracking = false;
                        float dx = ev.getX() - mDownX;
                        float dy = Math.abs(ev.getY() - mDownY);
                        // Both tests must pass. On a 1080 px wide screen, a down at x 10 and an up
                        // at x 400 with 50 px of vertical drift gives dx 390, which is above 360
                        // and above 50, so the screen closes.
                        if (dx > CommonUtils.getScreenWidth(this) / 3f && dx > dy) {
                            scrollToFinishActivity();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture stops being tracked, so a later up without a fresh down
                    // cannot close the screen.
                    mTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
