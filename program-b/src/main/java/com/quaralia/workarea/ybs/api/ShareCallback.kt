/*
 * Turns a share action's outcome into a bridge reply: any response gives a plain success without
 * the result, and a failure passes its message on as an error.
 */
package com.quaralia.workarea.ybs.api

import com.google.gson.JsonObject

import app.jsbridge2.JsonResponses
import app.core.network.callback.ResponseCallback

/**
 * 分享功能回调
 */
class ShareCallback(private val callback: ((JsonObject) -> Unit)?) :
    ResponseCallback<JsonObject?> {

    override fun onResponse(result: JsonObject?) {

        callback?.invoke(JsonResponses.success())

    }

    override fun onFailure(code: Int, message: String?, response: JsonObject?) {
        callback?.invoke(JsonResponses.error(message.toString()))
    }
}
