/*
 * Routes JavaScript bridge calls for the "util" API to a lazily created ECAppletUtilApi,
 * forwarding each call's JSON params and callback. Before decrypt, encrypt and playVideo it
 * requires a non-empty string param (text or videoUrl), and otherwise replies with an error
 * instead of calling the api. Most branches pass the injected LifecycleOwner, so
 * injectLifecycleOwner must come first for them; decrypt, encrypt and createQRCode do not read it.
 * The provide methods report the name "util", level 0, the eleven method names and a string set
 * for each method.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletUtilApi
import com.google.gson.JsonObject

@Keep
class ECAppletUtilApiWrapper :
    JsBridgeHandler<LifecycleOwner> {

    /**
     * Unset until injectLifecycleOwner runs. Any branch that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Lazy, so the same instance serves both invoke and provideApi.
     */
    val api by lazy { ECAppletUtilApi() }

    // String value of a parameter, or null when it is missing or JSON null
    private fun JsonObject.getStringParam(key: String): String? {
        val element = get(key)
        if (element == null || element.isJsonNull)
            return null
        // A primitive counts as present through its text, so true yields "true".
        return element.asString
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        callbacks: HashMap<String, (JsonObject) -> Unit>?,
    ) {
        // A null or empty name, or a name no branch matches, returns without ever invoking the
        // callback.
        if (methodName.isNullOrEmpty())
            return
        when (methodName) {
            "decrypt" -> {
                // Only the check sits in the try, and any exception is reported through its
                // toString text. The api call below gets the whole params object, not the
                // extracted text.
                try {
                    val text = params?.getStringParam("text")
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.decrypt(params, callback)
            }
            "selectImage" -> api.selectImage(lifecycleOwner, params, callback)
            "prevImage" -> api.prevImage(lifecycleOwner, params, callback)
            "encrypt" -> {
                try {
                    val text = params?.getStringParam("text")
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.encrypt(params, callback)
            }
            "createQRCode" -> api.createQRCode(params, callback)
            "selectVideo" -> api.selectVideo(lifecycleOwner, params, callback)
            "goSearch" -> api.goSearch(lifecycleOwner, apiName, params, callback)
            "cameraImage" -> api.cameraImage(lifecycleOwner, params, callback)
            "scan" -> api.scan(lifecycleOwner, params, callback)
            "recognizeQRCode" -> api.recognizeQRCode(lifecycleOwner, params, callback)
            "playVideo" -> {
                try {
                    // Null params give null through the safe call, so they get the same
                    // missing-parameter error.
                    val videoUrl = params?.getStringParam("videoUrl")
                    if (videoUrl.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: videoUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.playVideo(lifecycleOwner, params, callback)
            }
        }
    }

    override fun provideApiLevel() = 0

    override fun provideApiName() = "util"

    override fun provideApi(): ECAppletUtilApi {
        return api
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // The same six methods get "mp" here and "h5" from the check list below. Every other name
        // gets an empty set, and each call builds a new set.
        return when (methodName) {
            "encrypt", "selectImage", "selectVideo", "goSearch", "decrypt", "cameraImage" -> setOf("mp")
            else -> setOf()
        }.toHashSet()
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "encrypt", "selectImage", "selectVideo", "goSearch", "decrypt", "cameraImage" -> setOf("h5")
            else -> setOf()
        }.toHashSet()
    }

    /**
     * These eleven names match the branches in invoke one for one, so a new method must be added
     * in both places.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "scan",
            "createQRCode",
            "recognizeQRCode",
            "playVideo",
            "goSearch",
            "selectImage",
            "selectVideo",
            "prevImage",
            "cameraImage",
            "encrypt",
            "decrypt"
        )
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Every name, null included, gets a new empty set.
        return when (methodName) {
            else -> setOf<String>()
        }.toHashSet()
    }

    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        // A later call replaces the owner used by subsequent invocations.
        lifecycleOwner = owner
    }

}
