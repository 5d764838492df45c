/*
 * A full-size view that draws a bitmap shifted by a slide progress, plus a quarter-circle panel
 * anchored to the bottom-right corner that grows into view as the user drags from the left edge.
 * handleTouchEvent drives all state: a down press starts a slide, each move updates both progress
 * values and the hover flag, and an up or cancel resets them. onDraw reads this state. Raw screen
 * coordinates from the event are compared directly with the view's measured width and height.
 */
package com.quaralia.ec.view.swipe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import app.common.AppContext
import app.common.util.DensityUtil
import app.common.util.PermissionUtils
import com.quaralia.ec.R
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class ECSlideFloatingHoverView(context: Context) : View(context) {

    val panelPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.GRAY
    }

    val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = DensityUtil.sp2px(14F)
    }

    val bitmapPaint: Paint = Paint().apply { isAntiAlias = true }

    /**
     * Computed once, on first read, so it must first be read after measurement. For example, a
     * width of 1080 gives 486.
     */
    val floatingSize by lazy { measuredWidth * 0.45F }
    /**
     * Centred on the bottom-right corner with radius floatingSize. The arc in onDraw starts at -90
     * (top) and sweeps -90 toward the left, so only the quarter inside the view is painted.
     */
    private val rectF by lazy {
        RectF(
            measuredWidth - floatingSize, measuredHeight - floatingSize,
            measuredWidth + floatingSize, measuredHeight + floatingSize
        )
    }

    var sliding = false
    var enterX = -1F
    var floatingHovering = false

    /**
     * 是否显示悬浮窗
     */
    var showFloating = true

    /**
     * 是否横向滑出
     */
    var slideHorizontal = true

    /**
     * 悬浮窗悬浮取消回调
     */
    var onHoverCallback: (() -> Unit)? = null
    /**
     * Clamped to 0..1, and every assignment redraws. slidingShowProgress has no such setter, so
     * during a drag the redraw comes from this property.
     */
    var floatingShowProgress = 0F
        set(value) {
            field = if (value < 0) {
                0F
            } else if (value > 1F) {
                1F
            } else {
                value
            }
            invalidate()
        }
    var slidingShowProgress: Float = 0F
    var slidingBitmap: Bitmap? = null

    val isFloatingHovering: Boolean
        get() = floatingHovering

    /**
     * 处理触摸事件，从左侧边缘按下时开始滑动
     */
    fun handleTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                floatingHovering = false
                // A slide starts only when the press is within the leftmost 10% of the width.
                if (event.rawX <= measuredWidth * 0.1F) {
                    sliding = true
                    enterX = event.rawX
                }
                // Returns the previous gesture's value if it never ended with ACTION_UP or
                // ACTION_CANCEL, because sliding is not cleared here.
                return sliding
            }

            MotionEvent.ACTION_MOVE -> {
                return if (sliding) {
                    // For example, with width 1080 and enterX 50, a finger at 644 gives 594/594 =
                    // 1, so the panel is fully shown after a drag of 55% of the width.
                    // slidingShowProgress is not clamped: 594/1080 = 0.55.
                    floatingShowProgress = (event.rawX - enterX) / (measuredWidth * 0.55F)
                    slidingShowProgress = (event.rawX - enterX) / measuredWidth
                    val beforeHovering = floatingHovering
                    // Hovering means the finger is within floatingSize of the bottom-right corner.
                    // vibrate runs only on the change from not hovering to hovering.
                    floatingHovering = showFloating && sqrt((measuredWidth - event.rawX).toDouble().pow(2.0) + (measuredHeight - event.rawY).toDouble().pow(2.0)) <= floatingSize
                    if (floatingHovering && !beforeHovering) {
                        vibrate()
                    }
                    true
                } else {
                    false
                }
            }

            // floatingHovering is not cleared here, so isFloatingHovering still reads true inside
            // the callback and stays so until the next down press.
            MotionEvent.ACTION_UP -> {
                return if (sliding) {
                    floatingShowProgress = 0F
                    slidingShowProgress = 0F
                    sliding = false
                    if (floatingHovering) {
                        onHoverCallback?.invoke()
                    }
                    true
                } else {
                    false
                }
            }

            // Cancel clears hovering and never fires the callback.
            MotionEvent.ACTION_CANCEL -> {
                return if (sliding) {
                    floatingShowProgress = 0F
                    slidingShowProgress = 0F
                    sliding = false
                    floatingHovering = false
                    true
                } else {
                    false
                }
            }

            else -> return false
        }
    }

    /**
     * Unlike assigning slidingShowProgress directly, this also redraws.
     */
    fun updateSlidingShowProgress(value: Float) {
        slidingShowProgress = value
        invalidate()
    }

    @SuppressLint("MissingPermission")
    fun vibrate() {
        // Vibration runs only if VIBRATE is granted: a 20 ms one-shot, using VibrationEffect on
        // API 26 and later.
        if (PermissionUtils.checkPermissionGranted(context, android.Manifest.permission.VIBRATE)) {
            (AppContext.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrate(20)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        slidingBitmap?.let { bitmap ->
            canvas?.save()
            if (slideHorizontal) {
                canvas?.translate(slidingShowProgress * measuredWidth, 0F)
            } else {
                canvas?.translate(0F, slidingShowProgress * measuredHeight)
            }
            canvas?.drawBitmap(bitmap, 0F, 0F, bitmapPaint)
            canvas?.restore()
        }
        if (showFloating) {
            // At progress 0 the shift is a full width or more, which pushes the panel out of view.
            // At progress 1 the shift is 2% of the width, or 0 while hovering. For example, with
            // width 1080 and no hover, the shift is 21.6, so the panel moves out when hovered.
            val bias =
                measuredWidth * (1 - floatingShowProgress + (if (floatingHovering) 0F else 0.02F))
            canvas?.translate(bias, bias)
            canvas?.drawArc(rectF, -90F, -90F, true, panelPaint)
            // The text is placed inside the quarter circle and moves with the same translation as
            // the arc.
            canvas?.drawText(
                context.getString(R.string.ec_floating),
                measuredWidth - floatingSize / 2,
                measuredHeight - floatingSize / 3,
                textPaint
            )
        }
    }
}
