/*
 * Lets the user drag a list row sideways to uncover the menu that sits beside its content. On
 * ACTION_DOWN, onInterceptTouchEvent finds the touched row with pointToPosition, keeps it in
 * mFlingView and reads its menu width. On a mostly horizontal ACTION_MOVE it claims the gesture by
 * setting isSlide, and onTouchEvent then scrolls the row with scrollBy. On release the row is
 * settled open or closed through mScroller, whose steps computeScroll applies to mFlingView. Both
 * touch handlers and the close helpers share mCurrentStatus, and OnMenuStatusListener callbacks
 * fire only when that status changes.
 */
package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.logging.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 侧滑删除菜单
 */
public class SwipeRecyclerView extends RecyclerView {

    /**
     * The status values are plain tags and their numeric order has no meaning.
     */
    private static final int STATUS_FORWARD = 1;                 //向左滑动状态
    private static final int STATUS_BACKWARD = 3;                //向右滑动状态
    private static final int STATUS_OPEN = 2;                    //开启状态
    private static final int STATUS_CLOSE = 4;                   //关闭状态

    /**
     * Reused by pointToPosition for each child's hit rectangle, so a touch does not allocate a
     * Rect per child; it is created on first use.
     */
    public Rect mTouchFrame;

    /**
     * Drives the animated open and close; computeScroll copies its current position into
     * mFlingView until the animation ends.
     */
    public final Scroller mScroller;                             //滚动辅助类

    /**
     * A drag must move at least this many pixels from mFirstX before it counts as a horizontal
     * slide.
     */
    public final int mTouchSlop;                                 //最小滑动距离

    /**
     * Optional; every call site checks it for null before use.
     */
    public OnMenuStatusListener onMenuStatusListener;

    /**
     * Obtained lazily in trackVelocity and released on ACTION_UP or ACTION_CANCEL, so it is null
     * between gestures.
     */
    public VelocityTracker mVelocityTracker;                     //速度追踪者

    /**
     * The row touched by the most recent ACTION_DOWN on a row; it is kept after the gesture ends
     * so closeMenu and computeScroll can still reach it.
     */
    public ViewGroup mFlingView;

    /**
     * Down coordinates; later moves are compared with them to tell horizontal drags from vertical
     * ones.
     */
    public float mFirstX;

    public float mFirstY;

    /**
     * X of the last handled move, so onTouchEvent scrolls by the small step since then rather than
     * by the total offset.
     */
    public float mLastX;
    /**
     * 位置
     */
    public int mPosition;
    /**
     * 菜单当前状态
     */
    public volatile int mCurrentStatus = STATUS_CLOSE;


    /**
     * Both are read from the touched row on ACTION_DOWN; a zero width means no swipe is handled
     * for this gesture.
     */
    public int mMenuWidth,mMenuLeftMargin;

    /**
     * True only between an intercepted horizontal move and the following ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean isSlide;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getFirstPosition casts the layout manager to LinearLayoutManager, so setting another
        // layout manager type would make that cast throw.
        setLayoutManager(new LinearLayoutManager(context));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//获取最小滑动距离
        mScroller = new Scroller(context);

    }

    /**
     * Animates the last touched row shut; it does nothing when no row was touched yet or the row
     * is already at scroll 0.
     */
    public void closeMenu() {
        smoothCloseMenu(mFlingView);
    }

    /**
     * The status change and onMenuClosed fire before the animation starts. The position reported
     * is mPosition, which is -1 once a slide gesture has ended.
     */
    public void smoothCloseMenu(ViewGroup view) {
        if (view == null) {
            return;
        }
        // 滑动的距离
        int dis = view.getScrollX();
        // A row already at rest gets no callback and no animation, even when mCurrentStatus still
        // says it is open.
        if (dis == 0) {
            return;
        }
        if (mCurrentStatus != STATUS_CLOSE) {
            mCurrentStatus = STATUS_CLOSE;
            if (onMenuStatusListener != null) {
                View contentView = getContentView(view);
                List<View> menuViewList = getMenuViews(view);
                onMenuStatusListener.onMenuClosed(contentView, menuViewList, mPosition);
            }
        }
        // invalidate()->computeScroll()
        mScroller.startScroll(view.getScrollX(), 0, -view.getScrollX(), 0, view.getScrollX());
        // The animation just started lasts one millisecond per pixel, so a row scrolled 216 px
        // closes in 216 ms; invalidating leads to computeScroll, which runs it.
        invalidate();
    }

    /**
     * Assumes mFlingView is set whenever the scroller is running, which holds because every
     * startScroll call follows a touch on a row.
     */
    @Override
    public void computeScroll() {
        // 判断Scroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            // 通知View重绘-invalidate()->onDraw()->computeScroll()
            mFlingView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Each step asks for another frame, so computeScroll runs again until
            // computeScrollOffset returns false.
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    /**
     * Snaps the row shut at once, with no animation, no status change and no listener callback.
     */
    public void resetFlingView() {
        if (mFlingView != null) {
            mFlingView.scrollTo(0, 0);
        }
    }

    public View getContentView(View rootReceptacleView) {
        // The root must contain fl_content_layout, because a missing id makes findViewById return
        // null and the next call throw.
        ViewGroup frameLayout = rootReceptacleView.findViewById(R.id.fl_content_layout);
        // The first child of the content frame is the view added by the adapter.
        return frameLayout.getChildAt(0);
    }

    /**
     * Builds a new list of the menu's current children in layout order, so callers get a snapshot
     * rather than the live layout.
     */
    public List<View> getMenuViews(View rootReceptacleView) {
        ViewGroup llMenuLayout = rootReceptacleView.findViewById(R.id.ll_menu_layout);
        int childCount = llMenuLayout.getChildCount();
        List<View> viewList = new LinkedList<>();
        for (int i = 0; i < childCount; i++) {
            View childAt = ((ViewGroup) rootReceptacleView.findViewById(R.id.ll_menu_layout)).getChildAt(i);
            viewList.add(childAt);
        }
        return viewList;
    }

    /**
     * 追踪手指在屏幕上滑动的速度
     */
    public void trackVelocity(MotionEvent e) {
        // 初始化
        if (mVelocityTracker == null) {
            // Obtained only once per gesture, so that all its events go into the same tracker.
            mVelocityTracker = VelocityTracker.obtain();
        }
        // 把MotionEvent交给VelocityTracker
        mVelocityTracker.addMovement(e);
    }

    /**
     * Returns NO_POSITION (-1) when there is no layout manager, and findFirstVisibleItemPosition
     * also gives -1 when the list has no children.
     */
    public int getFirstPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * These getters return the live gesture fields without copying; mTouchFrame and
     * mVelocityTracker can be null.
     */
    public boolean getIsSlide() {
        return isSlide;
    }

    public int getmCurrentStatus() {
        return mCurrentStatus;
    }

    public float getmFirstX() {
        return mFirstX;
    }

    public float getmFirstY() {
        return mFirstY;
    }

    public ViewGroup getmFlingView() {
        return mFlingView;
    }

    public float getmLastX() {
        return mLastX;
    }

    public int getmMenuWidth() {
        return mMenuWidth;
    }

    public int getmPosition() {
        return mPosition;
    }

    public Rect getmTouchFrame() {
        return mTouchFrame;
    }

    public VelocityTracker getmVelocityTracker() {
        return mVelocityTracker;
    }

    /**
     * Children are scanned from last to first and the match is offset by the first visible
     * position to give an adapter position; this assumes the children follow the layout manager's
     * order.
     */
    public int pointToPosition(int x, int y) {
        // RecyclerView.NO_POSITION and AdapterView.INVALID_POSITION are both -1, so comparing
        // across the two constants works.
        int firstPosition = getFirstPosition();
        if (firstPosition == AdapterView.INVALID_POSITION) {
            return AdapterView.INVALID_POSITION;
        }
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }
        final int count = getChildCount();
        // Scanning from the last child means the child drawn on top wins when hit rectangles
        // overlap.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // getHitRect gives the child's bounds in this view's coordinates, the same space
                // as the event's getX and getY.
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    // With the first visible position at 12, a hit on the third child (i = 2)
                    // gives adapter position 14.
                    return firstPosition + i;
                }
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    /**
     * It can be called more than once; the field is set to null after recycle so a returned
     * tracker is never used again.
     */
    public void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Coordinates are cut to whole pixels here, while onTouchEvent works with the float x.
        final int intX = (int) e.getX();
        final int intY = (int) e.getY();

        //向velocityTracker中添加MotionEvent
        trackVelocity(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果有上次滑动的惯性滚动，就结束它
                if (!mScroller.isFinished()) {
                    // A new touch stops any running open or close animation where it is, so the
                    // row keeps its partial offset.
                    mScroller.abortAnimation();
                }

                // Both X fields start at the down point, so the first move's scroll step and its
                // total displacement are equal.
                mLastX = mFirstX = intX;
                mFirstY = intY;
                // Cleared first so that a down outside every row leaves no swipe armed for this
                // gesture.
                mMenuWidth = 0;

                mPosition = pointToPosition(intX, intY);
                if (mPosition != AdapterView.INVALID_POSITION) {
                    // The previous row is kept so it can be closed if this down lands on another
                    // row.
                    ViewGroup oldFlingView = mFlingView;
                    //被点击的视图
                    ViewGroup newFlingView = mFlingView = (ViewGroup) getChildAt(mPosition - getFirstPosition());
                    // Touching a different row snaps the previously swiped row shut at once,
                    // without animation.
                    if (oldFlingView != null && newFlingView != oldFlingView && oldFlingView.getScrollX() != 0) {
                        oldFlingView.scrollTo(0, 0);
                        if (mCurrentStatus != STATUS_CLOSE) {
                            mCurrentStatus = STATUS_CLOSE;
                            if (onMenuStatusListener != null) {
                                View contentView = getContentView(mFlingView);
                                List<View> menuViewList = getMenuViews(mFlingView);
                                // The callback receives the newly touched row's views and
                                // position, not the row that was closed.
                                onMenuStatusListener.onMenuClosed(contentView, menuViewList, mPosition);
                            }
                        }
                    }

                    // This is the laid-out width, which BaseSwipeAdapter pins to the sum of its
                    // item widths; a row that has not been laid out yet gives 0.
                    mMenuWidth = mFlingView.findViewById(R.id.ll_menu_layout).getWidth();
                    // The cast requires ll_menu_layout to sit directly inside a LinearLayout; the
                    // margin is added to the open target in onTouchEvent.
                    mMenuLeftMargin = ((LinearLayout.LayoutParams)mFlingView.findViewById(R.id.ll_menu_layout).getLayoutParams()).leftMargin;
                } else if (mCurrentStatus == STATUS_OPEN) {
                    // A touch outside any row closes an open menu.
                    closeMenu();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Rows without a measured menu never intercept, so taps and vertical scrolls pass
                // through.
                if (mMenuWidth > 0) {
                    // Units of 1000 make the velocities below pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    //判断变化率大于600时快速滑动
                    float xVelocity = mVelocityTracker.getXVelocity();
                    float yVelocity = mVelocityTracker.getYVelocity();
                    boolean intercept = false;
                    // Interception starts on either a horizontal fling above 600 px/s that beats
                    // the vertical speed, or a drag past the touch slop that is more horizontal
                    // than vertical.
                    if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                        intercept = true;
                    } else if (Math.abs(intX - mFirstX) >= mTouchSlop && (Math.abs(intX - mFirstX) > Math.abs(intY - mFirstY))) {
                        intercept = true;
                    }

                    if (intercept) {
                        // Both branches can run in the same event when velocity and displacement
                        // disagree, leaving BACKWARD as the final state.
                        if (xVelocity < 0 || intX - mFirstX < 0) {
                            //左滑
                            if (mCurrentStatus != STATUS_FORWARD) {
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onSwipeForward(contentView, menuViewList, mPosition);
                                }
                                mCurrentStatus = STATUS_FORWARD;
                            }
                        }
                        if (xVelocity > 0 || intX - mFirstX > 0) {
                            //右滑
                            if (mCurrentStatus != STATUS_BACKWARD) {
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onSwipeBackward(contentView, menuViewList, mPosition);
                                }
                                mCurrentStatus = STATUS_BACKWARD;
                            }
                        }
                        // Returning true makes RecyclerView send ACTION_CANCEL to the child under
                        // the finger and pass the rest of the gesture to onTouchEvent.
                        isSlide = true;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A gesture that was never intercepted ends here, so its tracker is freed.
                releaseVelocityTracker();
                break;

            default:
                break;
        }

        // For non-horizontal moves the default logic still decides, so vertical list scrolling
        // keeps working.
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a gesture that onInterceptTouchEvent claimed as a slide is handled here; everything
        // else closes the menu and goes to the default handling.
        if (isSlide && mPosition != -1) {
            final float intX = event.getX();

            //向velocityTracker中添加MotionEvent
            trackVelocity(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mMenuWidth > 0) {
                        // A positive difference means the finger moved left, which scrolls the row
                        // further open.
                        float diffX = mLastX - intX;
                        // The row's scrollX is its current opening, from 0 (closed) to mMenuWidth
                        // (fully open by dragging).
                        float oldScrollX = mFlingView.getScrollX();
                        float newScrollX = oldScrollX + diffX;

                        // The scroll is clamped to the range 0 to mMenuWidth: at scroll 50 with a
                        // request of -80, only -50 is applied.
                        if (newScrollX < 0) {
                            // Dragging past the closed end reports onMenuClosed once; diffX
                            // shrinks to exactly undo the remaining scroll.
                            diffX = -oldScrollX;
                            if (mCurrentStatus != STATUS_CLOSE) {
                                mCurrentStatus = STATUS_CLOSE;
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onMenuClosed(contentView, menuViewList, mPosition);
                                }
                            }
                        } else if (newScrollX >= mMenuWidth) {
                            // Clamped to the fully open end: with width 216, scroll 200 and a step
                            // of 30, only 16 is applied.
                            diffX = mMenuWidth - oldScrollX;
                            //菜单打开
                            if (mCurrentStatus != STATUS_OPEN) {
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onMenuOpened(contentView, menuViewList, mPosition);
                                }
                                mCurrentStatus = STATUS_OPEN;
                            }
                        }
                        // After clamping, diffX is 0 only when the row is already at an end;
                        // otherwise the direction status overwrites OPEN or CLOSE set just above.
                        // For example, step 16 at scroll 200 sets OPEN, then FORWARD.
                        if (diffX > 0 && mCurrentStatus != STATUS_FORWARD) {
                            mCurrentStatus = STATUS_FORWARD;
                            if (onMenuStatusListener != null) {
                                View contentView = getContentView(mFlingView);
                                List<View> menuViewList = getMenuViews(mFlingView);
                                onMenuStatusListener.onSwipeForward(contentView, menuViewList, mPosition);
                            }
                        }
                        if (diffX < 0 && mCurrentStatus != STATUS_BACKWARD) {
                            mCurrentStatus = STATUS_BACKWARD;
                            if (onMenuStatusListener != null) {
                                View contentView = getContentView(mFlingView);
                                List<View> menuViewList = getMenuViews(mFlingView);
                                onMenuStatusListener.onSwipeBackward(contentView, menuViewList, mPosition);
                            }

                        }
                        // scrollBy的方法第一个参数是相对当前的位置平移多少，
                        mFlingView.scrollBy((int) (diffX), 0);//滚动使用scrollBy
                        //记住最后的位置
                        mLastX = intX;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the row in the same way as a lift.
                case MotionEvent.ACTION_UP:
                    if (mMenuWidth > 0) {
                        // Read before the velocity check because every branch below starts its
                        // animation from this offset.
                        int scrollX = mFlingView.getScrollX();
                        mVelocityTracker.computeCurrentVelocity(1000);
                        // Flings of 600 px/s or more in either direction override the position
                        // rule; slower releases fall through to the half-width test.
                        float xVelocity = mVelocityTracker.getXVelocity();
                        //快速向左滑
                        if (xVelocity <= -600) {

                            // The target includes the menu's left margin, so a fling opens further
                            // than the end reached by dragging.
                            mScroller.startScroll(scrollX, 0, mMenuWidth + mMenuLeftMargin - scrollX, 0,
                                    Math.abs(mMenuWidth + mMenuLeftMargin - scrollX));
                            // Status and callback are updated as soon as the animation starts, not
                            // when it ends.
                            if (mCurrentStatus != STATUS_OPEN) {
                                mCurrentStatus = STATUS_OPEN;
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onMenuOpened(contentView, menuViewList, mPosition);
                                }
                            }
                        }
                        //快速向右滑
                        else if (xVelocity >= 600) {
                            // Runs before mPosition is reset below, so onMenuClosed still gets
                            // this row's position.
                            closeMenu();

                        }
                        //松手时距离超过总长的一半
                        else if (scrollX >= mMenuWidth / 2) {
                            // Integer halving sets the threshold: with a width of 216 a release at
                            // 108 opens and one at 107 closes.
                            mScroller.startScroll(scrollX, 0, mMenuWidth + mMenuLeftMargin - scrollX, 0,
                                    Math.abs(mMenuWidth + mMenuLeftMargin - scrollX));
                            // Logs the menu width used for this settle.
                            Logger.logVerbose(()-> "mMenuWidth:"+mMenuWidth);
                            if (mCurrentStatus != STATUS_OPEN) {
                                mCurrentStatus = STATUS_OPEN;
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onMenuOpened(contentView, menuViewList, mPosition);
                                }

                            }
                        } else {
                            // This duration is based on the distance still to open rather than to
                            // close, so short closes take longer.
                            mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(mMenuWidth - scrollX));
                            // Reaching here means a slow release before the halfway point.
                            if (mCurrentStatus != STATUS_CLOSE) {
                                mCurrentStatus = STATUS_CLOSE;
                                if (onMenuStatusListener != null) {
                                    View contentView = getContentView(mFlingView);
                                    List<View> menuViewList = getMenuViews(mFlingView);
                                    onMenuStatusListener.onMenuClosed(contentView, menuViewList, mPosition);
                                }
                            }
                        }
                        // Starts the frames that let computeScroll run the scroller set in the
                        // branches above.
                        invalidate();
                    }
                    // The per-gesture state is reset so the next gesture must measure a row again
                    // before it can slide.
                    mMenuWidth = 0;
                    // Clearing isSlide sends later events to the else branch until the next
                    // interception.
                    isSlide = false;
                    // After this, callbacks from closeMenu report position -1 until a new down
                    // sets mPosition again.
                    mPosition = -1;
                    //回收velocityTracker
                    releaseVelocityTracker();
                    break;
            }
            // Every event of a slide gesture is consumed here, so the default scrolling never sees
            // it.
            return true;
        } else {
            // Any touch event that is not part of a slide animates the last row shut;
            // smoothCloseMenu returns at once when that row is already closed.
            closeMenu();
            releaseVelocityTracker();
        }
        // Default handling still runs, so normal vertical scrolling and flings keep working.
        return super.onTouchEvent(event);

    }

    public void setOnMenuStatusListener(OnMenuStatusListener onMenuStatusListener) {
        this.onMenuStatusListener = onMenuStatusListener;
    }

    /**
     * Each callback gets the row's content view, a snapshot of its menu items and mPosition at
     * that moment, which can be -1.
     */
    public interface OnMenuStatusListener {

        /**
         * Reported when motion turns toward opening, that is, leftward.
         */
        void onSwipeForward(View contentView, List<View> menuViewList, int position);

        /**
         * Reported when motion turns toward closing, that is, rightward.
         */
        void onSwipeBackward(View contentView, List<View> menuViewList, int position);

        /**
         * Reported on reaching the open end by dragging, or when an open animation starts.
         */
        void onMenuOpened(View contentView, List<View> menuViewList, int position);

        /**
         * Reported on reaching the closed end by dragging, or when a close animation starts.
         */
        void onMenuClosed(View contentView, List<View> menuViewList, int position);

    }
}
