/*
 * Utility bridge with two calls. getPreviewUrl reports preview-related URLs from the provider's
 * user info. invokePluginApi forwards a JS call to a component action named by path: the callback
 * is stored in callbackPool under a generated request code, and that code is sent to the component
 * as "requestcode". InvokePluginCallback then relays the component's result back to the same
 * callback.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.common.AppContext
import app.component.manager.ComponentManager
import app.service2.ServiceLocator
import com.quaralia.ec.api.ECAppletUtilApi
import com.quaralia.ec.business.R
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

@Suppress("unused")
open class ECBusinessUtilApi : ECAppletUtilApi() {

    private val commonInfoProvider = ServiceLocator.findService(ICommonInfoProvider::class.java)

    open fun getPreviewUrl(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing provider gets an error reply and an early return, so the code below uses
        // commonInfoProvider directly.
        if (commonInfoProvider == null) {
            callback?.replyError(
                AppContext.getApplication().getString(R.string.ec_error_actor_not_bound)
            )
            return
        }
        callback?.replySuccess(JsonObject().apply {
            // previewUrl is always added, while the other two keys are added only when their
            // values are non-empty.
            addProperty("previewUrl", commonInfoProvider.userInfo.optString("previewurl"))
            commonInfoProvider.userInfo.optString("previebnwurl").takeIf { it.isNotEmpty() }?.apply {
                addProperty("previebnwurl", this)
            }
            commonInfoProvider.userInfo.optString("repalceurl").takeIf { it.isNotEmpty() }?.apply {
                addProperty("repalceurl", this)
            }
        })
    }

    open fun invokePluginApi(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Unlike openLocal, a detached fragment, or a card view without an Activity context,
        // yields null here, and that null is passed on to callActionByName.
        var context = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else {
            if (lifecycleOwner is ECWeexCardView) {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                }
            } else {
                AppContext.getApplication()
            }
        }
        // A null params or a missing "path" throws here, before the callback is registered or
        // answered.
        val path = params!!.get("path").asString
        val requestCode = generateRandomKey()
        // The key is the request code's string form, matching the "requestcode" entry sent below;
        // a repeated code overwrites the earlier callback.
        callbackPool[requestCode.toString()] = callback
        // dataMap entries are put after "agent" and "requestcode", so a dataMap key with either
        // name replaces those values.
        hashMapOf("agent" to "ec", "requestcode" to requestCode.toString()).apply {
            if (params.has("dataMap") && params.get("dataMap").isJsonObject) {
                params.get("dataMap").asJsonObject.keySet().forEach { key ->
                    val element = params.get("dataMap").asJsonObject.get(key)
                    // Values are flattened to strings: objects and arrays become JSON text, JSON
                    // null becomes "", and primitives go through asString; for example,
                    // {"n":1,"o":{"a":2},"z":null} gives n="1", o="{\"a\":2}" and z="".
                    val value = if (element.isJsonObject) {
                        element.asJsonObject.toString()
                    } else if (element.isJsonArray) {
                        element.asJsonArray.toString()
                    } else if (element.isJsonNull) {
                        ""
                    } else {
                        element.asString
                    }
                    put(key, value)
                }
            }
        }.run {
            ComponentManager.getInstance().callActionByName(
                context,
                path,
                this,
                InvokePluginCallback(callback, params)
            )
        }

    }

}
