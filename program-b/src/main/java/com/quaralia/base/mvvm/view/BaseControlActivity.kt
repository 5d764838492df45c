/*
 * Builds the shared activity shell around one lazily inflated root binding, which createRootView
 * hands to SuperBaseActivity as the content view. shouldInitView then applies orientation and
 * status-bar settings from config, attaches the toolbar binding through initLayout, sets the
 * refresh flag, and lets onPreCreate decide whether the init chain runs. config is resolved once,
 * on first access, through createConfig, which by default falls through getStatusBarConfig to
 * getActivitySettings, so subclasses can override at any of the three levels. toolbarHelper is
 * only assigned inside setupContentView.
 */
package com.quaralia.base.mvvm.view

import androidx.constraintlayout.widget.ConstraintLayout
import ui.page.settings.ActivitySettingsBean
import app.mvvm.binding.BaseControlBinding
import app.mvvm.binding.BaseToolbarBinding
import ui.toolbar.ToolbarController
import com.quaralia.base.mvvm.widget.BaseFrameLayout
import app.common.base.mvvm.util.StatusBarUtils

abstract class BaseControlActivity : SuperBaseActivity() {

    /**
     * Inflated on first read; onCreate reads it through createRootView, so every later access gets
     * that same instance.
     */
    val rootBinding: BaseControlBinding by lazy {
        BaseControlBinding.inflate(layoutInflater)
    }

    private val contentBinding: BaseToolbarBinding by lazy {
        BaseToolbarBinding.inflate(layoutInflater)
    }

    lateinit var toolbarHelper: ToolbarController

    /**
     * Lazy, so the first access fixes the value; anything createConfig's chain would return after
     * that is never seen.
     */
    val config: ActivitySettingsBean by lazy { createConfig() }


    /**
     * 创建当前页面所需要的配置
     */
    open fun createConfig(): ActivitySettingsBean {
        return getStatusBarConfig()
    }

    /**
     * 状态栏等页面配置，默认取 getActivitySettings
     */
    open fun getStatusBarConfig(): ActivitySettingsBean {
        return getActivitySettings()
    }

    /**
     * 页面配置，子类重写以定制
     */
    open fun getActivitySettings(): ActivitySettingsBean {
        return ActivitySettingsBean()
    }

    fun getPageConfig(): ActivitySettingsBean = config

    /**
     * 页面控制：内容布局和导航栏
     */
    inner class PageControl {
        val contentLayout: BaseFrameLayout
            get() = rootBinding.container
        val navBar: ToolbarController
            get() = toolbarHelper
        val rootLayout: ConstraintLayout
            get() = rootBinding.root
    }

    /**
     * Returns a new PageControl on each call. Its getters read rootBinding and toolbarHelper at
     * access time, so navBar throws UninitializedPropertyAccessException until setupContentView
     * has run.
     */
    fun getPageControl(): PageControl = PageControl()

    fun getBaseBinding(): PageControl = getPageControl()

    fun getControlBinding(): PageControl = getPageControl()

    fun getNavBar(): ToolbarController = toolbarHelper

    /**
     * 布局完成后、初始化之前调用；返回 false 则跳过 initView/initData/setupListeners
     */
    open fun onPreCreate(): Boolean = true

    /**
     * 应用设置方向
     */
    protected fun applyOrientation() {
        // 如果整个APP方向不是指定方向但是当前的 Activity 想单独处理也是能做到的
        requestedOrientation = if (intent.hasExtra("orientation"))
            // An int "orientation" extra in the launching intent wins over the configured
            // orientation; the config value is also the default passed to getIntExtra.
            intent.getIntExtra("orientation", config.getOrientation())
        else
            config.getOrientation()
    }

    protected fun applyWindowMode() {
        if (config.isStatusBarImmersive()) {
            StatusBarUtils.setImmersive(this)
        }
        if (config.isStatusBarDarkFont()) {
            // 暗色的字体
            StatusBarUtils.setDarkFont(this)
        } else {
            // 亮色字体
            StatusBarUtils.setLightFont(this)
        }
    }

    override fun finish() {
        super.finish()
        // The close transition is replaced only when both animation resources are set; -1 in
        // either one keeps the default transition.
        if (-1 != config.getFinishEnterAnim() && -1 != config.getFinishExitAnim()) {
            overridePendingTransition(config.getFinishEnterAnim(), config.getFinishExitAnim())
        }
    }

    override fun shouldInitView(): Boolean {
        applyOrientation()
        applyWindowMode()
        val layoutReady = initLayout()
        rootBinding.refreshLayout.let {
            it.setEnableRefresh(isRefreshEnabled())
        }
        // Short-circuits: onPreCreate is not called when initLayout returned false, and either
        // false skips the whole init chain in SuperBaseActivity.onCreate.
        return layoutReady && onPreCreate()
    }

    /**
     * 装配根布局和导航栏；子类先调 super 再改动布局
     */
    open fun initLayout(): Boolean {
        setupContentView()
        return true
    }

    protected fun setupContentView() {
        rootBinding.toolbar.addView(contentBinding.root)
        // The controller gets the same config instance that already drove orientation and window
        // mode.
        toolbarHelper = ToolbarController(
            contentBinding,
            config
        )
    }

    open fun isRefreshEnabled(): Boolean = false


    override fun createRootView(): ConstraintLayout {
        return rootBinding.root
    }
}
