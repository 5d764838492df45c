/*
 * A pull-to-refresh header for SmartRefreshLayout. It shows a prompt that changes with the pull
 * state and plays a frame animation while refreshing. onStateChanged drives the UI: it sets the
 * text for the idle, pulling, release and refreshing states and starts the animation, which
 * onFinish stops. The movement, color and drag callbacks do nothing. It uses the same layout as
 * CustomRefreshFooter but does not use the no-more image.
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
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.common.AppContext;

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
    public AnimationDrawable animation;

    public ImageView loadingIv;
    public TextView textView;

    public CustomRefreshHeader(Context context) {
        super(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.frm_refresh_header, this);

        textView = (TextView) findViewById(R.id.tv_loading);
        loadingIv = (ImageView) findViewById(R.id.iv_refreshing);
        // The image must be an AnimationDrawable, because onStateChanged casts it when refreshing
        // starts.
        loadingIv.setImageResource(R.drawable.frm_refreshing);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With the Scale style, the header is stretched with the drag instead of sliding in.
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
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the animation started for the Refreshing state. The return value of 0 asks for no
        // extra delay before the header closes.
        if (animation.isRunning()) {
            animation.stop();
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
            // Idle shares the pull-down text, so the prompt is reset for the next pull once the
            // layout returns to rest.
            case None:
                textView.setText(AppContext.getApplication().getString(R.string.frm_pull_down_to_refresh));
                break;
            case Refreshing:
                textView.setText(AppContext.getApplication().getString(R.string.frm_refreshing));
                // The animation is captured here so that onFinish can stop the same instance.
                animation = (AnimationDrawable) loadingIv.getDrawable();
                animation.start();
                break;
            // Shown once the pull passes the trigger distance. Letting go at this point moves the
            // layout to Refreshing.
            case ReleaseToRefresh:
                textView.setText(AppContext.getApplication().getString(R.string.frm_release_to_refresh));
                break;
            default:
                break;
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
