/*
 * An ECWebFragment subclass whose page name is the inherited appId, created through newInstance
 * with the given arguments.
 */
package app.log3

import android.os.Bundle
import app.toolbar.ECWebFragment

/**
 * 调试中的小程序页面（ecdebug）：以小程序名称标识页面
 */
open class PageNameProvider : ECWebFragment() {
    companion object {
        fun newInstance(bundle: Bundle?): PageNameProvider = PageNameProvider().also {
            it.arguments = bundle
        }
    }

    fun getPageName(): String? = appId
}
