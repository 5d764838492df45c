/*
 * Adapts BaseObserver results to an optional ResponseCallback. Failures pass straight through, and
 * a null success body becomes failure code -1 with the data_error string, so onResponse is never
 * called with null.
 */
package com.quaralia.app.v820.main.bind_phone

import com.quaralia.app.R
import com.google.gson.JsonObject
import app.core.network.callback.ResponseCallback
import app.net.observer.BaseObserver
import app.common.AppContext

class ForwardingCallback(private val callback: ResponseCallback<JsonObject>?) :
    BaseObserver<JsonObject>() {

    override fun handleFailure(code: Int, msg: String?, e: JsonObject?) {
        callback?.onFailure(code, msg, e)
    }

    override fun handleSuccess(t: JsonObject?) {
        if (t == null) {
            handleFailure(-1, AppContext.getApplication().getString(R.string.data_error), t)
        } else {
            callback?.onResponse(t)
        }
    }
}
