/*
 * Draws a RoundedImageView forced into an oval, with a translucent black band over its bottom and
 * a white label centred in that band. onDraw first draws the image. In an offscreen layer it then
 * paints a translucent circle and erases everything above the bottom maskHeight pixels with
 * DST_OUT. Restoring the layer composites the remaining band, and the label is drawn last. Band
 * height, opacity, label and label size come from XML attributes.
 */
package com.quaralia.app.v820.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.common.util.DensityUtil
import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 图片圆角化，外加加个底部遮罩
 */
open class RoundMaskImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedImageView(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * 遮罩高度
     */
    private var maskHeight = 0

    /**
     * 透明度
     */
    private var maskAlpha = 0F

    /**
     * 遮罩文字
     */
    private var maskFont: String

    /**
     * 遮罩文字大小
     */
    private var maskFontSize: Float = 0F

    /**
     * 绘制文本提示的画笔
     */
    private val maskPaint = Paint()

    init {
        maskPaint.isAntiAlias = true
        maskPaint.style = Paint.Style.FILL
        isOval = true

        // 获取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.RoundMaskImage).apply {
            // mask_height is read as a plain integer in dp, with a default of 23, then converted
            // to pixels.
            maskHeight = DensityUtil.dpToPx(context, getInt(R.styleable.RoundMaskImage_mask_height, 23))
            // An out-of-range alpha falls back to 0.6 instead of being clamped, so 1.5 becomes
            // 0.6.
            maskAlpha = getFloat(R.styleable.RoundMaskImage_mask_alpha, 0.6F).let {
                if (it > 1F || it < 0F) 0.6F else it
            }
            // A fixed default label is used when the attribute is absent.
            maskFont = getString(R.styleable.RoundMaskImage_mask_font) ?: "设置"
            getColor(R.styleable.RoundMaskImage_mask_height, ContextCompat.getColor(context, R.color.white))
            maskFontSize = getDimension(R.styleable.RoundMaskImage_mask_font_size, 10f)
            recycle()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        maskPaint.color = ContextCompat.getColor(context, R.color.black)
        // The separate layer confines the DST_OUT erase to the mask, leaving the image beneath
        // intact.
        val save = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), maskPaint) ?: -1
        // E.g. an alpha of 0.6 gives 153 out of 255.
        maskPaint.alpha = (255 * maskAlpha).toInt()
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, maskPaint)
        //裁掉底部遮罩以外的部分
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        maskPaint.alpha = 0xFF
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat() - maskHeight, maskPaint)
        // The paint is reused for the label, so the erase mode must be cleared first.
        maskPaint.xfermode = null
        //恢复画布
        try {
            canvas?.restoreToCount(save)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //绘制文字
        maskPaint.textSize = maskFontSize
        // Setting an opaque colour also resets the alpha that was lowered for the mask.
        maskPaint.color = ContextCompat.getColor(context, R.color.white)
        val textBounds = Rect()
        maskPaint.getTextBounds(maskFont, 0, maskFont.length, textBounds)
        // 文字宽
        val textWidth = textBounds.width()
        val textHeight = textBounds.height()
        // The label is skipped when it is wider than the view. The baseline uses integer math:
        // height 100, maskHeight 46 and textHeight 20 give 100 - 5 - 13 = 82.
        if (width > textWidth) {
            canvas?.drawText(
                maskFont,
                (width - textWidth) / 2f,
                height.toFloat() - textHeight / 4 - (maskHeight - textHeight) / 2,
                maskPaint
            )
        }
    }
}
