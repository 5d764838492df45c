/*
 * Reads the platform's status_bar_height dimension by name. When the platform has no such
 * dimension (id 0), it falls back to 24 dp converted to pixels.
 */
package com.belrebex.base.core.utils;

import android.content.Context;

/**
 * Height of the system status bar.
 */
public class StatusBarHeightUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return CommonUtils.dp2px(context, 24);
    }
}
