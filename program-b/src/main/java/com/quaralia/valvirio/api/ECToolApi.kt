/*
 * Answers a bridge call for app parameters by reading two ConfigStore keys and returning them in a
 * success response.
 */
package com.quaralia.valvirio.api

import app.common.ConfigStore
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.JsonResponses
import com.google.gson.JsonObject

open class ECToolApi : JsBridgeApi {
    open fun getAppParams(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // With a null callback nothing runs, not even the config reads.
        callback?.invoke(JsonResponses.success(
            JsonObject().apply {
                addProperty("sms-expire-time", ConfigStore.getString("sms-expire-time"))
                addProperty("sso_url", ConfigStore.getString("sso_url"))
            }
        ))
    }
}
