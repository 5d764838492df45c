/*
 * Null-safe View extensions that set margins and layout size in dp or pixels. The dp variants
 * convert to pixels and hand off to the pixel variants. Those edit or create layout params and
 * reassign them so the view picks up the change.
 */
@file:JvmName("LayoutKt")

package app.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.common.util.DensityUtil

fun View?.setMarginDp(margin: Int, gravity: Int) {
    if (this == null) return
    setMarginForGravity(DensityUtil.dpToPx(this.context, margin.toFloat()), gravity)
}

/**
 * A null width or height leaves that dimension unchanged.
 */
fun View?.setLayoutSizeDp(width: Int?, height: Int?) {
    if (this == null) return
    setLayoutSize(width?.let { DensityUtil.dpToPx(it) }, height?.let { DensityUtil.dpToPx(it) })
}

fun View?.setMarginForGravity(margin: Int, gravity: Int) {
    if (this == null) return
    var params = this.layoutParams
    // Existing MarginLayoutParams are edited in place. Other params are copied into new
    // MarginLayoutParams that keep their width and height, and a view with no params gets
    // wrap_content for both.
    params = if (params is ViewGroup.MarginLayoutParams) {
        params
    } else {
        params?.let { ViewGroup.MarginLayoutParams(it) } ?: ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    // Gravity must equal one of the listed constants; a combined value such as START with TOP
    // matches no branch and no margin changes. Horizontal sides set both the absolute and the
    // relative margin.
    when (gravity) {
        Gravity.START, Gravity.LEFT -> {
            params.leftMargin = margin
            params.marginStart = margin
        }

        Gravity.END, Gravity.RIGHT -> {
            params.rightMargin = margin
            params.marginEnd = margin
        }

        Gravity.TOP -> params.topMargin = margin
        Gravity.BOTTOM -> params.bottomMargin = margin
    }
    this.layoutParams = params
}

fun View?.setLayoutSize(width: Int?, height: Int?) {
    if (this == null) return
    // Existing params are changed in place when present; reassigning them below makes the view lay
    // out again.
    val new = (this.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )).apply {
        width?.let { this.width = it }
        height?.let { this.height = it }
    }
    this.layoutParams = new
}
