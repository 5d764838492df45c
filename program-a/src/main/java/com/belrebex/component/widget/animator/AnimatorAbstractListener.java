package com.belrebex.component.widget.animator;

import android.animation.Animator;

/**
 * An {@link Animator.AnimatorListener} that does nothing, so a listener overrides only the events
 * it needs.
 */
public abstract class AnimatorAbstractListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
