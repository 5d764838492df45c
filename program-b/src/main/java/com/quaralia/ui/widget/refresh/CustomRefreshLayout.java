package com.quaralia.ui.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import d.w.b.a.a.h_2;
import d.w.b.a.e.d_2;
import d.w.b.a.e.e_2;

/**
 * Refresh layout that forces the custom header and footer. Every other override only delegates to
 * the library.
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout A(boolean enabled) {
        return super.A(enabled);
    }

    @Override
    public RefreshLayout B() {
        return super.B();
    }

    @Override
    public boolean C(int delayed) {
        return super.C(delayed);
    }

    @Override
    public boolean D(boolean enabled) {
        return super.D(enabled);
    }

    @Override
    public boolean E(boolean enabled, h_2 internal) {
        return super.E(enabled, internal);
    }

    @Override
    public void F(float spinner) {
        super.F(spinner);
    }

    @Override
    public void G(RefreshState newState) {
        super.G(newState);
    }

    @Override
    public void H() {
        super.H();
    }

    @Override
    public RefreshLayout I(boolean follow) {
        super.I(follow);
        // Returns this, not the parent's result, so chained calls stay on this instance.
        return this;
    }

    @Override
    public RefreshLayout J(boolean follow) {
        super.J(follow);
        return this;
    }

    @Override
    public RefreshLayout K(boolean enabled) {
        super.K(enabled);
        return this;
    }

    @Override
    public RefreshLayout L(d.w.b.a.e.b listener) {
        super.L(listener);
        return this;
    }

    @Override
    public RefreshLayout M(d_2 listener) {
        super.M(listener);
        return this;
    }

    @Override
    public RefreshLayout N(e_2 listener) {
        super.N(listener);
        return this;
    }

    // Always installs the custom footer instead of the given one
    @Override
    public RefreshLayout O(RefreshFooter refreshFooter) {
        // The given footer is ignored, so callers cannot replace the custom footer through this
        // method.
        return super.O(new CustomRefreshFooter(getContext(), null));
    }

    @Override
    public RefreshLayout P(RefreshFooter refreshFooter, int width, int height) {
        // This overload still installs the given footer, so it can get round the forced custom
        // footer.
        super.P(refreshFooter, width, height);
        return this;
    }

    // Always installs the custom header instead of the given one
    @Override
    public RefreshLayout Q(RefreshHeader refreshHeader) {
        // The given header is ignored in the same way.
        return super.Q(new CustomRefreshHeader(getContext(), null));
    }

    @Override
    public RefreshLayout R(RefreshHeader refreshHeader, int width, int height) {
        // This overload still installs the given header, so it can get round the forced custom
        // header.
        super.R(refreshHeader, width, height);
        return this;
    }

    @Override
    public boolean S(float spinner) {
        return super.S(spinner);
    }

    @Override
    public RefreshLayout a(boolean success) {
        super.a(success);
        return this;
    }

    @Override
    public RefreshLayout b() {
        super.b();
        return this;
    }

    @Override
    public RefreshLayout c(float dragRate) {
        super.c(dragRate);
        return this;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public RefreshLayout d(boolean success) {
        super.d(success);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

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

    @Override
    public ValueAnimator q(int endSpinner, int startDelay, Interpolator interpolator, int duration) {
        return super.q(endSpinner, startDelay, interpolator, duration);
    }

    @Override
    public void r(float spinner) {
        super.r(spinner);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public RefreshLayout s() {
        return super.s();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setStateDirectLoading(boolean checkNoMoreData) {
        super.setStateDirectLoading(checkNoMoreData);
    }

    @Override
    public void setStateLoading(boolean checkNoMoreData) {
        super.setStateLoading(checkNoMoreData);
    }

    @Override
    public void setStateRefreshing(boolean notifyListener) {
        super.setStateRefreshing(notifyListener);
    }

    @Override
    public void setViceState(RefreshState state) {
        super.setViceState(state);
    }

    @Override
    public RefreshLayout t(int dp) {
        return super.t(dp);
    }

    @Override
    public RefreshLayout u(int delay, boolean success, boolean noMoreData) {
        super.u(delay, success, noMoreData);
        return this;
    }

    @Override
    public RefreshLayout v(boolean enabled) {
        return super.v(enabled);
    }

    @Override
    public RefreshLayout w() {
        return super.w();
    }

    @Override
    public RefreshLayout x() {
        return super.x();
    }

    @Override
    public RefreshLayout y(int delayed) {
        return super.y(delayed);
    }

    @Override
    public RefreshLayout z(int delay, boolean success, Boolean noMoreData) {
        // The boxed noMoreData is passed on unchanged, including null.
        super.z(delay, success, noMoreData);
        return this;
    }
}
