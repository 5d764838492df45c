/*
 * Navigation callback for the file-chooser route opened from a fragment. If the route is not
 * found, it replies an error naming the path. On arrival, it stores the JS callback in the API's
 * callbackPool under "4115".
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.pagerouter.core.Postcard
import com.quaralia.pagerouter.core.callback.NavigationCallback
import com.google.gson.JsonObject
import app.jsbridge2.replyError

class FragmentFileChooseCallback(
    val callback: ((JsonObject) -> Unit)?,
    val path: String,
    val api: ECBusinessIOApi
) : NavigationCallback {
    override fun onFound(postcard: Postcard?) {
    }

    override fun onLost(postcard: Postcard?) {
        callback?.let { replyError(it, "route path not found: $path") }
    }

    override fun onArrival(postcard: Postcard?) {
        api.callbackPool.put("4115", callback)
    }
}
