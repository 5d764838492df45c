/*
 * Text view with the same click guard as ECImageView: after each click it stays unclickable for
 * 500 ms, and while clickable it drops to 60% opacity between press and release.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

/**
 * 防止按钮连点造成点击两次的局面
 *
 */
open class ECTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs), View.OnClickListener {
    private var userClickListener: OnClickListener? = null

    override fun onClick(v: View) {
        // A second tap within the window produces no click. For example, taps at 0 ms and 300 ms
        // fire once, and a tap at 600 ms fires again.
        isClickable = false

        postDelayed({
            isClickable = true
        }, 500)

        userClickListener?.onClick(v)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Every listener passed in is reached through onClick above, so the throttle applies to
        // all of them.
        super.setOnClickListener(this)
        userClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Opacity is reset while locked, in case the lock began partway through a press.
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
