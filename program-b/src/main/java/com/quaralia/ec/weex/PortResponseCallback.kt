/*
 * Forwards a JSON result to one extra callback port of a JS request. doCall creates one per entry
 * of the request's extraCallbackPorts, and each invocation wraps the JSON for that entry's port
 * and fires it as onJSAPIResponse.
 */
package com.quaralia.ec.weex

import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.google.gson.JsonObject

import app.jsbridge2.JsCallbackBuilder
import app.logging.LogFormatter

import timber.log.Timber

/**
 * 端口回调
 *
 */
class PortResponseCallback
constructor(
    private val entry: Map.Entry<String, String>,
    private val request: ECJsRequest,
    private val module: ECWeexMessageModule
) : (JsonObject) -> Unit {
    override fun invoke(json: JsonObject) {
        json sendPortResponse entry.value
    }


    private infix fun JsonObject.sendPortResponse(callbackPort: String) {
        // 将响应添加到JS预存的回调对象中，将回调值推送给JS
        val map = JsCallbackBuilder.buildWeexCallbackMap(callbackPort, this, request.iframePort)
        Timber.tag("EC_WeexJsCallback").i(LogFormatter.format("weex callback >> $map"))
        // Nothing is sent once destroy has cleared the instance.
        module.mWXSDKInstance?.fireGlobalEventCallback("onJSAPIResponse", map)
    }
}
