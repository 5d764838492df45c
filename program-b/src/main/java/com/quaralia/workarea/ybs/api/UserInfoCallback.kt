/*
 * Handles the user info request: on success it saves the result through ICommonInfoProvider and
 * replies with that result under the userInfo key; on failure it forwards the message as an error.
 */
package com.quaralia.workarea.ybs.api

import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

import app.jsbridge2.JsonResponses
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator

/**
 * 获取用户信息回调
 */
class UserInfoCallback(private val callback: ((JsonObject) -> Unit)?) :
    ResponseCallback<JsonObject?> {

    override fun onResponse(result: JsonObject?) {
        // Saving happens before the reply, so the stored info is already current when the page
        // hears back.
        ServiceLocator.getService(ICommonInfoProvider::class.java).setUserInfo(result.toString())
        callback?.invoke(JsonResponses.success(JsonObject().apply {
            add("userInfo", result)
        }))

    }

    override fun onFailure(code: Int, message: String?, response: JsonObject?) {
        // With a null message the page receives no answer.
        message?.let { callback?.invoke(JsonResponses.error(it)) }
    }
}
