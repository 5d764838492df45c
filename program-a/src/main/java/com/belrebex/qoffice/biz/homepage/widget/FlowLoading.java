/*
 * Animates a pull-to-refresh header for the work page from TopPullListener callbacks. While the
 * user drags, the container height follows half the pull distance. On release, a height of at
 * least LOADING_THRESHOLD animates to that height, starts the rotating icon and then calls
 * OnLoadListener.onLoad; a shorter pull collapses the header to 0. isLoading freezes drag resizing
 * from that release until a collapse finishes. The caller ends a refresh with loadingComplete,
 * which shrinks the icon, swaps its drawable, grows it back, waits 200 ms and collapses the
 * header; the end of that collapse stops the rotation and restores the dot drawable.
 */
package com.belrebex.qoffice.biz.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.widget.animator.AnimatorAbstractListener;
import com.belrebex.core.widget.pullrv.OnLoadListener;
import com.belrebex.core.widget.pullrv.TopPullListener;

/**
 *         工作页 下拉刷新动画loading
 */

public class FlowLoading implements TopPullListener {
    /**
     * 松手时高度达到45dp及以上触发刷新
     */
    private static final int LOADING_THRESHOLD = CommonUtils.dp2px(45);

    /**
     * Optional listener; when it is null, a release past the threshold collapses the header
     * instead of starting a load.
     */
    private OnLoadListener mLoadListener;

    /**
     * Set true by a release past the threshold and reset only when a collapse to 0 ends; while it
     * is true, pullDistance leaves the height alone and loadingComplete is allowed to run.
     */
    private boolean isLoading = false;
    private ObjectAnimator mRotateAnimation;

    private Context mContext;

    private ImageView mIvLoading;
    private TextView mTvLoading;
    private RelativeLayout mRlContainer;

    /**
     * The rotation animator is built once here and reused for every refresh.
     */
    public FlowLoading(Context context, ImageView mIvLoading, TextView mTvLoading, RelativeLayout mRlContainer) {
        this.mContext = context;
        this.mIvLoading = mIvLoading;
        this.mTvLoading = mTvLoading;
        this.mRlContainer = mRlContainer;
        initAnimation();
    }

    public void setLoadListener(OnLoadListener loadListener) {
        this.mLoadListener = loadListener;
    }

    private void initAnimation() {

        // One full turn every 700 ms at constant speed, repeating until end() is called from
        // hideHeightAnimation or scaleLogo.
        mRotateAnimation = ObjectAnimator.ofFloat(mIvLoading, "rotation", 0f, 359f);
        mRotateAnimation.setDuration(700);
        mRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void setLoadingText(String text) {
        mTvLoading.setText(text);
    }

    /**
     * Height is in pixels and is written straight into the container's LayoutParams, so callers
     * pass px, not dp.
     */
    public void setLoadHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mRlContainer.getLayoutParams();
        layoutParams.height = height;
        mRlContainer.setLayoutParams(layoutParams);
        mRlContainer.requestLayout();
    }

    @Override
    public void pullDown() {
        mIvLoading.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void pullDistance(int distance) {
        if (!isLoading) {
            // Header height trails the finger at half speed; for example, a 120 px pull gives a 60
            // px header.
            setLoadHeight(distance / 2);
        }
    }

    @Override
    public void pullUp() {
        // Compares the measured container height, not the last pull distance. At density 3 the
        // threshold is 135 px, so a 140 px header loads and a 100 px header collapses.
        if (mRlContainer.getHeight() >= LOADING_THRESHOLD) {
            isLoading = true;
            mRotateAnimation.start();
            hideHeightAnimation(LOADING_THRESHOLD);
        } else {
            hideHeightAnimation(0);
        }
    }

    /**
     * Animates from the current height to targetHeight over 300 ms. The end callback either
     * finishes a collapse (target 0) or starts the load (any other target).
     */
    final void hideHeightAnimation(final int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mRlContainer.getHeight(), targetHeight);

        valueAnimator.addUpdateListener(valueAnimator1 -> setLoadHeight((Integer) valueAnimator1.getAnimatedValue()));
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorAbstractListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (targetHeight == 0) {
                    mRotateAnimation.end();
                    mIvLoading.setImageDrawable(mContext.getResources().getDrawable(R.drawable.work_loading_dot));
                    isLoading = false;
                } else {
                    if (mLoadListener != null) {
                        mIvLoading.setVisibility(View.VISIBLE);
                        mTvLoading.setVisibility(View.GONE);
                        mLoadListener.onLoad();
                    } else {
                        // With no listener registered, nothing would ever call loadingComplete, so
                        // the header collapses right away.
                        hideHeightAnimation(0);
                    }

                }
            }
        });

    }

    /**
     * Ignored unless a load is in progress, so an early or repeated call has no effect.
     */
    public void loadingComplete() {
        if (!isLoading) {
            return;
        }
        ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(mIvLoading, "scaleX", 1f, 0.2f);
        ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(mIvLoading, "scaleY", 1f, 0.2f);
        AnimatorSet set = new AnimatorSet();
        set.play(logoScaleX).with(logoScaleY);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorAbstractListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                scaleLogo();
            }
        });
        set.start();
    }

    /**
     * Stops the rotation and swaps the drawable while the icon is at 0.2 scale, grows it back over
     * 200 ms, then collapses after a further 200 ms; that collapse ends by resetting the drawable
     * and isLoading.
     */
    private void scaleLogo() {
        mRotateAnimation.end();
        mIvLoading.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_work_pressed));
        ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(mIvLoading, "scaleX", 0.2f, 1f);
        ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(mIvLoading, "scaleY", 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(logoScaleX).with(logoScaleY);
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorAbstractListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                mIvLoading.postDelayed(() -> hideHeightAnimation(0), 200);
            }
        });
        set.start();
    }


}
