/*
 * Reports an update-check result to the web page as "hasNew" and, when asked, shows the update
 * prompt through the manager held by ECPersonalApi.
 */
package com.quaralia.valvirio.api

import com.quaralia.app.bean.UpdateBean
import com.google.gson.JsonObject
import app.jsbridge2.JsonResponses
import app.core.network.callback.ResponseCallback

class UpdateCheckCallback(
    private val callback: ((JsonObject) -> Unit)?,
    private val showUpdate: Boolean,
    private val api: ECPersonalApi
) : ResponseCallback<UpdateBean> {

    override fun onResponse(bean: UpdateBean) {
        callback?.invoke(JsonResponses.success(JsonObject().apply {
            // The manager is read through the API's weak reference, so if it has been collected or
            // cleared the page gets hasNew 0.
            addProperty("hasNew", if (api.updateApp.get()?.hasNewVersion() == true) 1 else 0)
        }))
        // The prompt is shown only after the reply is sent, and only when the page asked to show
        // updates.
        if (showUpdate) {
            api.updateApp.get()?.promptUpdate()
        }
    }

    override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
        // A null message becomes an empty error text.
        callback?.invoke(JsonResponses.error(msg ?: ""))
    }
}
