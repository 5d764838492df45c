/*
 * Adapts a ResponseCallback to a JS bridge callback: a response passes straight to replySuccess,
 * and a failure replies with its message, or with a fallback text containing the original params
 * when the message is null; code and data are dropped.
 */
package com.quaralia.ec.business.businessapi

import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.core.network.callback.ResponseCallback
import com.google.gson.JsonObject

class InvokePluginCallback(
    private val callback: ((JsonObject) -> Unit)?,
    private val params: JsonObject
) : ResponseCallback<JsonObject> {

    override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
        callback?.replyError(msg ?: "api invoke error for js call: $params")
    }

    override fun onResponse(response: JsonObject?) {
        callback?.replySuccess(response)
    }

}
