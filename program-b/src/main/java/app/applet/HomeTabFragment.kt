package app.applet

import android.os.Bundle
import app.toolbar.ECWebFragment

/**
 * 首页标签中承载的 EC 页面（isECHome 为 "1" 时由 [com.quaralia.ec.view.ECWebActivity] 打开）。
 */
class HomeTabFragment : ECWebFragment() {
    companion object {
        fun newInstance(bundle: Bundle?): HomeTabFragment = HomeTabFragment().also {
            it.arguments = bundle
        }
    }
}
