/*
 * Wraps an EditText that caps input with an InputFilter.LengthFilter and draws a "current/max"
 * counter at its right edge. The limit comes from an XML attribute, falling back to an integer
 * resource, and can be changed later through maxlength. On the first draw it widens the end
 * padding by the counter's width plus 16dp so typed text stays clear of the counter. It then draws
 * normally and overlays the counter in promptPaint.
 */
package com.quaralia.app.v820.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.InputFilter
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.image.util.BitmapUtils
import com.quaralia.app.R

/**
 * 文本框
 */
open class LimitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : androidx.appcompat.widget.AppCompatEditText(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * 最大输入数
     */
    var maxlength = 0
        set(value) {
            field = value
            // setFilters replaces all existing filters; a negative value leaves the current
            // filters untouched.
            if (value >= 0) {
                setFilters(arrayOf(InputFilter.LengthFilter(value)))
            }
            // Redraw so the counter shows the new maximum; the end padding is not recomputed.
            requestLayout()
            invalidate()
        }

    /**
     * 提示色
     */
    private var promptColor: Int = 0

    /**
     * 字体大小
     */
    private var promptSize: Float = 0F

    /**
     * 绘制文本提示的画笔
     */
    private val promptPaint = Paint()

    /**
     * 是否调整边距
     */
    private var paddingAdjusted = false

    init {
        promptPaint.isAntiAlias = true
        promptPaint.style = Paint.Style.FILL
        // 获取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.LimitEditText).apply {
            // Assigning through the setter already installs the length filter.
            maxlength = getInt(
                R.styleable.LimitEditText_max_input_num,
                this@LimitEditText.resources.getInteger(R.integer.groupname_length_limit)
            )
            promptColor = getColor(R.styleable.LimitEditText_prompt_font_color, ContextCompat.getColor(context, R.color.gray_8A8F99))
            // getDimension returns pixels; the 10f fallback is used as raw pixels.
            promptSize = getDimension(R.styleable.LimitEditText_prompt_font_size, 10f)
            recycle()
        }
        if (maxlength >= 0) {
            val filters = arrayOf(InputFilter.LengthFilter(maxlength))
            setFilters(filters)
        }
    }

    /**
     * 测量绘制文本的尺寸
     */
    fun measureText(text: String): Pair<Int, Int> {
        // Sets size and colour on the shared paint each call, so onDraw's drawText relies on this
        // call coming first. Returns the tight glyph bounds, not the advance width.
        promptPaint.textSize = promptSize
        promptPaint.color = promptColor
        val bounds = Rect()
        promptPaint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width() to bounds.height()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        //准备要绘制的文字
        val promptText = "${text?.length}/${maxlength}"
        //测量文字尺寸
        (promptText).run {
            val (textWidth, textHeight) = measureText(promptText)
            // Runs once per instance; repeating it would add the counter width again on every
            // frame.
            if (!paddingAdjusted) {
                //留出的用于绘制文本的空间
                val sPaddingStart = if (paddingStart > 0) paddingStart else paddingLeft
                // Relative padding is used when it is positive, otherwise the physical side. E.g.
                // 12px end padding, a 30px counter and 16dp at density 2 give 12 + 30 + 32 = 74px.
                val sPaddingEnd = (if (paddingEnd > 0) paddingEnd else paddingRight) + textWidth + BitmapUtils.dpToPx(16F)
                setPadding(sPaddingStart, paddingTop, sPaddingEnd, paddingBottom)
                paddingAdjusted = true
            }
            // The base text is drawn after the padding change, so even the first frame keeps text
            // clear of the counter.
            super.onDraw(canvas)
            canvas?.run {
                //保存画布，防止互相影响
                save()
                //移动画布，填充区域以外绘制文字
                translate(scrollX.toFloat(), scrollY.toFloat() + compoundPaddingTop)
                // The x position right-aligns the counter 10dp from the edge; the baseline is
                // (height + textHeight) / 2 in integer math, shifted by the top compound padding.
                drawText(
                    promptText,
                    canvas.width - textWidth - BitmapUtils.dpToPx(10F).toFloat(),
                    ((height + textHeight) / 2).toFloat(),
                    promptPaint
                )
                //恢复画布
                restore()
            }
        }
    }
}
