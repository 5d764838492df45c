/*
 * Extends the library's refresh layout without changing how it scrolls, drags or animates. The
 * one-argument header and footer setters discard their argument and build CustomRefreshHeader and
 * CustomRefreshFooter through their two-argument constructors with a null attribute set, because
 * only those constructors inflate the views the components need. The sized setter overloads pass
 * the caller's component through unchanged. Setters that return RefreshLayout mostly return this
 * instead of the parent's result, while the finish methods mostly hand back whatever the library
 * returns.
 */
package com.quaralia.ui.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Refresh layout that forces the custom header and footer. Every other override only delegates to
 * the library.
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    /**
     * Adds no setup of its own and installs no header or footer here.
     */
    public CustomRefreshLayout(Context context) {
        super(context);
    }

    /**
     * The attribute set goes to the library unchanged, so layout XML attributes are read only by
     * the parent.
     */
    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the setters further down, this passes back the parent's return value rather than
     * this.
     */
    @Override
    public RefreshLayout finishRefresh(boolean enabled) {
        return super.finishRefresh(enabled);
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        return super.finishRefreshWithNoMoreData();
    }

    /**
     * The delay is forwarded as given; the boolean result is whatever the library decides.
     */
    @Override
    public boolean interceptAnimatorByAction(int delayed) {
        return super.interceptAnimatorByAction(delayed);
    }

    @Override
    public boolean isEnableRefreshOrLoadMore(boolean enabled) {
        return super.isEnableRefreshOrLoadMore(enabled);
    }

    @Override
    public boolean isEnableTranslationContent(boolean enabled, RefreshComponent internal) {
        return super.isEnableTranslationContent(enabled, internal);
    }

    @Override
    public void moveSpinnerInfinitely(float spinner) {
        super.moveSpinnerInfinitely(spinner);
    }

    /**
     * Passes the new state on unchanged. The custom header and footer only react to the states
     * they get through their own onStateChanged, for example Refreshing starts the header's frame
     * animation.
     */
    @Override
    public void notifyStateChanged(RefreshState newState) {
        super.notifyStateChanged(newState);
    }

    @Override
    public void overSpinner() {
        super.overSpinner();
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean follow) {
        super.setEnableLoadMore(follow);
        // Returns this, not the parent's result, so chained calls stay on this instance.
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean follow) {
        super.setEnableRefresh(follow);
        return this;
    }

    /**
     * The flag is forwarded unchanged. Whether the footer's end text appears depends on the
     * library calling the footer's own setNoMoreData.
     */
    @Override
    public RefreshLayout setNoMoreData(boolean enabled) {
        super.setNoMoreData(enabled);
        return this;
    }

    /**
     * The fully qualified listener type is used in the signature because it is not imported.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(com.scwang.smart.refresh.layout.listener.OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        super.setOnRefreshLoadMoreListener(listener);
        return this;
    }

    // Always installs the custom footer instead of the given one
    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        // The given footer is ignored, so callers cannot replace the custom footer through this
        // method.
        return super.setRefreshFooter(new CustomRefreshFooter(getContext(), null));
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter refreshFooter, int width, int height) {
        // This overload still installs the given footer, so it can get round the forced custom
        // footer.
        super.setRefreshFooter(refreshFooter, width, height);
        // Returns this, so chained calls keep working even though the installed footer is the
        // caller's one.
        return this;
    }

    // Always installs the custom header instead of the given one
    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        // The given header is ignored in the same way.
        return super.setRefreshHeader(new CustomRefreshHeader(getContext(), null));
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader, int width, int height) {
        // This overload still installs the given header, so it can get round the forced custom
        // header.
        super.setRefreshHeader(refreshHeader, width, height);
        // Returns this after the parent has installed the given header at the requested size.
        return this;
    }

    @Override
    public boolean startFlingIfNeed(float spinner) {
        return super.startFlingIfNeed(spinner);
    }

    /**
     * The parameter name does not match its meaning; the value is forwarded as the auto load-more
     * switch.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean success) {
        super.setEnableAutoLoadMore(success);
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        super.closeHeaderOrFooter();
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float dragRate) {
        super.setDragRate(dragRate);
        return this;
    }

    /**
     * Scrolling progress is driven by the library, so nothing is added to each frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean success) {
        super.setEnableOverScrollDrag(success);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Drawing of the header, footer and content is left to the library's drawChild.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    public ViewGroup getLayout() {
        return super.getLayout();
    }

    @Override
    public int getNestedScrollAxes() {
        return super.getNestedScrollAxes();
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return super.getRefreshFooter();
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return super.getRefreshHeader();
    }

    @Override
    public RefreshState getState() {
        return super.getState();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return super.isNestedScrollingEnabled();
    }

    /**
     * Attaching and detaching only reach the library; the custom components do no work of their
     * own at these points.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
    }

    /**
     * The animator the library creates is returned as is, so callers can watch or cancel it.
     */
    @Override
    public ValueAnimator animSpinner(int endSpinner, int startDelay, Interpolator interpolator, int duration) {
        return super.animSpinner(endSpinner, startDelay, interpolator, duration);
    }

    @Override
    public void animSpinnerBounce(float spinner) {
        super.animSpinnerBounce(spinner);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Returns the library's result instead of this, like the other short finishLoadMore overloads.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        return super.finishLoadMore();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    /**
     * checkNoMoreData is forwarded unchanged, so the no-more decision stays in the library.
     */
    @Override
    public void setStateDirectLoading(boolean checkNoMoreData) {
        super.setStateDirectLoading(checkNoMoreData);
    }

    @Override
    public void setStateLoading(boolean checkNoMoreData) {
        super.setStateLoading(checkNoMoreData);
    }

    /**
     * notifyListener is forwarded unchanged; the library decides whether the refresh listener
     * runs.
     */
    @Override
    public void setStateRefreshing(boolean notifyListener) {
        super.setStateRefreshing(notifyListener);
    }

    /**
     * Sets the secondary state without any extra checks here.
     */
    @Override
    public void setViceState(RefreshState state) {
        super.setViceState(state);
    }

    @Override
    public RefreshLayout finishLoadMore(int dp) {
        return super.finishLoadMore(dp);
    }

    /**
     * The only finishLoadMore overload that returns this instead of the parent's result; delay,
     * success and noMoreData all pass through as given.
     */
    @Override
    public RefreshLayout finishLoadMore(int delay, boolean success, boolean noMoreData) {
        super.finishLoadMore(delay, success, noMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean enabled) {
        return super.finishLoadMore(enabled);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return super.finishLoadMoreWithNoMoreData();
    }

    /**
     * Forwards with the library's own default delay and result.
     */
    @Override
    public RefreshLayout finishRefresh() {
        return super.finishRefresh();
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return super.finishRefresh(delayed);
    }

    @Override
    public RefreshLayout finishRefresh(int delay, boolean success, Boolean noMoreData) {
        // The boxed noMoreData is passed on unchanged, including null.
        super.finishRefresh(delay, success, noMoreData);
        // Returns this rather than the parent's result, matching the other three-argument finish
        // method.
        return this;
    }
}
