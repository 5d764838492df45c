/*
 * Caps this RecyclerView's height at maxHeight by rewriting an oversized height spec in onMeasure.
 * The width is untouched. A value of 0 or less, including the default -1, turns the cap off, and
 * each assignment re-lays out the view.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.util.AttributeSet

class RecyclerViewMaxHeight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 最大高度
     */
    var maxHeight = -1
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // E.g. EXACTLY 900 with maxHeight 500 becomes EXACTLY 500, so the list scrolls inside
        // 500px, while AT_MOST 900 becomes AT_MOST 500.
        val measureHeightSpec = if (maxHeight > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            } else {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
            }
        } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, measureHeightSpec)
    }
}
