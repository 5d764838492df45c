/*
 * Draws a touch-driven crosshair across the whole view for measuring screen positions. A yellow
 * horizontal line and a red vertical line cross at the current point, and each is labelled with
 * its pixel distance to the edges. onMeasure resets the point to the centre, onTouchEvent moves it
 * on press or drag and asks for a redraw, and onDraw reads the shared point fields to place the
 * lines and labels.
 */
package com.quaralia.ec.ui.widget.ruler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

import app.common.util.DensityUtil

class ECDebugRulerView(context: Context?) : View(context) {
    var currentPointX: Float = 0f//当前X点的位置
    var currentPointY: Float = 0f//当前Y点的位置
    /**
     * Text size is 14dp converted to pixels once, at construction; onDraw uses multiples of it as
     * rough label widths and heights when keeping labels on screen.
     */
    val mTextSize: Float = DensityUtil.dp2px(14F).toFloat()
    private val yellowPaint = Paint().apply {
        color = Color.YELLOW
        textSize = mTextSize
        textAlign = Paint.Align.CENTER
    }
    private val redPaint = Paint().apply {
        color = Color.RED
        textSize = mTextSize
        textAlign = Paint.Align.LEFT
    }

    /**
     * Each label sits halfway between its line and an edge but is clamped to stay visible. For
     * example, with width 1080, x 20 and a 42px text size, L would go at x 10 but is pushed to
     * 126, and R is capped at 1080 - 126 = 954.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //画水平线（一条/画布宽度）
        canvas?.drawLine(0f, currentPointY, width.toFloat(), currentPointY, yellowPaint)
        //画竖线（一条/画布高度）
        canvas?.drawLine(currentPointX, 0f, currentPointX, height.toFloat(), redPaint)
        //水平线距离左边距离
        canvas?.drawText("L:${String.format("%.1f", currentPointX)}px", (currentPointX / 2).coerceAtLeast(mTextSize * 3), currentPointY.coerceAtLeast(mTextSize), yellowPaint)
        //水平线距离右边距离
        canvas?.drawText("R:${String.format("%.1f", width - currentPointX)}px", (width / 2 + currentPointX / 2).coerceAtMost(width - mTextSize * 3), currentPointY.coerceAtLeast(mTextSize), yellowPaint)
        //竖线距离上边距离
        canvas?.drawText("T:${String.format("%.1f", currentPointY)}px", currentPointX.coerceAtMost(width - mTextSize * 5), currentPointY / 2 + mTextSize, redPaint)
        //竖线距离下边距离
        canvas?.drawText("B:${String.format("%.1f", height - currentPointY)}px", currentPointX.coerceAtMost(width - mTextSize * 5), height / 2f + currentPointY / 2, redPaint)
    }

    /**
     * 当视图需要确定大小时，会调用这个函数
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs on every measure pass, so a re-measure moves the crosshair back to the centre.
        // width and height still hold the last layout's size, which is 0 before the first layout.
        currentPointX = width.toFloat() / 2
        currentPointY = height.toFloat() / 2
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //手指落下或者滑动时，记录当前坐标，重绘画布
        if (event?.action != MotionEvent.ACTION_DOWN && event?.action != MotionEvent.ACTION_MOVE) {
        } else {
            currentPointX = event.x
            currentPointY = event.y
        }
        // The redraw happens on every event, even though the point only changes on down and move;
        // returning true keeps the rest of the gesture coming to this view.
        invalidate()
        return true
    }
}
