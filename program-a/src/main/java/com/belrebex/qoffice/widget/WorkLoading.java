/*
 * Drives a pull-to-refresh header as a TopPullListener: it resizes a container while the user
 * drags, and on release it animates the container either to a fixed loading height or back to
 * zero. isLoading is the shared state; it is set when a release passes the threshold and cleared
 * when the collapse to zero ends. While loading, OnLoadListener.onLoad runs, and the caller must
 * then call loadingComplete to collapse the header. Every collapse to zero ends with
 * loadCompleteCallback. An optional text view is shown during the drag and swapped back to the
 * animated image once loading starts.
 */
package com.belrebex.qoffice.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.widget.animator.AnimatorAbstractListener;
import com.belrebex.core.widget.pullrv.OnLoadListener;
import com.belrebex.core.widget.pullrv.TopPullListener;

public class WorkLoading implements TopPullListener {

    private TextView mTvLoading;
    private Callback loadCompleteCallback;
    private Context mContext;
    private SimpleDraweeView mIvLoading;
    private RelativeLayout mRlContainer;
    /**
     * Minimum header height, in pixels, that a release must reach to start loading; at a density
     * of 2 this is 70 px.
     */
    private int LOADING_THRESHOLD = CommonUtils.dp2px(35);
    private boolean isLoading = false;
    private OnLoadListener mLoadListener;

    public boolean isLoading() {
        return isLoading;
    }

    public WorkLoading(Context context, SimpleDraweeView ivLoading, RelativeLayout rlContainer) {
        mContext = context;
        mIvLoading = ivLoading;
        mRlContainer = rlContainer;
        // The animation is set up during construction; the four-argument constructor assigns the
        // text view only after this, so mTvLoading stays null with the three-argument one.
        initAnimation();
    }


    public WorkLoading(Context context, SimpleDraweeView ivLoading, TextView tvLoading, RelativeLayout rlContainer) {
        this(context, ivLoading, rlContainer);
        mTvLoading = tvLoading;
    }


    public void setIvLoading(SimpleDraweeView ivLoading) {
        mIvLoading = ivLoading;

        // A replacement image view needs its own controller, so the animation is set up again.
        initAnimation();
    }

    public void setLoadCompleteCallback(Callback loadCompleteCallback) {
        this.loadCompleteCallback = loadCompleteCallback;
    }

    public void setLoadListener(OnLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * 设置加载文字
     */
    public void setLoadingText(String loadingText) {
        mTvLoading.setText(loadingText);
    }

    private void initAnimation() {
        Uri uri = Uri.parse("res://com.galsania.yiyang/2131231562");
        // setAutoPlayAnimations(true) makes an animated image start playing as soon as it loads.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        mIvLoading.setController(controller);

    }

    public void setLoadHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mRlContainer.getLayoutParams();
        layoutParams.height = height;
        mRlContainer.setLayoutParams(layoutParams);
        mRlContainer.requestLayout();
    }

    @Override
    public void pullDown() {
        if(mTvLoading != null) {
            mIvLoading.setVisibility(View.GONE);
            mTvLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pullDistance(int distance) {
        if (!isLoading) {
            // The header grows at half the finger distance, so a 140 px drag gives 70 px; once
            // loading has started, further drags are ignored.
            setLoadHeight(distance / 2);
        }
    }

    @Override
    public void pullUp() {
        if (isLoading) {
            return;
        }
        // With a 70 px threshold, a release at 70 px or more sets isLoading and settles the header
        // at 70 px; a shorter release collapses it to zero.
        if (mRlContainer.getHeight() >= LOADING_THRESHOLD) {
            isLoading = true;
            hideHeightAnimation(LOADING_THRESHOLD);
        } else {
            hideHeightAnimation(0);
        }
    }

    private void hideHeightAnimation(int targetHeight) {
        ValueAnimator oa = ValueAnimator.ofInt(mRlContainer.getHeight(), targetHeight);
        oa.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            setLoadHeight(value);
        });
        oa.setDuration(300);
        oa.setInterpolator(new LinearInterpolator());
        oa.start();
        oa.addListener(new AnimatorAbstractListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A collapse to zero always clears isLoading and fires loadCompleteCallback, even
                // after a short pull that never loaded.
                if (targetHeight == 0) {
                    isLoading = false;
                    if (loadCompleteCallback != null) {
                        loadCompleteCallback.call();
                    }
                } else {
                    if (mLoadListener != null) {
                        if(mTvLoading != null) {
                            mIvLoading.setVisibility(View.VISIBLE);
                            mTvLoading.setVisibility(View.GONE);
                        }
                        mLoadListener.onLoad();
                    } else {
                        hideHeightAnimation(0);
                    }
                }
            }
        });
    }


    public void loadingComplete() {
        // Calls made while not loading are ignored; otherwise the header collapses after a 300 ms
        // delay.
        if (!isLoading) {
            return;
        }
        Handlers.postDelayed(() -> hideHeightAnimation(0), 300L);
    }

}
