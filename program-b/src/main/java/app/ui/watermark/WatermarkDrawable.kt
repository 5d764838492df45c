/*
 * Draws the text as a repeated, slanted watermark across its bounds, with alternate rows shifted.
 * Each draw rotates the canvas by -20 degrees. Row spacing comes from the bounds height and column
 * spacing from the text width, measured against a fixed count of copies per row. Alpha and colour
 * filter requests are ignored.
 */
package app.ui.watermark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.common.AppContext
import com.quaralia.ec.R

class WatermarkDrawable(var text: String?) : Drawable() {

  private val paint = Paint()
  private val repeatCount: Int = 4 // 一行中出现的水印次数

  override fun setAlpha(alpha: Int) {

  }
  override fun setColorFilter(colorFilter: ColorFilter?) {

  }

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int {
    return PixelFormat.UNKNOWN
  }

  override fun draw(canvas: Canvas) {
    if (text == null || text?.length == 0) return
    val width = bounds.right
    val height = bounds.bottom
    if (width == 0 || height == 0) return
    canvas.drawColor(Color.TRANSPARENT)
    paint.color = ContextCompat.getColor(AppContext.application,R.color.ec_water_text)
    paint.isAntiAlias = true
    val textSize =
      AppContext.application.resources.getDimensionPixelSize(R.dimen.ec_dp_14)
    paint.textSize = textSize.toFloat()
    canvas.save()
    canvas.rotate(-20f)

    var textWidth = paint.measureText(text) // 计算文字宽度
    // The band to fill is height × 2/√3; for example, a 1000 px tall bound gives ceil(1154.7) =
    // 1155.
    val textHeight: Int =
      Math.ceil(height / Math.sqrt(3.0) * 2).toInt() // 文字高度
    var rowCount = (textHeight / textWidth).toInt() // 行数
    // 修改行列水印显示具体数量(保证水印间距;行与行又错位显示)
    var k = 2f
    // If four copies fit in a row, each slot widens to width/4 and copies are two slots apart.
    // Otherwise the rows are counted from width/4 and copies are 1.3 text widths apart.
    if (repeatCount * textWidth <= width) { // 一行中可以出现 repeat 个文字
      textWidth = (width / repeatCount).toFloat()
    } else if (repeatCount * textWidth >= width) { // 一行中无法出现 repeat 个文字
      rowCount = (textHeight / (width / repeatCount)).toInt()
      k = 1.3F
    }
    val rowSpace =
      textHeight / (if (rowCount == 0) 1 else rowCount) // 行间距

    var i = rowSpace
    var m = 0
    while (i <= textHeight) {
      // 奇数行错开一个文字宽度
      var j = -width.toFloat() + (m % 2) * textWidth
      while (j < width) {
        canvas.drawText(text!!, j, i.toFloat(), paint)
        j += k * textWidth
      }
      i += rowSpace
      m++
    }
    canvas.restore()

  }

}
