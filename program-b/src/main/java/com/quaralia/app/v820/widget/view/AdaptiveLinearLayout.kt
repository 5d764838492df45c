/*
 * Clamps this LinearLayout's measured size between optional minimum and maximum widths and
 * heights, which come from XML dimension attributes or the setters. onMeasure first narrows the
 * parent's specs to the maximums with limitToMax and measures. It then checks the resulting
 * measured size against the minimums with ensureMinWidth and ensureMinHeight. A second measure
 * runs only when one of those specs changed. A bound of 0 or less is inactive.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quaralia.app.R

class AdaptiveLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 最小宽度
     */
    var minWidth = 0
        set(value) {
            field = value
            // Every setter re-runs layout so the new bound applies; this also fires during init
            // while the attributes are assigned.
            refreshLayout()
        }

    /**
     * 最大宽度
     */
    var maxWidth = 0
        set(value) {
            field = value
            refreshLayout()
        }

    /**
     * 最小高度
     */
    var minHeight = 0
        set(value) {
            field = value
            refreshLayout()
        }

    /**
     * 最大高度
     */
    var maxHeight = 0
        set(value) {
            field = value
            refreshLayout()
        }

    init {
        // Missing attributes default to 0, which leaves that bound off; dimensions are truncated
        // to whole pixels.
        context.obtainStyledAttributes(attrs, R.styleable.AdaptiveLinearLayout).run {
            minWidth = getDimension(R.styleable.AdaptiveLinearLayout_min_width, 0F).toInt()
            maxWidth = getDimension(R.styleable.AdaptiveLinearLayout_max_width, 0F).toInt()
            minHeight = getDimension(R.styleable.AdaptiveLinearLayout_min_height, 0F).toInt()
            maxHeight = getDimension(R.styleable.AdaptiveLinearLayout_max_height, 0F).toInt()
            recycle()
        }
    }

    /**
     * Only shrinks a spec: when max is positive and the offered size exceeds it, the size becomes
     * max, AT_MOST stays AT_MOST and any other mode becomes EXACTLY. E.g. AT_MOST 800 with max 500
     * gives AT_MOST 500, and EXACTLY 800 gives EXACTLY 500.
     */
    fun limitToMax(measureSpec: Int, max: Int): Int {
        if (max > 0 && MeasureSpec.getSize(measureSpec) > max) {
            return if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
                MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            } else {
                MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
            }
        }
        return measureSpec
    }


    /**
     * Reads measuredHeight, so it must run after a measure pass; an EXACTLY spec is kept because
     * the parent fixed the size. E.g. measured 30 with minHeight 48 returns EXACTLY 48, even when
     * maxHeight is 40, so the minimum wins.
     */
    fun ensureMinHeight(measureSpec: Int): Int {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            return measureSpec
        }
        return if (measuredHeight < minHeight) {
            MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
        } else measureSpec
    }

    fun ensureMinWidth(measureSpec: Int): Int {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            return measureSpec
        }
        return if (measuredWidth < minWidth) {
            MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
        } else measureSpec
    }

    /**
     * requestLayout re-measures with the new bounds and invalidate redraws.
     */
    fun refreshLayout() {
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 第一次按照最大宽高度限制
        val firstMeasureWidth = limitToMax(widthMeasureSpec, maxWidth)
        val firstMeasureHeight = limitToMax(heightMeasureSpec, maxHeight)
        // Sets measuredWidth and measuredHeight, which the ensureMin calls below compare against.
        super.onMeasure(firstMeasureWidth, firstMeasureHeight)
        // 第二次按照最小宽高度
        val secondMeasureWidth = ensureMinWidth(firstMeasureWidth)
        val secondMeasureHeight = ensureMinHeight(firstMeasureHeight)
        // Specs are compared by value, so the second measure only runs when a minimum actually
        // raised a size.
        if (firstMeasureWidth != secondMeasureWidth || firstMeasureHeight != secondMeasureHeight) {
            super.onMeasure(secondMeasureWidth, secondMeasureHeight)
        }
    }
}
