package com.quaralia.ec.business.businessapi

import app.kit.bridge.api.base.ext.replyError
import app.kit.bridge.api.base.ext.replySuccess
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
