/*
 * Handles web-page login calls: finishing an SMS-token login, reporting whether a user is logged
 * in, and saving a token. Token calls read "token" as a JSON object, serialize it to text and hand
 * it to AccountAuth with a reply callback.
 */
package com.quaralia.valvirio.api

import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.common.AppContext
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.JsonResponses
import app.service2.ServiceLocator
import app.valvirio.login.AccountAuth

/*
 * 登录的接口处理类
 */
open class ECLoginApi: JsBridgeApi {

    /**
     * H5调用此方法获取最终登录结果
     * @param params 接口方法定义的入参
     * @param callback H5调用接口留下的回调接口
     */
    open fun dealLoginResult(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing "token" gives null, which is passed to AccountAuth unchanged;
        // LoginModeCallback then answers the page with the resulting login_mode.
        val token = params?.get("token")?.asJsonObject?.toString()
        AccountAuth.loginWithSmsToken(token, LoginModeCallback(lifecycleOwner, callback))
    }

    /**
     * H5调用此方法获取当前是否是登录
     * @param params 接口方法定义的入参
     * @param callback H5调用接口留下的回调接口
     */
    open fun isLogin(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val json = JsonObject()
            // Reports 1 for logged in and 0 otherwise; getService is used here rather than
            // findService.
            json.addProperty("isLogin", if (ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin) 1 else 0)
            callback.invoke(JsonResponses.success(json))
        }
    }

    /**
     * H5调用此方法保存token
     * @param params 接口方法定义的入参
     * @param callback H5调用接口留下的回调接口
     */
    open fun saveToken(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val token = params?.get("token")?.asJsonObject?.toString()
        // Only a missing token reaches this error: an empty object serializes to "{}", which is
        // not empty.
        if (token.isNullOrEmpty()) {
            callback?.invoke(JsonResponses.error(AppContext.application.getString(R.string.params_error)))
            return
        }
        AccountAuth.saveSmsToken(token, LoginCallback(callback))
    }

}
