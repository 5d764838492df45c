/*
 * Draws an activity in grayscale when the stored gray-mode flag is "1", by giving its decor view a
 * hardware layer whose paint removes all colour saturation.
 */
package app.valvirio.login

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import app.common.ConfigStore

/**
 * 灰色模式：平台启动参数 gray-mode 为 "1" 时，页面以黑白显示
 */
object GrayModeManager {

    fun isGrayMode(): Boolean = ConfigStore.getString("gray-mode") == "1"

    fun applyGrayMode(activity: Activity) {
        if (!isGrayMode()) return
        val matrix = ColorMatrix()
        // Saturation 0 maps each pixel to its luminance.
        matrix.setSaturation(0f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        activity.window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}
