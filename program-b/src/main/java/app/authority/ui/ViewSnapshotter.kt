/*
 * Turns a view or a drawable resource into a bitmap and returns null instead of throwing when
 * drawing or the resource lookup fails. captureView is the view overload under another name.
 */
package app.authority.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.common.AppContext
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

    /**
     * 将图标资源（含矢量图）绘制为位图，资源不存在时返回 null
     */
    fun snapshot(@DrawableRes resId: Int): Bitmap? {
        val drawable = try {
            ContextCompat.getDrawable(AppContext.getApplication(), resId)
        } catch (e: Exception) {
            null
        } ?: return null
        // Drawables with no intrinsic size report a non-positive value, and createBitmap rejects
        // sizes below 1, so those get a 1x1 bitmap.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    fun captureView(view: View): Bitmap? = snapshot(view)
}
