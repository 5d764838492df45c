/*
 * Shows the toolbar title's text in a small popup under the title when the title is long-pressed.
 * Each setTitle call attaches a listener that holds that call's title. The first long press builds
 * the popup, and later presses reuse it and only swap its text.
 */
package app.toolbar.popup

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import app.common.util.DensityUtil
import app.mvvm.binding.BaseToolbarBinding
import com.quaralia.ec.R
import ui.page.settings.PageSettingsBean
import ui.toolbar.ToolbarController

/**
 * 长按导航栏中标题popup提醒
 */
open class ToolbarPopupTip(
    toolbarBinding: BaseToolbarBinding,
    pageSettingsBean: PageSettingsBean
) :
    ToolbarController(toolbarBinding, pageSettingsBean) {

    /**
     * Width of the popup text, measured when the popup is first built and used to centre the popup
     * under the title.
     */
    private var textWidth: Int = 0

    override fun setTitle(title: CharSequence?): TextView {
        return super.setTitle(title).apply {
            setOnLongClickListener {
                return@setOnLongClickListener showPopupOnLongClick(title, this, it)
            }
        }
    }

    /**
     * The x offset centres the popup, e.g. a 300px title and 120px text give 150 - 60 = 90.
     * Returning false leaves the long click unconsumed.
     */
    private fun showPopupOnLongClick(title: CharSequence?, title1: TextView, it: View): Boolean {
        getOrCreatePopup(title).showAsDropDown(
            it,
            title1.width / 2 - textWidth / 2,
            DensityUtil.dp(15f),
            Gravity.CENTER
        )
        return false
    }

    private var popupWindow: PopupWindow? = null
    private fun getOrCreatePopup(title: CharSequence?): PopupWindow {
        if (popupWindow == null) {
            val tv = TextView(getToolbarBinding().root.context)
            with(tv) {
                setPadding(
                    DensityUtil.dp(20f),
                    DensityUtil.dp(5f),
                    DensityUtil.dp(20f),
                    DensityUtil.dp(5f)
                )
                setBackgroundColor(Color.WHITE)
                id = R.id.ec_popup_text
                text = title
                // Zero specs are UNSPECIFIED, so this takes the text's natural width without any
                // parent.
                measure(0, 0)
                textWidth = measuredWidth
            }
            popupWindow = PopupWindow(getToolbarBinding().root.context).apply {
                setBackgroundDrawable(null)
                contentView = tv
                elevation = 5f
                isOutsideTouchable = true
            }
        } else {
            // Finds the text by the id set at creation, so only the text changes while textWidth
            // keeps its first value.
            popupWindow!!.contentView.findViewById<TextView>(R.id.ec_popup_text)?.text = title
        }
        return popupWindow!!
    }

}
