package app.common.base.mvvm.util

import android.app.Activity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * Status bar styling for the MVVM pages (immersive layout, dark or light status bar text).
 */
object StatusBarUtils {

    @JvmStatic
    fun setImmersive(activity: Activity) {
        QMUIStatusBarHelper.translucent(activity)
    }

    @JvmStatic
    fun setDarkFont(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
    }

    @JvmStatic
    fun setLightFont(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarDarkMode(activity)
    }
}
