package app.authority.ui

import android.graphics.Bitmap
import android.view.View
import app.image.util.BitmapUtils

/**
 * 视图截图
 */
object ViewSnapshotter {

    /**
     * 视图尚未布局或截图失败时返回 null
     */
    fun snapshot(view: View): Bitmap? = try {
        BitmapUtils.drawToBitmap(view)
    } catch (e: Exception) {
        null
    }

    fun captureView(view: View): Bitmap? = snapshot(view)
}
