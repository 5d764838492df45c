package com.quaralia.ec.business.businessapi

import com.google.gson.JsonObject
import app.core.network.callback.ResponseCallback
import com.mobile.ejs.bridge.api.reply.replyError
import com.mobile.ejs.bridge.api.reply.replySuccess

class DownloadCallback(val callback: ((JsonObject) -> Unit)?) : ResponseCallback<JsonObject> {
    override fun onResponse(data: JsonObject?) {
        callback?.let {
            replySuccess(it, data)
        }
    }

    override fun onFailure(errorCode: Int, errorMsg: String?, detailObj: JsonObject?) {
        callback?.let {
            replyError(it, errorMsg)
        }
    }
}
