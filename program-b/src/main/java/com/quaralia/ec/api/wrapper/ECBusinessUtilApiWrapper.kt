/*
 * Routes bridge calls for the API named "util" to a lazily built ECBusinessUtilApi by method name.
 * For playVideo, encrypt, decrypt and invokePluginApi, invoke first checks that a required string
 * parameter is present and reports a missing one through the callback; every other name goes
 * straight through. The three provide...ListByMethodName methods return per-method string sets.
 * The method-name list and the level of 2 describe the handler to its caller. A lifecycle owner
 * must be injected before any call that passes it on.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.business.businessapi.ECBusinessUtilApi
import com.google.gson.JsonObject

@Keep
class ECBusinessUtilApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner; a branch that reads it before injection throws
     * UninitializedPropertyAccessException instead of reaching the API.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Built on first access and then reused by every invoke call and by provideApi, so all calls
     * from one wrapper share one ECBusinessUtilApi.
     */
    val api by lazy { ECBusinessUtilApi() }

    /**
     * Names that match no branch fall through the when, so no API method runs and the callback is
     * never called; the map argument is not passed to any branch.
     */
    override fun invoke(
        apiName: String?,
        methodName: String?,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?
    ) {
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {
            "playVideo" -> {
                // asString throws for an object or array value, and the catch turns that into an
                // error response carrying the exception text rather than letting it propagate.
                try {
                    // A null param, a missing key, a JSON null or "" all fail: {"videoUrl": ""}
                    // gives asString "" and sends "required string param: videoUrl". A number such
                    // as 5 passes, because asString yields "5".
                    if (param?.get("videoUrl")?.isJsonNull == true || param?.get("videoUrl")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: videoUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                // Reached only after the check passed, so param is non-null and holds a non-empty
                // videoUrl here.
                api.playVideo(lifecycleOwner, param, callback)
            }
            "encrypt" -> {
                try {
                    // decrypt below uses the same check on "text", with the same error message.
                    if (param?.get("text")?.isJsonNull == true || param?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.encrypt(param, callback)
            }
            "prevImage" -> api.prevImage(lifecycleOwner, param, callback)
            "invokePluginApi" -> {
                try {
                    // Same pattern as the other checked methods; a missing path stops the call
                    // before invokePluginApi runs.
                    if (param?.get("path")?.isJsonNull == true || param?.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.invokePluginApi(lifecycleOwner, param, callback)
            }
            "getPreviewUrl" -> api.getPreviewUrl(param, callback)
            "scan" -> api.scan(lifecycleOwner, param, callback)
            "selectImage" -> api.selectImage(lifecycleOwner, param, callback)
            "selectVideo" -> api.selectVideo(lifecycleOwner, param, callback)
            "goSearch" -> api.goSearch(lifecycleOwner, apiName, param, callback)
            "recognizeQRCode" -> api.recognizeQRCode(lifecycleOwner, param, callback)
            "createQRCode" -> api.createQRCode(param, callback)
            "decrypt" -> {
                try {
                    if (param?.get("text")?.isJsonNull == true || param?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.decrypt(param, callback)
            }
            "cameraImage" -> api.cameraImage(lifecycleOwner, param, callback)
        }
    }

    /**
     * Every branch, including else, returns a new empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "playVideo" -> hashSetOf()
            "encrypt" -> hashSetOf()
            "prevImage" -> hashSetOf()
            "invokePluginApi" -> hashSetOf()
            "getPreviewUrl" -> hashSetOf()
            "scan" -> hashSetOf()
            "selectImage" -> hashSetOf()
            "selectVideo" -> hashSetOf()
            "goSearch" -> hashSetOf()
            "recognizeQRCode" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "decrypt" -> hashSetOf()
            "cameraImage" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * "h5" is returned for eight methods: encrypt, invokePluginApi, getPreviewUrl, selectImage,
     * selectVideo, goSearch, decrypt and cameraImage. Any other name gets an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "playVideo" -> hashSetOf()
            "encrypt" -> hashSetOf("h5")
            "prevImage" -> hashSetOf()
            "invokePluginApi" -> hashSetOf("h5")
            "getPreviewUrl" -> hashSetOf("h5")
            "scan" -> hashSetOf()
            "selectImage" -> hashSetOf("h5")
            "selectVideo" -> hashSetOf("h5")
            "goSearch" -> hashSetOf("h5")
            "recognizeQRCode" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "decrypt" -> hashSetOf("h5")
            "cameraImage" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    /**
     * The same eight methods get "mp", and invokePluginApi and getPreviewUrl also get "weex".
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "playVideo" -> hashSetOf()
            "encrypt" -> hashSetOf("mp")
            "prevImage" -> hashSetOf()
            "invokePluginApi" -> hashSetOf("mp", "weex")
            "getPreviewUrl" -> hashSetOf("mp", "weex")
            "scan" -> hashSetOf()
            "selectImage" -> hashSetOf("mp")
            "selectVideo" -> hashSetOf("mp")
            "goSearch" -> hashSetOf("mp")
            "recognizeQRCode" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "decrypt" -> hashSetOf("mp")
            "cameraImage" -> hashSetOf("mp")
            else -> hashSetOf()
        }
    }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApi(): ECBusinessUtilApi {
        return api
    }

    /**
     * Holds the same 13 names as the when branches in invoke, so adding a method means changing
     * both places.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("getPreviewUrl","invokePluginApi","scan","createQRCode","recognizeQRCode","playVideo","goSearch","selectImage","selectVideo","prevImage","cameraImage","encrypt","decrypt")
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApiName(): String {
        return "util"
    }
}
