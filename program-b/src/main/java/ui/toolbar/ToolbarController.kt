/*
 * Drives one toolbar layout through its BaseToolbarBinding, applying page settings once at
 * construction. Callers then add views to the left and right containers and set the title,
 * subtitle, colours, divider and visibility. Added views are keyed by id, so adding one whose id
 * already exists in the same container replaces it. The left container appends in call order,
 * while every right-side add inserts at the front.
 */
package ui.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintSet
import app.common.util.ScreenUtils
import app.mvvm.binding.BaseToolbarBinding
import com.quaralia.base.mvvm.R
import ui.page.settings.PageSettingsBean

open class ToolbarController(
    private val toolbarBinding: BaseToolbarBinding,
    private val pageSettingsBean: PageSettingsBean,
) {

    /**
     * Settings are read only here; later changes to the bean take effect only if applyPageSettings
     * is called again.
     */
    init {
        applyPageSettings()
    }

    open fun addLeftView(
        view: View,
        id: Int
    ): View {
        // Reuses the view's existing params only if they are LinearLayout params; otherwise,
        // including when none are set, it uses wrap_content for both sides.
        val layoutParams = view.layoutParams
        return addLeftView(view, id,
                if (layoutParams is LinearLayout.LayoutParams) layoutParams else LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        )
    }

    open fun addLeftView(
            view: View,
            id: Int,
            layoutParams: ViewGroup.LayoutParams
    ): View {

        view.id = id
        // Removes any view with this id already in the left container, so calling twice with the
        // same id replaces the view rather than stacking it.
        toolbarBinding.leftContainer.findViewById<View?>(id)?.let {
            toolbarBinding.leftContainer.removeView(it)
        }
        toolbarBinding.leftContainer.addView(view, layoutParams)
        return view
    }

    open fun addStartView(
        view: View,
        id: Int
    ): View {
        val layoutParams = view.layoutParams
        return addStartView(view, id,
                if (layoutParams is LinearLayout.LayoutParams) layoutParams else LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        )
    }

    open fun addStartView(view: View, id: Int, layoutParams: ViewGroup.LayoutParams): View {
        view.id = id
        toolbarBinding.rightContainer.findViewById<View?>(id)?.let {
            toolbarBinding.rightContainer.removeView(it)
        }
        // Index 0 puts each new view before earlier ones: adding A then B shows B, A.
        toolbarBinding.rightContainer.addView(view, 0, layoutParams)
        return view
    }

    /**
     * Creates an unstyled TextView and inserts it at the front of the right container, replacing
     * any view with the same id.
     */
    open fun createTextView(text: String?, id: Int): TextView {
        val textView = TextView(toolbarBinding.root.context)
        textView.text = text
        addStartView(textView, id)
        return textView
    }

    open fun setSubtitle(title: CharSequence?): TextView {
        removeCenterExtraView()
        toolbarBinding.toolbarSubTitle.text = title
        return toolbarBinding.toolbarSubTitle
    }

    /**
     * Dropping the custom centre view first keeps it from showing alongside the text title.
     */
    open fun setTitle(title: CharSequence?): TextView {
        removeCenterExtraView()
        toolbarBinding.toolbarTitle.visibility = View.VISIBLE
        toolbarBinding.toolbarTitle.text = title
        return toolbarBinding.toolbarTitle
    }

    open fun setBottomDividerVisible(visible: Boolean) {
        toolbarBinding.line.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun setVisible(visible: Boolean) {
        toolbarBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Colours the whole bar: the status bar spacer and the toolbar content.
     */
    open fun setBarColor(@ColorInt color: Int) {
        setToolbarBackgroundColor(color)
        setContentBackgroundColor(color)
    }

    open fun setDividerVisible(visible: Boolean) {
        setBottomDividerVisible(visible)
    }

    open fun addRightView(view: View, id: Int): View {
        return addStartView(view, id)
    }

    fun getToolbarBinding(): BaseToolbarBinding {
        return toolbarBinding
    }

    /**
     * 移除 Toolbar 中间的自定义 View
     */
    open fun removeCenterExtraView() {
        toolbarBinding.toolbarCenterContainer.apply {
            removeView(findViewById(R.id.toolbar_center_extra))
        }
    }

    open fun setContentBackgroundColor(
            @ColorInt color: Int
    ) {
        toolbarBinding.toolbarLayout.setBackgroundColor(color)
    }

    /**
     * Colours only the status bar spacer view, not the toolbar content.
     */
    open fun setToolbarBackgroundColor(
            @ColorInt color: Int
    ) {
        toolbarBinding.statusBarMarginView.setBackgroundColor(color)
    }

    /**
     * 设置页面的配置项
     */
    protected fun applyPageSettings() {
        // The divider is hidden when the toolbar is off but not shown again when it is on, so its
        // state then comes from the layout or setBottomDividerVisible.
        if (!pageSettingsBean.isToolbarEnabled()) {
            toolbarBinding.leftContainer.visibility = View.GONE
            toolbarBinding.rightContainer.visibility = View.GONE
            toolbarBinding.toolbarCenterContainer.visibility = View.GONE
            toolbarBinding.line.visibility = View.GONE
        } else {
            toolbarBinding.leftContainer.visibility = View.VISIBLE
            toolbarBinding.rightContainer.visibility = View.VISIBLE
            toolbarBinding.toolbarCenterContainer.visibility = View.VISIBLE
        }
        // Cloning keeps the layout's existing constraints, so only the spacer height changes: the
        // status bar height when it counts toward the toolbar, otherwise 0.
        val set = ConstraintSet()
        set.clone(toolbarBinding.toolbarLayout)
        if (pageSettingsBean.isStatusHeightInToolbar()) {
            set.constrainHeight(R.id.status_bar_margin_view, ScreenUtils.getStatusBarHeight(toolbarBinding.root.context))
        } else {
            set.constrainHeight(R.id.status_bar_margin_view, 0)
        }
        set.applyTo(toolbarBinding.toolbarLayout)
        // The spacer is shown only when the status height counts and the root does not fit system
        // windows; with fitsSystemWindows it is GONE even if its height was set.
        toolbarBinding.statusBarMarginView.visibility =
            if (pageSettingsBean.isStatusHeightInToolbar() && !toolbarBinding.root.fitsSystemWindows) View.VISIBLE else View.GONE
    }

}
