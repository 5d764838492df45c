/*
 * A load-more footer for SmartRefreshLayout. It inflates the same layout as the header, plays a
 * frame animation while loading, and switches to a no-more image and an end message when told the
 * data is exhausted. setNoMoreData stores a flag that onStateChanged checks, so the Loading state
 * does not restart the animation until the flag is cleared. onFinish stops the animation captured
 * at Loading. The color, move, drag and release callbacks do nothing.
 */
package com.quaralia.ui.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.platform.widget.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.common.AppContext;

public class CustomRefreshFooter extends LinearLayout implements RefreshFooter {
    public AnimationDrawable animation;
    public ImageView loadingIv;
    public ImageView noMoreIv;
    public TextView textView;

    /**
     * Mirrors the last value passed to setNoMoreData. While it is true, the Loading state leaves
     * the text and the animation alone.
     */
    public boolean noMore = false;

    public CustomRefreshFooter(Context context) {
        super(context);
    }

    public CustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.frm_refresh_header, this);

        textView = (TextView) findViewById(R.id.tv_loading);
        loadingIv = (ImageView) findViewById(R.id.iv_refreshing);
        noMoreIv = (ImageView) findViewById(R.id.iv_nomore);
        loadingIv.setImageResource(R.drawable.frm_refreshing);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The guard only skips a redundant assignment. The view updates below run on every call,
        // so repeating the same value is harmless.
        if (noMore != noMoreData) {
            noMore = noMoreData;
        }
        if (noMoreData) {
            loadingIv.setVisibility(GONE);
            noMoreIv.setVisibility(VISIBLE);
            // Strings come from the application context, not from this view's context.
            textView.setText(AppContext.getApplication().getString(R.string.frm_refresh_end));
        } else {
            loadingIv.setVisibility(VISIBLE);
            noMoreIv.setVisibility(GONE);
            textView.setText(AppContext.getApplication().getString(R.string.frm_refreshing));
        }
        // Returning true reports that this footer displays the no-more-data state itself.
        return true;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With the Scale style, the footer is resized as the content is dragged instead of being
        // translated.
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops the animation started for the Loading state. The return value of 0 asks for no
        // extra delay before the footer closes.
        if (animation.isRunning()) {
            animation.stop();
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Once no-more-data is set, every state change is ignored.
        if (!noMore) {
            switch (newState) {
                case Loading:
                    textView.setText(AppContext.getApplication().getString(R.string.frm_refreshing));
                    // Reads the drawable set in the constructor, which must be an
                    // AnimationDrawable for this cast to succeed.
                    animation = (AnimationDrawable) loadingIv.getDrawable();
                    animation.start();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * This component does not open the layout by itself.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


}
