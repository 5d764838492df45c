/*
 * A FrameLayout that passes only the bottom system-window inset on to its own inset handling, with
 * left, top and right zeroed.
 */
package com.quaralia.base.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

open class BaseFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        insets?.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom)
        return super.dispatchApplyWindowInsets(insets)
    }

    /**
     * Example: incoming insets of left 0, top 72, right 0, bottom 120 reach FrameLayout as 0, 0,
     * 0, 120; a null argument passes through as null.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        return super.onApplyWindowInsets(
            insets?.replaceSystemWindowInsets(
                0, 0, 0,
                insets.systemWindowInsetBottom
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
    }
}
