/*
 * Caps the sticky-section layout's height at maxHeight before the normal measure runs. The width
 * passes through unchanged. The default of -1, or any value of 0 or less, disables the cap, and
 * assigning maxHeight triggers a new layout.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.util.AttributeSet
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout

/**
 * 自定义StickSectionLayout，增加了最大高度的限制
 */
class MaxHeightQMUIStickySectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIStickySectionLayout(context, attrs, defStyleAttr) {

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
        // An oversized AT_MOST spec stays AT_MOST, while other modes become EXACTLY. E.g. AT_MOST
        // 1200 with maxHeight 600 gives AT_MOST 600, so 400px of content still measures 400.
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
