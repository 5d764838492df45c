/*
 * Holds fragment-level page settings: toolbar and status bar flags, whether they override the
 * activity's status bar, and two public flags for capturing system back events and supporting a
 * white primary colour. Defaults differ from ActivitySettingsBean: the toolbar is on and the
 * status height is not counted in it. Setters change this class's private copies, which the
 * overridden queries read, while the values given to PageSettingsBean stay as constructed.
 */
package ui.page.settings

/**
 * Fragment 级配置选项，主要对状态栏的设置
 */
data class FragmentSettingsBean(
        private var enableToolbar: Boolean = true,

        /**
         * true 表示状态栏高度计入工具栏高度，状态栏不会覆盖工具栏
         */
        private var enableStatusHeightInToolbar: Boolean = false,

        /**
         * 是否使用沉浸状态栏
         */
        private var statusBarImmersive: Boolean = true,

        /**
         * 状态栏字体颜色是否为深色，true 表示深色，false 表示浅色
         */
        private var statusBarDarkFont: Boolean = true,

        /**
         * 是否覆盖 ActivitySettings 的状态栏配置
         */
        private var overrideActivityStatusBar: Boolean = true,

        /**
         * 是否截获系统返回事件
         */
        var captureSE: Boolean = false,

        /**
         * 是否支持白色主题色
         */
        var supportPrimaryWhite: Boolean = false
): PageSettingsBean(enableToolbar, enableStatusHeightInToolbar, statusBarImmersive, statusBarDarkFont) {
    override fun isToolbarEnabled(): Boolean {
        return enableToolbar
    }

    override fun isStatusHeightInToolbar(): Boolean {
        return enableStatusHeightInToolbar
    }

    fun isOverrideActivityStatusBar(): Boolean {
        return overrideActivityStatusBar
    }

    fun isStatusBarDarkFont(): Boolean {
        return statusBarDarkFont
    }

    fun isStatusBarImmersive(): Boolean {
        return statusBarImmersive
    }

    /**
     * These fields are data class properties, so mutating them changes equals and hashCode. A
     * ToolbarController already built does not re-read them unless applyPageSettings runs again.
     */
    fun setStatusHeightInToolbar(statusHeightInToolbar: Boolean) {
        enableStatusHeightInToolbar = statusHeightInToolbar
    }

    fun setToolbarEnabled(enableToolbar: Boolean) {
        this.enableToolbar = enableToolbar
    }

    fun setOverrideActivityStatusBar(overrideActivityStatusBar: Boolean) {
        this.overrideActivityStatusBar = overrideActivityStatusBar
    }

    fun setStatusBarDarkFont(statusBarDarkFont: Boolean) {
        this.statusBarDarkFont = statusBarDarkFont
    }

    fun setStatusBarImmersive(statusBarImmersive: Boolean) {
        this.statusBarImmersive = statusBarImmersive
    }
}
