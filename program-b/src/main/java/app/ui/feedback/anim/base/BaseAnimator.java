/*
 * Base for view animations built on one reusable AnimatorSet. A subclass fills the set for a
 * target in setTargetState. prepareAndStart first resets the target's transforms, then applies
 * duration, interpolator and delay to the set, wires the optional listener and starts it. The same
 * set and its settings carry over from one start to the next.
 */
package app.ui.feedback.anim.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import app.ui.feedback.anim.compat.ViewPropertyCompat;

/**
 * 动画抽象基类
 */
public abstract class BaseAnimator {
    /**
     * Optional; the wrapper reads this field at each callback, so replacing it changes which
     * object hears the events of a running animation.
     */
    public AnimationListener listener;
    public AnimatorSet animatorSet;
    public long duration = 500;
    public long startDelay;
    public Interpolator interpolator;
    /**
     * The wrapper added to animatorSet for the current listener, kept so the next start can remove
     * it instead of stacking duplicate callbacks.
     */
    private Animator.AnimatorListener forwardingListener;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    public interface AnimationListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    /**
     * Runs on every start, after resetView and before the set's duration and interpolator are
     * applied.
     */
    public abstract void setTargetState(View target);

    /**
     * This starts the animation playing.
     * If a positive start delay has been set, the animation
     * will not begin until the start delay has elapsed
     */
    public void animate(View target) {
        prepareAndStart(target);
    }

    public void prepareAndStart(View target) {
        resetView(target);
        setTargetState(target);
        // A duration set on an AnimatorSet applies to each child animation, replacing their own
        // durations.
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(this.interpolator);
        }
        // Only positive delays are applied, so a delay from an earlier start stays on the reused
        // set when startDelay is later set to 0.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        if (forwardingListener != null) {
            animatorSet.removeListener(forwardingListener);
            forwardingListener = null;
        }
        if (listener != null) {
            animatorSet.addListener(forwardingListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
        animatorSet.start();
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public static AnimationListener getListener(BaseAnimator animator) {
        return animator.listener;
    }


    /**
     * Returns alpha, scale, translation and all rotations to identity; pivots are left unchanged.
     */
    public static void resetView(View view) {
        ViewPropertyCompat.setAlpha(view, 1f);
        ViewPropertyCompat.setScaleX(view, 1f);
        ViewPropertyCompat.setScaleY(view, 1f);
        ViewPropertyCompat.setTranslationX(view, 0f);
        ViewPropertyCompat.setTranslationY(view, 0f);
        ViewPropertyCompat.setRotation(view, 0f);
        ViewPropertyCompat.setRotationY(view, 0f);
        ViewPropertyCompat.setRotationX(view, 0f);
    }
}
