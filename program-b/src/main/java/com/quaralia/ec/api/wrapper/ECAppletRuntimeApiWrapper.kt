/*
 * Exposes ECAppletRuntimeApi to a JS bridge under the name "runtime". The bridge gets a lifecycle
 * owner, reads the method names and per-method tag sets, then calls invoke, which routes each name
 * to the matching api call. clipboard, openUrl and isApplicationExist first require a non-empty
 * string parameter and answer with an error response otherwise. injectLifecycleOwner must run
 * before invoke reaches clearCache, canIUse or the location methods, since those read the lateinit
 * field.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.google.gson.JsonObject

@Keep
class ECAppletRuntimeApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner; reading it earlier throws
     * UninitializedPropertyAccessException, so only launchApp, clipboard, openUrl,
     * isApplicationExist and openSetting work before injection.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access, from provideApi or a routed invoke, then reused by every call on this
     * wrapper.
     */
    val api: ECAppletRuntimeApi by lazy { ECAppletRuntimeApi() }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi() = api

    override fun provideApiName() = "runtime"

    override fun provideApiLevel() = 0

    /**
     * Builds a new list on each call, so edits by a caller never reach later results; it holds the
     * same ten names that invoke routes.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("launchApp")
            add("clearCache")
            add("clipboard")
            add("openUrl")
            add("isApplicationExist")
            add("openSetting")
            add("canIUse")
            add("getGeolocation")
            add("startLocationUpdate")
            add("stopLocationUpdate")
        }
    }

    /**
     * Non-empty only for isApplicationExist and openSetting (mp, weex) and for getGeolocation and
     * startLocationUpdate (h5); the check list below swaps these tags for the same four methods.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf("mp", "weex")
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf("h5")
            "startLocationUpdate" -> hashSetOf("h5")
            "stopLocationUpdate" -> hashSetOf()
            "openSetting" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf("h5")
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf("mp", "weex")
            "startLocationUpdate" -> hashSetOf("mp", "weex")
            "stopLocationUpdate" -> hashSetOf()
            "openSetting" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    /**
     * Gives an empty set for every name, known or unknown.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf()
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf()
            "startLocationUpdate" -> hashSetOf()
            "stopLocationUpdate" -> hashSetOf()
            "openSetting" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun invoke(
        module: String?,
        method: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        callbackFnIndex: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without a callback, and so does any name the when below
        // does not match, since it has no else branch.
        if (method.isNullOrEmpty()) return
        when (method) {
            "launchApp" -> api.launchApp(params, callback)
            "clearCache" -> api.clearCache(lifecycleOwner, params, callback)
            "clipboard" -> {
                try {
                    // True when params is null, the key is absent, the value is JSON null, or its
                    // string form is empty, so {"text": ""} gets the error; an object value such
                    // as {"text": {}} makes asString throw, and the catch turns that into an error
                    // response.
                    if (params?.get("text")?.isJsonNull != false || params?.get("text")?.asString.isNullOrEmpty()) {
                        // When callback is null the error is dropped and the caller gets no reply.
                        callback?.invoke(JsonResponses.error("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.clipboard(params, callback)
            }
            "openUrl" -> {
                try {
                    if (params?.get("url")?.isJsonNull != false || params?.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.openUrl(params, callback)
            }
            "isApplicationExist" -> {
                try {
                    if (params?.get("packageName")?.isJsonNull != false || params?.get("packageName")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: packageName"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.isApplicationExist(params, callback)
            }
            "canIUse" -> api.canIUse(lifecycleOwner, params, callback)
            "getGeolocation" -> api.getGeolocation(lifecycleOwner, params, callback)
            "startLocationUpdate" -> api.startLocationUpdate(lifecycleOwner, params, callback)
            "stopLocationUpdate" -> api.stopLocationUpdate(lifecycleOwner, params, callback)
            "openSetting" -> api.openSetting(params, callback)
        }
    }

}
