package com.quaralia.valvirio.widget.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.common.util.DensityUtil

/**
 * A text button of the title bar (e.g. "save" on the right).
 */
class WplTBTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val padding = DensityUtil.dp(10f)
        setPadding(padding, 0, padding, 0)
    }
}
