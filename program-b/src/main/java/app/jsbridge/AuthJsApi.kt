/*
 * Exposes a login-gated JS bridge call that fetches OAuth client info. registerAuth looks up the
 * static handler d by reflection and passes it to registerMethod. registerMethod stores it in
 * JSBridge.exposedMethods under module "auth" and applies its availability config. The bridge then
 * calls d with the page host, web view, JSON arguments and a callback, and d answers through that
 * callback with either a result or a failure message.
 */
package app.jsbridge

import app.api.MobileApi
import app.ejs.page.EjsFragmentHost
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.service2.ServiceLocator
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.jsbridge.JSBridge
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 鉴权相关的JS接口
 */
object AuthJsApi {
    /**
     * js权限获取
     */
    @JvmStatic
    fun registerAuth() {
        try {
            // The parameter types must match d's signature exactly; the nullable EJSWebView?
            // parameter still maps to the EJSWebView class. If they differ, the exception below is
            // only printed and nothing is registered.
            val method = AuthJsApi::class.java.getDeclaredMethod(
                    "d",
                    EjsFragmentHost::class.java,
                    EJSWebView::class.java,
                    org.json.JSONObject::class.java,
                    Callback::class.java
            )
            registerMethod("auth", method)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

    }

    /**
     * 将单个方法注册到指定模块，并应用其可用性配置
     */
    @JvmStatic
    fun registerMethod(
            moduleName: String,
            method: Method,
            apiEnableConfig: JsModuleConfig.ApiEnableConfig = JsModuleConfig.ApiEnableConfig()
    ) {
        // Merges into the module's existing method table instead of replacing it, keyed by the
        // Java method name, so a second method with the same name overwrites the first.
        val methods = JSBridge.exposedMethods[moduleName] ?: HashMap()
        methods[method.name] = method
        JSBridge.exposedMethods[moduleName] = methods
        // With the default ApiEnableConfig (public, H5 and card enabled, not system level)
        // applyConfig adds the name to no list.
        JsModuleConfig.applyConfig(moduleName, apiEnableConfig)
    }

    /**
     * 获取用户权限
     */
    @JvmStatic
    fun d(webLoader: EjsFragmentHost, view: EJSWebView?, param: JSONObject, callback: Callback) {
        // Checked before any network call, so a logged-out user gets the not-logged-in failure at
        // once.
        if (ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin) {
            // optString yields an empty string when appkey is absent, and that empty key is still
            // passed on.
            val map = MobileApi.getOauthClientInfo(param.optString("appkey"))?.compose(LoadingTransformers.defaultTransformer())
            if (map != null) {
                // Success forwards the response map unchanged; failure forwards only the message
                // and drops the code and json.
                map.subscribe(object : BaseObserver<Map<String, Any>>() {
                    override fun handleSuccess(map: Map<String, Any>) {
                        callback.applySuccess(map)
                    }

                    override fun handleFailure(code: Int, message: String, json: JsonObject) {
                        callback.applyFail(message)
                    }
                })
            } else {
                callback.applyFail("获取失败")
            }
        } else {
            callback.applyFail("未登录")
        }
    }
}
