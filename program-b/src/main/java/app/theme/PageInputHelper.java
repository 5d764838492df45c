package app.theme;

import android.app.Activity;

import app.common.util.ScreenUtils;

/**
 * Soft keyboard handling for a page: acts on the page's activity.
 */
public class PageInputHelper {
    public final Activity activity;

    public PageInputHelper(Activity activity) {
        this.activity = activity;
    }

    public void hideSoftInput() {
        if (activity != null) {
            ScreenUtils.hideSoftInput(activity);
        }
    }
}
