/*
 * Sets view transform properties in a way that works on every API level. Each setter checks
 * useLegacyAnimation. Below API 11, it routes the value to the view's ViewTransform, which
 * imitates the property with an Animation. Otherwise, it calls the matching View setter through
 * ViewPropertySetters. BaseAnimator and ScalePageTransformer use these setters instead of calling
 * View directly.
 */
package app.ui.feedback.anim.compat;

import android.os.Build;
import android.view.View;

public final class ViewPropertyCompat {
    /**
     * Fixed when the class loads; HONEYCOMB is API 11, the first level where View has its own
     * transform setters.
     */
    public static final boolean useLegacyAnimation = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    public static void setAlpha(View target, float alpha) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setAlpha(alpha);
        } else {
            ViewPropertySetters.setAlpha(target, alpha);
        }
    }

    /**
     * On the legacy path, the first call switches ViewTransform from a centred pivot to stored
     * pivots for both axes, and its pivotX stays 0.
     */
    public static void setPivotY(View target, float pivotY) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setPivotY(pivotY);
        } else {
            ViewPropertySetters.setPivotY(target, pivotY);
        }
    }

    /**
     * Maps to setRotationZ on the legacy path, which is the in-plane rotation.
     */
    public static void setRotation(View target, float rotation) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setRotationZ(rotation);
        } else {
            ViewPropertySetters.setRotation(target, rotation);
        }
    }

    public static void setRotationX(View target, float rotationX) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setRotationX(rotationX);
        } else {
            ViewPropertySetters.setRotationX(target, rotationX);
        }
    }

    public static void setRotationY(View target, float rotationY) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setRotationY(rotationY);
        } else {
            ViewPropertySetters.setRotationY(target, rotationY);
        }
    }

    public static void setScaleX(View target, float scaleX) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setScaleX(scaleX);
        } else {
            ViewPropertySetters.setScaleX(target, scaleX);
        }
    }

    public static void setScaleY(View target, float scaleY) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setScaleY(scaleY);
        } else {
            ViewPropertySetters.setScaleY(target, scaleY);
        }
    }

    /**
     * On the legacy path, forView may create and attach a new ViewTransform, which starts from
     * default values for every property.
     */
    public static void setTranslationX(View target, float translationX) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setTranslationX(translationX);
        } else {
            ViewPropertySetters.setTranslationX(target, translationX);
        }
    }

    public static void setTranslationY(View target, float translationY) {
        if (useLegacyAnimation) {
            ViewTransform.forView(target).setTranslationY(translationY);
        } else {
            ViewPropertySetters.setTranslationY(target, translationY);
        }
    }

    /**
     * Thin wrappers that call View's property setters directly; the outer setters reach them only
     * when useLegacyAnimation is false.
     */
    public static final class ViewPropertySetters {
        public static void setAlpha(View target, float alpha) {
            target.setAlpha(alpha);
        }

        public static void setPivotY(View target, float pivotY) {
            target.setPivotY(pivotY);
        }

        public static void setRotation(View target, float rotation) {
            target.setRotation(rotation);
        }

        public static void setRotationX(View target, float rotationX) {
            target.setRotationX(rotationX);
        }

        public static void setRotationY(View target, float rotationY) {
            target.setRotationY(rotationY);
        }

        public static void setScaleX(View target, float scaleX) {
            target.setScaleX(scaleX);
        }

        public static void setScaleY(View target, float scaleY) {
            target.setScaleY(scaleY);
        }

        public static void setTranslationX(View target, float translationX) {
            target.setTranslationX(translationX);
        }

        public static void setTranslationY(View target, float translationY) {
            target.setTranslationY(translationY);
        }
    }
}
