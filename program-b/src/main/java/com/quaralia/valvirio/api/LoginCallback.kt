/*
 * Turns the result of a token save into a JsBridge reply. On success it updates the shared login
 * state through the common info provider and AccountAuth, then replies done; on failure it
 * forwards the server message as an error.
 */
package com.quaralia.valvirio.api

import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.jsbridge2.replyDone
import app.jsbridge2.replyError
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import app.valvirio.login.AccountAuth

/**
 * 获取登录结果的回调
 */
class LoginCallback(
    private val callback: ((JsonObject) -> Unit)?
) : ResponseCallback<JsonObject> {

    override fun onResponse(data: JsonObject?) {
        // Marks the user logged in and saves status "0" before replying done.
        ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin = true
        AccountAuth.saveLoginStatus("0")
        callback?.replyDone()
    }

    override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
        // The message is passed on unchanged, even when it is null.
        callback?.replyError(msg)
    }
}
