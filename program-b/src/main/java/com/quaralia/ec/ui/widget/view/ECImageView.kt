/*
 * Image view that ignores repeat taps for 500 ms after each click and dims to 60% opacity while
 * pressed. It registers itself as the framework click listener and forwards each click to the
 * caller's listener, so the throttle always runs first.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

/**
 * 防止按钮连点造成点击两次的局面
 *
 */
open class ECImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs), View.OnClickListener {
    private var userClickListener: OnClickListener? = null

    override fun onClick(v: View) {
        // Turning clickable off makes further taps produce no click until the posted task restores
        // it 500 ms later; the lock is set before the caller's listener runs.
        isClickable = false

        postDelayed({
            isClickable = true
        }, 500)

        userClickListener?.onClick(v)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The framework always sees this view as the listener; passing null clears only the
        // forwarded listener, and the throttle stays in place.
        super.setOnClickListener(this)
        userClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While locked, the press dimming is skipped and opacity is reset to full.
        if (!isClickable) {
            alpha = 1F
        } else {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    alpha = 0.6F
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    alpha = 1F
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
