package app.display.locale

import android.app.Activity

/**
 * Display scaling: while enabled, each activity's density is set so that the screen is
 * DESIGN_WIDTH_DP wide, whatever the device, and layouts written in dp keep their proportions.
 */
object DisplayScaler {

    private const val DESIGN_WIDTH_DP = 375f

    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun applyScale(activity: Activity) {
        if (!enabled) {
            return
        }
        val metrics = activity.resources.displayMetrics
        val density = Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH_DP
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density
        metrics.density = density
        metrics.densityDpi = (density * 160).toInt()
    }
}
