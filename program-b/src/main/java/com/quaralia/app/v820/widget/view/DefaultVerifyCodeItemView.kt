/*
 * Renders one cell of a code-entry row: a bold character above a thin underline, plus a blinking
 * vertical cursor bar painted in onDraw. The cell is driven through TextInputListener callbacks.
 * onCharInput shows the character and stops the blink. onBackspace hides the character and starts
 * a timer that flips cursorControl every 600 ms. onComplete stops the blink and hides the
 * character. The children are built on the first attach, and the timer is discarded on detach.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.util.BitmapUtils
import app.view.measure.callback.TextInputListener
import com.quaralia.app.R

/**
 * Open so subclasses can override drawCursor or the callbacks.
 */
open class DefaultVerifyCodeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextInputListener {
    /**
     * 主显示值
     */
    val tvValue = TextView(context)

    /**
     * 光标绘制器
     */
    val mPaint = Paint()

    /**
     * 光标闪烁定时器
     */
    var timer: CountDownTimer? = null

    /**
     * 光标可见
     */
    var cursorControl = false

    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.color = ContextCompat.getColor(context, R.color.gray_3394EC)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Wraps its width and fills the parent's height, unless the parent supplies other params
        // when adding it.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Cancelling without nulling keeps the timer object for reuse; cursorControl is cleared first
     * so the redraw shows no bar.
     */
    override fun onCharInput(inputText: Char) {
        cursorControl = false
        timer?.cancel()
        tvValue.visibility = VISIBLE
        tvValue.text = inputText.toString()
        invalidate()
    }

    override fun onBackspace() {
        tvValue.visibility = INVISIBLE
        // The timer is created once and restarted on later backspaces. Its length of Int.MAX_VALUE
        // ms, about 24.8 days, keeps it ticking until it is cancelled, and onFinish does nothing.
        if (timer == null) {
            timer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 600) {
                override fun onTick(millisUntilFinished: Long) {
                    // Each tick flips the flag, so the bar is shown for 600 ms, then hidden for
                    // 600 ms.
                    cursorControl = !cursorControl
                    invalidate()
                }

                override fun onFinish() {

                }
            }
        }
        timer?.start()
    }

    override fun onComplete() {
        timer?.cancel()
        cursorControl = false
        tvValue.visibility = INVISIBLE
        invalidate()
    }

    /**
     * 绘制光标
     */
    open fun drawCursor(canvas: Canvas?) {
        // Paints a 2dp-wide bar centred horizontally, running from 10dp below the top to 8dp above
        // the bottom. E.g. at density 2, a 92px-wide cell gives left 44 and right 48.
        if (!cursorControl) {
            return
        }
        val strokeWidth = BitmapUtils.dpToPx(2F).toFloat()
        val left = width / 2 - strokeWidth / 2
        val right = width / 2 + strokeWidth / 2
        val top = BitmapUtils.dpToPx(10F).toFloat()
        val bottom = height.toFloat() - BitmapUtils.dpToPx(8F)
        canvas?.drawRect(left, top, right, bottom, mPaint)
    }

    /**
     * Children are added on the first attach only, so detaching and reattaching the same instance
     * keeps the existing tvValue.
     */
    override fun onAttachedToWindow() {
        // ViewGroups skip onDraw by default, so without this line the cursor is never painted.
        super.onAttachedToWindow()
        // 开启自身绘制
        setWillNotDraw(false)
        // The guard stops a reattach from adding a second tvValue and underline.
        if (tvValue.parent != null) {
            return
        }
        val width = BitmapUtils.dpToPx(46F)
        val height = BitmapUtils.dpToPx(56F)

        // 主显示值布局
        val pLayout = LayoutParams(width, height)
        tvValue.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        tvValue.gravity = Gravity.CENTER
        tvValue.setTextColor(ContextCompat.getColor(context, R.color.black))
        // Plain setTextSize takes sp units.
        tvValue.textSize = 48F
        tvValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        addView(tvValue, pLayout)

        // 下一行的下划线
        val underLine = View(context)
        // Underline is 2dp tall and matches the 46dp cell width.
        val uLayout = LayoutParams(width, BitmapUtils.dpToPx(2F))
        underLine.setBackgroundColor(ContextCompat.getColor(underLine.context, R.color.gray_d9d9d9))
        addView(underLine, uLayout)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nulling the timer stops it from invalidating a detached view, and a later onBackspace
        // builds a fresh one.
        timer?.cancel()
        timer = null
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // onDraw runs before the children are drawn, so the bar sits beneath them. tvValue is
        // transparent and hidden while blinking, so the bar stays visible.
        drawCursor(canvas)
    }
}
