/*
 * Holds activity-level page settings: toolbar and status bar flags, screen orientation and four
 * transition animation resource ids. Defaults are no toolbar, portrait, and the slides in
 * SlideAnimations. The toolbar and status bar flags are also passed to PageSettingsBean, but the
 * two overridden queries read this class's own copies.
 */
package ui.page.settings

import android.content.pm.ActivityInfo

/**
 * Animation defaults read SlideAnimations when each instance is built, so reassigning those ids
 * affects only beans created afterwards. As a data class, all nine fields take part in equals,
 * hashCode and copy.
 */
data class ActivitySettingsBean(
        private var enableToolbar: Boolean = false,

        /**
         * 如果为 false 表示状态栏高度不计入工具栏高度，状态栏会覆盖工具栏
         */
        private var enableStatusHeightInToolbar: Boolean = true,

        /**
         * 是否使用沉浸状态栏
         */
        private var statusBarImmersive: Boolean = true,

        /**
         * 状态栏字体颜色是否为深色，true 表示深色，false 表示浅色
         */
        private var statusBarDarkFont: Boolean = true,

        /**
         * 屏幕方向
         */
        private var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,

        /**
         * startActivity 时的进入动画
         */
        private var startEnterAnim: Int = SlideAnimations.slideInFromRight,

        /**
         * startActivity 时的退出动画
         */
        private var startExitAnim: Int = SlideAnimations.slideOutToLeft,

        /**
         * finishActivity 时的进入动画
         */
        private var finishEnterAnim: Int = SlideAnimations.slideInFromLeft,

        /**
         * finishActivity 时的退出动画
         */
        private var finishExitAnim: Int = SlideAnimations.slideOutToRight
): PageSettingsBean(enableToolbar, enableStatusHeightInToolbar, statusBarImmersive, statusBarDarkFont) {
    override fun isToolbarEnabled(): Boolean {
        return enableToolbar
    }

    override fun isStatusHeightInToolbar(): Boolean {
        return enableStatusHeightInToolbar
    }

    fun getFinishEnterAnim(): Int {
        return finishEnterAnim
    }

    fun getFinishExitAnim(): Int {
        return finishExitAnim
    }

    fun getOrientation(): Int {
        return orientation
    }

    fun isStatusBarDarkFont(): Boolean {
        return statusBarDarkFont
    }

    fun isStatusBarImmersive(): Boolean {
        return statusBarImmersive
    }
}
