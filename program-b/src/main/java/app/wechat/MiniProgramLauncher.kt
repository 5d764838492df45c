/*
 * Handles links for WeChat mini programs. handleMiniProgramUrl reads the appid, path and type
 * query parameters and passes them to launchMiniProgram. That method builds a WXLaunchMiniProgram
 * request and sends it through a newly created WeChat API instance.
 */
package app.wechat

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信小程序启动器
 */
object MiniProgramLauncher {

    val gson = Gson()

    /**
     * 处理小程序链接
     */
    fun handleMiniProgramUrl(context: Context, url: String): Boolean {
        // False tells the caller the URL was not handled here.
        if (TextUtils.isEmpty(url) || !url.contains("wechatminiprogram")) {
            return false
        }
        val params = Uri.parse(url)
        var appId = ""
        var path = ""
        var miniprogramType = 0
        // Later duplicates of a key overwrite earlier ones; an absent or non-numeric type value
        // falls back to 0.
        for (key in params.queryParameterNames) {
            val value = params.getQueryParameter(key)
            if(key == "appid") { appId = value }
            if(key == "path") { path = value }
            if(key == "type") { miniprogramType = value?.toIntOrNull() ?: 0 }
        }
        // For example, "...wechatminiprogram?path=a&type=x" gives an empty appid and type 0, so
        // nothing launches.
        if (!TextUtils.isEmpty(appId)) {
            launchMiniProgram(context, appId, path, miniprogramType)
        }
        // True is returned for every matching URL, even when no launch happened.
        return true
    }

    /**
     * 启动小程序
     */
    fun launchMiniProgram(context: Context, userName: String, path: String, miniprogramType: Int) {
        // A new API instance is created for every launch rather than shared.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        // 填小程序原始id
        req.userName = userName
        // 拉起小程序页面
        req.path = if (TextUtils.isEmpty(path)) "" else path
        // 可选打开开发版、体验版或正式版
        req.miniprogramType = miniprogramType
        api.sendReq(req)
    }

}
