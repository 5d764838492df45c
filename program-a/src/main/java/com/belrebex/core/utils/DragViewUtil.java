/*
 * Lets a view be dragged inside a rectangle and moved toward the right screen edge, keeping all
 * state in static fields. drag installs a touch listener that moves the view with view.layout,
 * clamps it to the rectangle and treats a short, nearly still touch as a click. showHalfRight and
 * showWholeRight animate the left edge to a target. Because the bounds, edges and isDrag are
 * static, every wired view and caller shares them.
 */
package com.belrebex.core.utils;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.YbApplication;

public class DragViewUtil {

    /**
     * Last bounds passed to view.layout by a drag or an animation; clear resets them to zero.
     */
    public static int left, top, right, bottom;
    /**
     * Set by any move and reset only by clear, so it stays true after the first drag.
     */
    public static boolean isDrag;
    private static int edgeLeft, edgeTop, edgeRight, edgeBottom;


    /**
     * Clears shared state before installing the listener; the rect edges replace those from any
     * earlier call, for every view.
     */
    public static void drag(View view, Rect rect, Callback callback) {
        clear();
        view.setOnTouchListener(new TouchListener(callback));
        edgeLeft = rect.left;
        edgeTop = rect.top;
        edgeRight = rect.right;
        edgeBottom = rect.bottom;
    }

    public static void clear(){
        left = top = right = bottom = 0;
        isDrag = false;
    }

    private static class TouchListener implements View.OnTouchListener {


        private Callback callback;
        /**
         * A touch counts as a click when it ends less than 10 px from its start on both axes and
         * lifts within 500 ms.
         */
        private int clickDistance = 10;
        private long clickTime = 500;
        private int lastX, lastY, downX, downY, dx, dy;
        private long downTime;

        private TouchListener(Callback callback) {
            this.callback = callback;
        }


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the previous move, not from the down point, because
                    // lastX and lastY are refreshed after each layout.
                    dx = (int) event.getRawX() - lastX;
                    dy = (int) event.getRawY() - lastY;

                    left = view.getLeft() + dx;
                    right = view.getRight() + dx;
                    top = view.getTop() + dy;
                    bottom = view.getBottom() + dy;

                    // Each clamp shifts the opposite edge by the view size. The right clamp runs
                    // after the left one, so a view wider than the rectangle ends up flush with
                    // its right edge. With edgeLeft 0 and width 200, a left of -30 becomes 0 and
                    // right becomes 200.
                    if (left < edgeLeft) {
                        left = edgeLeft;
                        right = left + view.getWidth();
                    }
                    if (right > edgeRight) {
                        right = edgeRight;
                        left = right - view.getWidth();
                    }
                    if (top < edgeTop) {
                        top = edgeTop;
                        bottom = top + view.getHeight();
                    }
                    if (bottom > edgeBottom) {
                        bottom = edgeBottom;
                        top = bottom - view.getHeight();
                    }
                    view.layout(left, top, right, bottom);

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    isDrag = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A down at (100,100) and an up at (105,108) after 300 ms calls the callback;
                    // an up 10 px or more away does not.
                    if (Math.abs(event.getRawX() - downX) < clickDistance
                            && Math.abs(event.getRawY() - downY) < clickDistance
                            && System.currentTimeMillis() - downTime < clickTime) {
                        if (callback != null) {
                            callback.call();
                        }
                    }
                    break;
            }
            // Returning true consumes every event, so the view's own click handling never sees the
            // touch.
            return true;
        }
    }

    public static void showHalfRight(final View view) {
        left = view.getLeft();
        right = view.getRight();
        top = view.getTop();
        bottom = view.getBottom();
        int from = left;
        // The target leaves half the view past the right screen edge: with screen width 1080 and
        // view width 200, left animates to 980.
        int to = CommonUtils.getScreenWidth(YbApplication.getInstance()) - view.getWidth() / 2;
        if (left == to) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        // Top and bottom keep the values captured before the animation; only left and right move,
        // over 300 ms at constant speed.
        valueAnimator.addUpdateListener(animation -> {
            left = (int) animation.getAnimatedValue();
            right = left + view.getWidth();
            view.layout(left, top, right, bottom);
        });
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    public static void showWholeRight(final View view) {
        left = view.getLeft();
        right = view.getRight();
        top = view.getTop();
        bottom = view.getBottom();
        int from = left;
        // Here the whole view stays on screen with a 6 dp margin: a 1080 px screen, a 200 px view
        // and an 18 px margin give a left of 862.
        int to = CommonUtils.getScreenWidth(YbApplication.getInstance()) - CommonUtils.dp2px(6) - view.getWidth();
        if (left == to) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(animation -> {
            left = (int) animation.getAnimatedValue();
            right = left + view.getWidth();
            view.layout(left, top, right, bottom);

        });
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

}
