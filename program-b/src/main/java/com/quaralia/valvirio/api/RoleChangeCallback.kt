/*
 * Relays the outcome of the relogin that follows a role change to the H5 callback, replying done
 * on success and an error otherwise.
 */
package com.quaralia.valvirio.api

import com.google.gson.JsonObject
import app.jsbridge2.JsonResponses
import app.jsbridge2.replyDone
import app.core.network.callback.ResponseCallback

class RoleChangeCallback(
    private val callback: ((JsonObject) -> Unit)?
) : ResponseCallback<JsonObject> {

    /**
     * Any success replies done; the response data is not forwarded.
     */
    override fun onResponse(data: JsonObject) {
        callback?.replyDone()
    }

    override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
        // A null message becomes an empty string.
        callback?.invoke(JsonResponses.error(msg ?: ""))
    }
}
