/*
 * Holds one shared Gson instance and forwards mini-program URL handling to MiniProgramLauncher,
 * returning its answer unchanged.
 */
package app.main.util

import android.content.Context
import app.wechat.MiniProgramLauncher
import com.google.gson.Gson

/**
 * 首页公用工具
 */
object CommonUtils {

    @JvmField
    val gson = Gson()

    /**
     * 微信小程序地址时拉起小程序并返回 true，其他地址返回 false
     */
    @JvmStatic
    fun handleMiniProgramUrl(context: Context, url: String): Boolean {
        return MiniProgramLauncher.handleMiniProgramUrl(context, url)
    }
}
