/*
 * Handles the SM signature-verification result for ECBusinessEventApi.config. A result field of
 * exactly "1" runs the parent config through superConfig. Null data, any other code or a component
 * failure falls back to oldAuthApi with the same params and app key.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import app.core.network.callback.ResponseCallback

class SignVerifyCallback(
    val api: ECBusinessEventApi,
    val lifecycleOwner: LifecycleOwner,
    val params: JsonObject?,
    val callback: ((JsonObject) -> Unit)?,
    val appKey: String?
) : ResponseCallback<JsonObject> {

    override fun onResponse(data: JsonObject?) {
        if (data != null) {
            val code = data["result"]?.asString
            if (code == "1") {
                api.superConfig(lifecycleOwner, params, callback)
                return
            }
        }
        api.oldAuthApi(lifecycleOwner, appKey, params, callback)
    }

    override fun onFailure(errorCode: Int, errorMsg: String?, detailObj: JsonObject?) {
        api.oldAuthApi(lifecycleOwner, appKey, params, callback)
    }

}
