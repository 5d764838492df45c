/*
 * Hosts a page inside a root layout built from BaseControlBinding and places a toolbar content
 * binding into its toolbar container. Page settings come once per fragment from createPageConfig.
 * On each resume it reapplies the status bar font. It enables pull-to-refresh only when the
 * subclass opts in and the host activity does not refresh itself.
 */
package app.ui.fragment

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.mvvm.binding.BaseControlBinding
import app.mvvm.binding.BaseToolbarBinding
import ui.page.settings.FragmentSettingsBean
import ui.toolbar.ToolbarController
import app.common.base.mvvm.util.StatusBarUtils
import com.quaralia.base.mvvm.view.BaseControlActivity

/**
 * 页面容器，提供 根布局/内容布局/页面配置 的操作和处理
 */
abstract class HostFragment : BaseFragment2() {

    /**
     * Both bindings inflate on first access, which normally happens in onCreateView through
     * createRootView, while a context is attached.
     */
    val rootBinding: BaseControlBinding by lazy {
        BaseControlBinding.inflate(LayoutInflater.from(context))
    }
    val contentBinding: BaseToolbarBinding by lazy {
        BaseToolbarBinding.inflate(
            LayoutInflater.from(context)
        )
    }

    val pageConfig by lazy { createPageConfig() }
    /**
     * This is assigned in initToolbar, which runs from initRefreshLayout during onViewCreated.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var toolbarHelper: ToolbarController

    override fun createRootView(): ConstraintLayout = rootBinding.root

    /**
     * 根据子类可进行不同的配置
     */
    open fun createPageConfig(): FragmentSettingsBean = FragmentSettingsBean()

    /**
     * 应用页面中和状态栏有关的配置
     */
    fun applyStatusBarStyle() {
        // 是否自定义状态栏
        val activity = activity
        // Nothing changes when the page does not override the status bar or the fragment is
        // detached.
        if (pageConfig.isOverrideActivityStatusBar() && activity != null) {
            // 是否暗色文字
            if (pageConfig.isStatusBarDarkFont()) {
                StatusBarUtils.setDarkFont(activity)
            } else {
                StatusBarUtils.setLightFont(activity)
            }
        }
    }

    override fun onResume() {
        applyStatusBarStyle()
        super.onResume()
    }

    open fun isRefreshable() = false

    /**
     * Suppose isRefreshable is true and the host BaseControlActivity has refresh enabled; the
     * result is false. With any other activity type it is true.
     */
    override fun initRefreshLayout() {
        initToolbar()
        // 宿主Activity自身开启刷新时，本页面不再启用刷新
        rootBinding.refreshLayout.setEnableRefresh(
            isRefreshable() && if (activity is BaseControlActivity) !(activity as BaseControlActivity).isRefreshEnabled() else true
        )
    }

    open fun initToolbar() {
        rootBinding.toolbar.addView(contentBinding.root)
        toolbarHelper = ToolbarController(contentBinding, pageConfig)
    }
}
