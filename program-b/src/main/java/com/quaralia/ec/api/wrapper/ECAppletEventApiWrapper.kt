/*
 * Routes JavaScript bridge calls for the "event" API to one ECAppletEventApi instance. invoke
 * picks a branch by method name. Every branch except "config" first checks that params holds a
 * non-empty string "key". A failed check answers through callback with a JsonResponses.error and
 * stops there; a passed check forwards params and callback to the matching api method.
 * injectLifecycleOwner must run before any branch that reads lifecycleOwner: registerEvent,
 * config, on, once, emit and off.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletEventApi
import com.google.gson.JsonObject

@Keep
class ECAppletEventApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner. Reading it before that call throws
     * UninitializedPropertyAccessException inside invoke.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access, so invoke and provideApi share the same instance for the life of this
     * wrapper.
     */
    val api: ECAppletEventApi by lazy { ECAppletEventApi() }

    override fun invoke(
            apiName: String?,
            methodName: String?,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?,
            handlers: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty method name returns without calling callback, so the caller gets no
        // reply.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // A name that matches no branch also falls through silently, with no reply and no error.
        when (methodName) {
            "registerEvent" -> {
                try {
                    // The checks run in this order: missing key, JSON null, then the string value.
                    // {"key": ""} gets the "required string param" error. {"key": 5} passes,
                    // because asString turns the number into "5". {"key": {}} makes asString
                    // throw, and that is caught below.
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    // Sends the exception's own text, for example from a key that is an object or
                    // array, and skips the api call.
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                // Only this branch passes apiName on to the api.
                api.registerEvent(lifecycleOwner, apiName, params, callback)
            }
            "unRegisterEvent" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.unRegisterEvent(params, callback)
            }
            "isRegisterEvent" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.isRegisterEvent(params, callback)
            }
            "dispatchEventToNative" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.dispatchEventToNative(params, callback)
            }
            "config" -> {
                // The key check is skipped here, so params may reach config as null or without a
                // key.
                api.config(lifecycleOwner, params, callback)
            }
            "on" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.on(lifecycleOwner, params, callback)
            }
            "once" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.once(lifecycleOwner, params, callback)
            }
            "emit" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.emit(lifecycleOwner, params, callback)
            }
            "off" -> {
                try {
                    if (params?.get("key") == null || params["key"].isJsonNull || params["key"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: key"))
                        return
                    }
                } catch (ex: Exception) {
                    callback?.invoke(JsonResponses.error(ex.toString()))
                    return
                }
                api.off(lifecycleOwner, params, callback)
            }
        }
    }

    /**
     * The white, black and check lists are all empty for every method name.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return hashSetOf()
    }

    /**
     * Later invoke calls read this owner. Calling this again replaces it for the calls that
     * follow.
     */
    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApi(): ECAppletEventApi = api

    /**
     * Holds the same nine names as the when branches in invoke. Adding a branch there without an
     * entry here, or the reverse, leaves the two out of step.
     */
    override fun provideMethodNames(): ArrayList<String> = arrayListOf<String>().apply {
        add("registerEvent")
        add("unRegisterEvent")
        add("isRegisterEvent")
        add("dispatchEventToNative")
        add("config")
        add("on")
        add("once")
        add("emit")
        add("off")
    }

    override fun provideApiLevel(): Int = 0

    override fun provideApiName(): String = "event"

}
