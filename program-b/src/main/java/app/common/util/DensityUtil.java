/*
 * Converts between dp, sp and pixels by scaling with the density factors of a DisplayMetrics. Each
 * public method passes its Context, or null, to metrics. With null, the system-wide metrics are
 * used instead of the app's resources. The int-returning forms add 0.5 before truncating to int.
 */
package app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / sp / px conversion. The forms without a Context use the system display metrics.
 * Results are rounded to the nearest pixel.
 */
public class DensityUtil {

    /**
     * A null context selects Resources.getSystem(), which reflects the device display but not any
     * configuration overrides on the app's own resources.
     */
    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative input, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px. For negative input the cast truncates
        // toward zero instead.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(int dp) {
        return dp2px(null, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(int dp) {
        return dp2px(null, dp);
    }

    /**
     * A dp value from server data (card sizes, margins) to px.
     */
    public static int toPxValue(int dp) {
        return dp2px(null, dp);
    }

    public static int pxToDp(Context context, float px) {
        // Inverse of dp2px with the same rounding: 100px at density 3.0 gives 33.33 + 0.5, so
        // 33dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int pxToDp(float px) {
        return pxToDp(null, px);
    }

    public static int pxToDp(int px) {
        return pxToDp(null, px);
    }

    public static int spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when larger text is chosen.
        return (int) (sp * metrics(null).scaledDensity + 0.5f);
    }

    public static float sp2px(float sp) {
        // Unlike spToPx, this form returns the unrounded float product.
        return sp * metrics(null).scaledDensity;
    }
}
