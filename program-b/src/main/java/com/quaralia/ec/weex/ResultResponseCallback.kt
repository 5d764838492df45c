/*
 * Sends an API call's final JSON result back to the Weex page as an onJSAPIResponse global event.
 * If the result object carries an ecLongTermPort, that port becomes the target instead of the
 * request's own port. The map is built by JsCallbackBuilder with the request's iframePort and
 * fired on the module's current instance, so nothing is sent once that instance is null.
 */
package com.quaralia.ec.weex

import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.google.gson.JsonObject

import app.common.AppContext
import app.jsbridge2.JsCallbackBuilder
import app.logging.LogFormatter

import timber.log.Timber

/**
 * 结果回调
 *
 */
class ResultResponseCallback
constructor(private val request: ECJsRequest?, private val module: ECWeexMessageModule) :
        (JsonObject?) -> Unit {
    override fun invoke(json: JsonObject?) {
        processResponse(json)
    }

    private fun processResponse(json: JsonObject?) {
        // 添加了事件回调：此时的端口为事件回调端口
        val eventPort: String? = if (json?.get("result")?.isJsonObject == true) {
            // For example, a result of {"ecLongTermPort":"p7","x":1} sends to port "p7". A
            // missing, null or non-object result falls back to the request port.
            json.get("result")?.asJsonObject?.get("ecLongTermPort")?.asString
        } else {
            null
        }
        // The ordinary result path: with no request port there is nowhere to reply, so it is
        // logged and dropped.
        if (eventPort.isNullOrEmpty()) {
            val port = if (request?.port.isNullOrEmpty()) {
                Timber.tag("EC_WeexCallback").w(LogFormatter.format("${AppContext.getApplication().getString(R.string.ec_error_empty_port)}: $request"))
                null
            } else {
                request!!.port
            }
            if (port.isNullOrEmpty()) {
                return
            }
            // 将响应添加到JS预存的回调对象中，将回调值推送给JS
            val map = JsCallbackBuilder.buildWeexCallbackMap(port, json, request!!.iframePort)
            Timber.tag("EC_WeexJsCallback").i(LogFormatter.format("weex callback >> $map"))
            module.mWXSDKInstance?.fireGlobalEventCallback("onJSAPIResponse", map)
        } else {
            // The routing key is removed before sending, so JS receives only the result itself.
            json?.get("result")?.asJsonObject?.remove("ecLongTermPort")
            // 将响应添加到JS预存的回调对象中，将回调值推送给JS
            val map = JsCallbackBuilder.buildWeexCallbackMap(eventPort, json, request?.iframePort)
            Timber.tag("EC_WeexJsCallback").i(LogFormatter.format("weex callback >> $map"))
            module.mWXSDKInstance?.fireGlobalEventCallback("onJSAPIResponse", map)
        }
    }
}
