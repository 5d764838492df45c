/*
 * Answers the web bridge's request for a user auth code. When the common-info service reports a
 * login, it asks MobileApi for OAuth client info under the page's appkey and relays the outcome to
 * the JavaScript callback through AuthCallback. Otherwise the callback fails at once.
 */
package com.quaralia.app.jsapi

import com.quaralia.ejs.api.AuthApi
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.api.MobileApi
import app.ejs.page.EjsFragmentHost
import app.net.observer.BaseObserver
import app.service2.ServiceLocator
import d.j.g.client.net.LoadingTransformers
import org.json.JSONObject

open class WplAuthApi : AuthApi() {
    override fun getUserAuthCode(webLoader: EjsFragmentHost, view: EJSWebView?, param: JSONObject, callback: Callback) {
        val commoninfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
        val isLogin = commoninfoProvider.isLogin
        if (isLogin) {
            // optString turns a missing appkey into an empty string rather than null. If any step
            // of the safe-call chain yields null, the elvis branch fails the callback instead.
            MobileApi.getOauthClientInfo(param.optString("appkey"))
                ?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(AuthCallback(callback))
                ?: callback.applyFail("获取失败")
        } else {
            callback.applyFail("未登录")
        }
    }


    /**
     * Passes the observer's failure description or success map to the bridge callback unchanged.
     */
    class AuthCallback(private val callback: Callback) : BaseObserver<Map<String, Any>>() {
        override fun handleFailure(errCode: Int, errDesc: String, jsonObject: JsonObject) {
            callback.applyFail(errDesc)
        }

        override fun handleSuccess(map: Map<String, Any>?) {
            callback.applySuccess(map)
        }
    }
}
