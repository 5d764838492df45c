/*
 * Exposes ECAppletStreamApi to a JS bridge under the name "stream" with fetch and
 * uploadMultipartFile. invoke checks the required string parameters before handing params and the
 * lifecycle owner to the api, answering through the callback with an error response on the first
 * failure. Both methods read the lateinit lifecycle owner, so injectLifecycleOwner must be called
 * first.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletStreamApi
import com.google.gson.JsonObject

@Keep
class ECAppletStreamApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Read by both routed methods; unset at invoke time, it throws
     * UninitializedPropertyAccessException after validation passes.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    val api: ECAppletStreamApi by lazy { ECAppletStreamApi() }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi() = api

    override fun provideApiName() = "stream"

    override fun provideApiLevel() = 0

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("fetch")
            add("uploadMultipartFile")
        }
    }

    /**
     * Both methods share the mp and weex set, with h5 in the check list below; unknown names get
     * an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "fetch" -> hashSetOf("mp", "weex")
            "uploadMultipartFile" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "fetch" -> hashSetOf("h5")
            "uploadMultipartFile" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "fetch" -> hashSetOf()
            "uploadMultipartFile" -> hashSetOf()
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
        // No callback is made for an empty, null or unknown method name.
        if (method.isNullOrEmpty()) return
        when (method) {
            "fetch" -> {
                try {
                    // url is checked before method, so {"method": "GET"} with no url reports only
                    // the url error.
                    if (params?.get("url")?.isJsonNull != false || params?.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }

                    // Any non-empty string passes here; its value is not checked against a list of
                    // HTTP verbs.
                    if (params?.get("method")?.isJsonNull != false || params?.get("method")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: method"))
                        return
                    }
                } catch (e: Exception) {
                    // Catches asString throwing on a non-primitive value such as {"url": {}} and
                    // reports the exception text instead.
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.fetch(lifecycleOwner, params, callback)
            }
            "uploadMultipartFile" -> {
                // Unlike fetch, only url is required here, and other fields pass through to the
                // api unchecked.
                try {
                    if (params?.get("url")?.isJsonNull != false || params?.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.uploadMultipartFile(lifecycleOwner, params, callback)
            }
        }
    }

}
