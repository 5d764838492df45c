/*
 * Exposes a page API to a JS bridge under the name "page". invoke routes each method name to a
 * lazily created ECAppletPageApi. Before calling the api, the open, showError and replace branches
 * validate one required parameter and answer the callback with an error if it is missing or
 * malformed. Every white, black and check list here is empty for every name. reload and showError
 * never read lifecycleOwner, so those two branches work even before injectLifecycleOwner has been
 * called.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletPageApi
import com.google.gson.JsonObject

@Keep
class ECAppletPageApiWrapper : JsBridgeHandler<LifecycleOwner> {

    val api by lazy { ECAppletPageApi() }
    /**
     * This is read by the open, openLocal, close and replace branches, and it throws if it has not
     * been injected yet.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * These names must match the branches of invoke below.
     */
    override fun provideMethodNames() = arrayListOf("open", "openLocal", "close", "reload", "showError", "replace")

    override fun provideApi() = api

    override fun provideApiLevel() = 0

    override fun provideApiName() = "page"

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "open" -> hashSetOf()
            "openLocal" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "open" -> hashSetOf()
            "openLocal" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "open" -> hashSetOf()
            "openLocal" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * A null or empty name, or one with no branch, returns without invoking the callback.
     */
    override fun invoke(callbackId: String?, methodName: String?, params: JsonObject?, callback: ((result: JsonObject) -> Unit)?, get: HashMap<String, (result: JsonObject) -> Unit>?) {
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "open" -> {
                // A missing key or a JSON null pageUrl is treated as absent, and so is an empty
                // string. A non-primitive value makes asString throw, which the catch reports as
                // an error.
                try {
                    // a missing or JSON null value counts as absent
                    val pageUrl = if (params?.get("pageUrl")?.isJsonNull ?: true) null else params?.get("pageUrl")?.asString
                    if (pageUrl.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: pageUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.open(
                    lifecycleOwner,
                    params, callback
                )
            }
            "openLocal" -> api.openLocal(
                lifecycleOwner,
                params, callback
            )
            "close" -> api.close(
                lifecycleOwner,
                params, callback
            )
            "reload" -> api.reload(
                params, callback
            )
            "showError" -> {
                try {
                    // There is no JSON-null check here. A missing key yields null and the
                    // required-int error, while {"type": null} makes asInt throw, which lands in
                    // the catch. With Gson, a numeric string such as "2" parses to 2, but "abc"
                    // throws NumberFormatException.
                    val type = params?.get("type")?.asInt
                    if (type == null) {
                        callback?.invoke(JsonResponses.error("required int param: type"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.showError(
                    params, callback
                )
            }
            "replace" -> {
                // This follows the same rules as pageUrl: a missing, null or empty url gets the
                // required-param error, and the api is called with the full params object.
                try {
                    // a missing or JSON null value counts as absent
                    val url = if (params?.get("url")?.isJsonNull ?: true) null else params?.get("url")?.asString
                    if (url.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.replace(
                    lifecycleOwner,
                    params, callback
                )
            }

        }
    }
}
