/*
 * Applies per-activity setup as Android reports lifecycle events. Every created activity gets gray
 * mode, and every one except WplInitActivity also gets display scaling. Each resume asks the lock
 * manager whether a lock screen is needed, and the other callbacks do nothing.
 */
package com.quaralia.valvirio

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.quaralia.valvirio.features.init.WplInitActivity
import app.lock.AppLockManager
import app.display.locale.DisplayScaler
import app.valvirio.login.GrayModeManager

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // WplInitActivity is created without DisplayScaler scaling but still receives gray mode
        // below.
        if (activity !is WplInitActivity) {
            DisplayScaler.applyScale(activity)
        }
        GrayModeManager.applyGrayMode(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        AppLockManager.getInstance().checkLockScreen(activity)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

}
