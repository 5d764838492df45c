/*
 * Helpers that style a SearchBarView and tint rounded backgrounds. resetSearchBar applies the
 * rounded, background and icon defaults in that order and then shows the bar. Each extension
 * returns early on null, so each can also be called on its own.
 */
@file:JvmName("ViewStylesKt")

package app.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.common.AppContext
import app.common.util.DensityUtil
import app.theme.SearchBarView
import com.quaralia.app.R

/**
 * 创建搜索框的圆角背景
 */
fun createRoundedBackground(): GradientDrawable {
    return GradientDrawable().apply {
        // This radius is in pixels, while tintBackground below takes dp.
        cornerRadius = 50f
        setColor(app.common.AppContext.getApplication().resources.getColor(R.color.main_fragment_grey_background))
    }
}

fun resetSearchBar(sb: SearchBarView?) {
    sb?.let {
        sb.applyRounded()
        sb.applyBackground()
        sb.setIcons()
        sb.showSearchBar()
    }
}

fun SearchBarView?.applyBackground(
    color: Int = Color.WHITE,
    styleColor: Int = ContextCompat.getColor(
        app.common.AppContext.getApplication(),
        R.color.main_fragment_grey_background
    )
) {
    if (this == null) return
    // A fresh drawable is made on each call. The grey set in createRoundedBackground is replaced
    // by color, so by default the search field is white, while styleColor goes to
    // setBackgroundStyle.
    searchLayout.background = createRoundedBackground().apply {
        setColor(color)
    }
    setBackgroundStyle(styleColor)
}


/**
 * color is a colour resource id and corner is in dp. Only a GradientDrawable background is
 * changed, and it is changed in place; any other background is left as it is.
 */
fun View?.tintBackground(color:Int,corner:Float){
    if (this == null) return
    if(this.background is GradientDrawable){
        val drawable = this.background as GradientDrawable
        drawable.setColor(ContextCompat.getColor(this.context,color))
        val dp = DensityUtil.dpToPx(this.context,corner)
        drawable.cornerRadius = dp.toFloat()
        this.background = drawable
    }
}


fun SearchBarView?.setIcons(
    leftIcon: Int = R.mipmap.search_icon, rightIcon: Int = R.mipmap.search_btn_voice
) {
    if (this == null) return
    setLeftIcon(leftIcon)
    setIconRes(rightIcon)
}

fun SearchBarView?.applyRounded(isRounded: Boolean = true, hideDivider: Boolean = true) {
    if (this == null) return
    setRounded(isRounded)
    if (hideDivider) hideDivider()
}
