/*
 * Shows or hides a view either at once or with an alpha animation on a decelerating curve. fadeIn
 * makes the view visible and then animates from 0 to 1. fadeOut animates from 1 to 0 and sets GONE
 * only when the animation ends, forwarding each event to the caller's listener. A null view is
 * ignored.
 */
package app.uikit.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 视图渐显、渐隐
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * Shows the view, fading it in over duration ms when isNeedAnimation is set.
     */
    public static void fadeIn(View view, int duration, Animation.AnimationListener listener, boolean isNeedAnimation) {
        if (view == null) {
            return;
        }
        if (isNeedAnimation) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setInterpolator(new DecelerateInterpolator());
            alpha.setDuration(duration);
            // fillAfter keeps the final alpha after the animation ends, which is why the
            // non-animated branch clears the view's animation before showing it.
            alpha.setFillAfter(true);
            if (listener != null) {
                alpha.setAnimationListener(listener);
            }
            view.startAnimation(alpha);
        } else {
            // Clearing first removes a running or filled fade, so an earlier fade-out cannot keep
            // the view transparent, and setAlpha(1) resets the alpha property as well.
            view.clearAnimation();
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view (GONE), fading it out over duration ms when isNeedAnimation is set.
     */
    public static void fadeOut(final View view, int duration, final Animation.AnimationListener listener, boolean isNeedAnimation) {
        if (view == null) {
            return;
        }
        if (isNeedAnimation) {
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setInterpolator(new DecelerateInterpolator());
            alpha.setDuration(duration);
            alpha.setFillAfter(true);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only here, not before the start, so the view stays
                    // visible during the fade, and the caller's end callback already sees it GONE.
                    view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            view.startAnimation(alpha);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
