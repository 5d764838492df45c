/*
 * Process-wide holder of the front activity, reached through one eagerly created instance.
 */
package com.belrebex.base.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in front.
 */
public class MyActivityManager {

    private static final MyActivityManager sInstance = new MyActivityManager();

    /**
     * Weak, so a destroyed activity can still be collected; getCurrentActivity then yields null,
     * as it does before any set or after setting null.
     */
    private WeakReference<Activity> mCurrentActivity;

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }
}
