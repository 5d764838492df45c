/*
 * A FrameLayout that, while enableScroll is true, turns vertical drags into height changes of the
 * view with id message_top_scale_container and of that view's direct children.
 * onInterceptTouchEvent records the DOWN position. onTouchEvent takes moves the
 * VerticalScrollListener judges vertical, computes dy from the last recorded y, checks canCollapse
 * or canExpand, and calls scaleChildren. Heights are clamped to the min and max fields, and child
 * widths follow child heights linearly. dragEndListener hears whether a drag is resizing the view
 * and, on UP, whether the view is below its maximum height.
 */
package com.quaralia.app.v820.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.logging.LogConfig
import app.logging.LogFormatter
import com.quaralia.app.R
import kotlin.math.abs

open class ScaleTopMessageViewGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
):FrameLayout(context, attrs, defStyleAttr) {
    val mGestureDetector = GestureDetector(context, VerticalScrollListener())
    /**
     * Off by default; while false, both touch overrides simply defer to FrameLayout.
     */
    var enableScroll = false
    /**
     * Reset on DOWN and updated after each vertical move, so dy is measured per event rather than
     * from the start of the drag.
     */
    var oldYPoint = 0f
    var oldXPoint = 0f
    var dragEndListener: DragEndListener? = null
    /**
     * Clamp range for the scale view's height in layout-param pixels; canExpand and canCollapse
     * compare against it.
     */
    var scrollViewMinHeight = 40
    var scrollViewMaxHeight = 200
    /**
     * Clamp range for each child's height; each child's width is mapped from its height onto
     * childMinWidth to childMaxWidth.
     */
    var childMaxHeight = 200
    var childMaxWidth = 200
    var childMinHeight = 40
    var childMinWidth = 40
    /**
     * False when the scale view is missing or has reached scrollViewMaxHeight; it checks the
     * measured height, not the layout param.
     */
    fun canExpand(): Boolean {
        var expand = false
        getScaleView()?.let {
            if(it.height < scrollViewMaxHeight){
                expand = true
            }
        }
        return expand
    }

    fun canCollapse(): Boolean {
        var canCollapse = false
        getScaleView()?.let {
            if(it.height > scrollViewMinHeight){
                canCollapse = true
            }
        }
        return canCollapse
    }

    /**
     * Adds dy to the current measured heights and writes clamped layout params; dy.toInt()
     * truncates, so a move of -0.8 changes nothing.
     */
    fun scaleChildren(dy: Float) {
        getScaleView()?.let {
            (it as? ViewGroup)?.let {
                for (i in 0 until it.childCount) {
                    val childAt = it.getChildAt(i)
                    val layoutParams = childAt.layoutParams
                    layoutParams.height = childAt.height + dy.toInt()
                    if (layoutParams.height < childMinHeight) {
                        layoutParams.height = childMinHeight
                    } else if (layoutParams.height > childMaxHeight) {
                        layoutParams.height = childMaxHeight
                    } else if (layoutParams.height < 0) {
                        layoutParams.height = 0
                    }
                    // With the defaults, a child height of 120 gives (120 - 40) / 160.0 = 0.5,
                    // times 160 is 80, plus 40 is a width of 120. If childMinHeight equals
                    // childMaxHeight, this becomes 0 / 0.0, which is NaN, and NaN.toInt() is 0, so
                    // the width becomes childMinWidth.
                    layoutParams.width =
                            ((((layoutParams.height - childMinHeight) / (childMaxHeight - childMinHeight)
                                    .toDouble()) * ((childMaxWidth - childMinWidth))).toInt() + childMinWidth)
                    childAt.layoutParams = layoutParams
                }
            }

            // The container gets the same dy but is clamped to the scroll view range, so it and
            // its children can stop at different points.
            val layoutParams = it.layoutParams
            layoutParams.height = it.height + dy.toInt()
            if (layoutParams.height < scrollViewMinHeight) {
                layoutParams.height = scrollViewMinHeight
            } else if (layoutParams.height > scrollViewMaxHeight) {
                layoutParams.height = scrollViewMaxHeight
            } else if (layoutParams.height < 0) {
                layoutParams.height = 0
            }

            it.layoutParams = layoutParams
        }

    }

    fun getScaleView(): View? {
        return findViewById(R.id.message_top_scale_container)
    }

    class VerticalScrollListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Vertical when |distanceY| > |distanceX|, e.g. distanceX 2 and distanceY 8 gives true.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return abs(distanceY) > abs(distanceX)
        }
    }

    init {
        isFocusableInTouchMode = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (enableScroll) {
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("onIntercept->" + ev?.action))
            // Only DOWN sets the reference point, so the first move's dy is measured from where
            // the touch began.
            if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                oldYPoint = ev.y
                oldXPoint = ev.x
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (enableScroll) {
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("onTouch->" + ev.action))
            // Only events the detector judges as vertical scrolls, plus UP, are handled. DOWN and
            // flatter moves go straight to super.
            val isScroll = mGestureDetector.onTouchEvent(ev)
            if (isScroll || ev.action == MotionEvent.ACTION_UP) {
                when (ev.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // Negative dy is an upward move and shrinks the view; positive dy grows
                        // it. Returning true consumes the event, so super does not see it.
                        val dy = ev.y - oldYPoint
                        oldYPoint = ev.y
                        oldXPoint = ev.x
                        if (dy < 0 && canCollapse()) {
                            dragEndListener?.onDragChanged(true)
                            scaleChildren(dy)
                            // Deferred input events for this view are cancelled only on collapse,
                            // not on expand.
                            cancelPendingInputEvents()
                            return true
                        } else if (dy > 0 && canExpand()) {
                            dragEndListener?.onDragChanged(true)
                            scaleChildren(dy)
                            return true
                        }
                        // Reached when the move is vertical but the view is already at its limit
                        // in that direction, or dy is 0; the event then goes to super.
                        dragEndListener?.onDragChanged(false)
                    }
                    MotionEvent.ACTION_UP -> {
                        dragEndListener?.let {
                            val scaleView = getScaleView()
                            // Reports true while the scale view is below its maximum height; a
                            // missing view counts as Int.MAX_VALUE and reports false.
                            it.onDragChanged((scaleView?.height ?: Int.MAX_VALUE) < scrollViewMaxHeight)
                        }
                    }
                }
            }
        }

        return super.onTouchEvent(ev)
    }

    /**
     * Told true while a move resizes the view and false when a vertical move cannot; on UP, true
     * means the view is not fully expanded.
     */
    interface DragEndListener {
        fun onDragChanged(drag: Boolean)
    }

}
