/*
 * Static view and string helpers: draws a laid-out view into a new bitmap, forwards dp/px
 * conversion to DensityUtil, and parses or masks strings.
 */
package app.image.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import app.common.util.DensityUtil
import app.common2.FormatValidator
import androidx.core.view.ViewCompat
import java.util.Locale

object BitmapUtils {

    @JvmStatic
    fun drawToBitmap(view: View, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
        // Refuses views that have not been laid out, whose size is not yet settled.
        if (!ViewCompat.isLaidOut(view)) throw IllegalStateException("在调用 drawToBitmap() 之前需要布局视图")
        val bitmap = Bitmap.createBitmap(view.width, view.height, config)
        val canvas = Canvas(bitmap)
        // Shifts by minus the scroll offset so the scrolled, visible area lands at the bitmap
        // origin.
        canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
        view.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int = DensityUtil.dpToPx(dp)

    @JvmStatic
    fun pxToDp(px: Float): Int = DensityUtil.pxToDp(px)
    
    @JvmStatic
    fun isNotEmpty(s: CharSequence?): Boolean = !TextUtils.isEmpty(s)
    
    @JvmStatic
    fun parseBoolean(value: String?): Boolean? {
        return when (value?.lowercase(Locale.ROOT)) {
            "true" -> true
            "false" -> false
            else -> null
        }
    }

    @JvmStatic
    fun maskMiddle(number: String?): String {
        if (number == null) return "***"
        return if (FormatValidator.isPhoneNumber(number)) {
            // Keeps characters 0 to 2 and from index 7 on, so an accepted "13812345678" becomes
            // "138****5678".
            number.substring(0, 3) + "****" + number.substring(7, number.length)
        } else "***"
    }
}
