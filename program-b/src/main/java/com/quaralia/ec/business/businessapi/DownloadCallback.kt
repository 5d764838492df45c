/*
 * Adapts a network ResponseCallback to a JS bridge callback. Responses are forwarded with
 * replySuccess, and failures with replyError carrying only the message; a null callback drops
 * both.
 */
package com.quaralia.ec.business.businessapi

import com.google.gson.JsonObject
import app.core.network.callback.ResponseCallback
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess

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
