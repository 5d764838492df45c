/*
 * A text view that hides itself (GONE) when it has neither text nor any compound drawable, and
 * shows itself again as soon as either appears. Each override that can change that content first
 * lets the superclass store the new value, then re-runs updateVisibility.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class ECHideTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // Runs after the superclass has applied the XML text and drawables, so the starting
        // visibility matches the final content.
        updateVisibility()
    }

    /**
     * 判断 TextView 是否有内容
     *
     * @return true 无内容 false 有内容
     */
    fun hasNoContent(): Boolean {
        // Empty or null text alone does not count as no content; a drawable in any absolute or
        // relative slot keeps the view shown.
        if (!TextUtils.isEmpty(text)) {
            return false
        }
        val drawables = compoundDrawables
        val relativeDrawables = compoundDrawablesRelative
        for (drawable in drawables) {
            if (drawable != null) {
                return false
            }
        }
        for (drawable in relativeDrawables) {
            if (drawable != null) {
                return false
            }
        }
        return true
    }

    fun updateVisibility() {
        if (hasNoContent()) {
            // Visibility is written only when it actually changes.
            if (visibility != GONE) {
                visibility = GONE
            }
        } else if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawables(left, top, right, bottom)
        updateVisibility()
    }

    override fun setCompoundDrawablesRelative(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawablesRelative(start, top, end, bottom)
        updateVisibility()
    }

    /**
     * Other setText overloads that pass through this two-argument form also update visibility.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        updateVisibility()
    }
}
