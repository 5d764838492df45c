/*
 * Extends EpointViewPager, turning canSlide off and making the pager focusable in touch mode at
 * construction; both touch overrides pass events unchanged to the parent class.
 */
package com.quaralia.app.v820.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.quaralia.ui.widget.viewpager.EpointViewPager
import kotlin.math.abs

open class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EpointViewPager(
    context, attrs
) {
    val mGestureDetector = GestureDetector(context, HorizontalScrollListener())

    class HorizontalScrollListener : GestureDetector.SimpleOnGestureListener() {
        // Counts a scroll only when it is more horizontal than vertical, e.g. distanceX 10 and
        // distanceY 3 gives true, while equal distances give false.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return abs(distanceY) < abs(distanceX)
        }
    }

    init {
        canSlide = false
        isFocusableInTouchMode = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }
}
