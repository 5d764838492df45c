/*
 * Publishes thirteen ECUtilApi methods to the JavaScript bridge under the name "util" at level 3.
 * invoke forwards most calls straight to the lazily built api, passing the injected LifecycleOwner
 * to those that need it and the bridge's apiName to goSearch. Four methods, invokePluginApi,
 * playVideo, encrypt and decrypt, first check that one required string parameter is present and
 * non-empty, and when it is not they answer through the callback with a JsonResponses error
 * instead of calling the api. The white and check lists give string tags per method, and the black
 * list is empty for all.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.valvirio.api.ECUtilApi
import com.google.gson.JsonObject
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses

@Keep
class ECUtilApiWrapper : JsBridgeHandler<LifecycleOwner> {
    
    /**
     * Read by invokePluginApi, scan, recognizeQRCode, playVideo, goSearch, selectImage,
     * selectVideo, prevImage and cameraImage, so injectLifecycleOwner must run before any of them;
     * the other four methods never touch it.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    val api by lazy { ECUtilApi() }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        handlers: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // Null or empty names, and names outside the when below, return silently without an error
        // callback.
        if (methodName.isNullOrEmpty()) {
            return
        }

        // 调用方法
        when (methodName) {
            "getPreviewUrl" -> api.getPreviewUrl(params, callback)
            "invokePluginApi" -> {
                // The try covers only the parameter check: an exception thrown inside
                // api.invokePluginApi is not caught here.
                try {
                    // A missing key, null params and an explicit JSON null all give a null path; a
                    // value Gson cannot read as a string, such as a nested object, throws and is
                    // reported by the catch below.
                    var path: String? = params?.get("path")?.let {
                        if (it.isJsonNull) null else it.asString
                    }
                    // Example: both {"path": ""} and {} fail here, the callback receives the
                    // "path" error, and the return leaves invoke entirely so the api is never
                    // called.
                    if (path.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    // The exception's toString, its class name plus message, becomes the error
                    // text, and the return again skips the api call.
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                // The api receives the whole params object rather than the extracted path, so it
                // reads the value itself.
                api.invokePluginApi(lifecycleOwner, params, callback)
            }
            "scan" -> api.scan(lifecycleOwner, params, callback)
            "createQRCode" -> api.createQRCode(params, callback)
            "recognizeQRCode" -> api.recognizeQRCode(lifecycleOwner, params, callback)
            "playVideo" -> {
                // Same check as invokePluginApi, applied to videoUrl; a null, empty or missing
                // value stops the call before the api is reached.
                try {
                    var videoUrl: String? = params?.get("videoUrl")?.let {
                        if (it.isJsonNull) null else it.asString
                    }
                    if (videoUrl.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: videoUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.playVideo(lifecycleOwner, params, callback)
            }
            "goSearch" -> api.goSearch(lifecycleOwner, apiName, params, callback)
            "selectImage" -> api.selectImage(lifecycleOwner, params, callback)
            "selectVideo" -> api.selectVideo(lifecycleOwner, params, callback)
            "prevImage" -> api.prevImage(lifecycleOwner, params, callback)
            "cameraImage" -> api.cameraImage(lifecycleOwner, params, callback)
            "encrypt" -> {
                // encrypt and decrypt both require a non-empty text value, and neither passes
                // lifecycleOwner to the api.
                try {
                    var text: String? = params?.get("text")?.let {
                        if (it.isJsonNull) null else it.asString
                    }
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.encrypt(params, callback)
            }
            "decrypt" -> {
                try {
                    var text: String? = params?.get("text")?.let {
                        if (it.isJsonNull) null else it.asString
                    }
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.decrypt(params, callback)
            }
        }
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName() = "util"

    override fun provideApiLevel() = 3

    override fun provideApi() = api
    
    override fun provideMethodNames() = arrayListOf(
        "getPreviewUrl",
        "invokePluginApi",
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

    /**
     * Each call builds a new set. getPreviewUrl and invokePluginApi get "mp" and "weex"; goSearch,
     * selectImage, selectVideo, cameraImage, encrypt and decrypt get "mp" alone; every other name,
     * unknown ones included, gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf("mp","weex")
            }
            "invokePluginApi" -> {
                hashSetOf("mp","weex")
            }
            "scan" -> {
                hashSetOf()
            }
            "createQRCode" -> {
                hashSetOf()
            }
            "recognizeQRCode" -> {
                hashSetOf()
            }
            "playVideo" -> {
                hashSetOf()
            }
            "goSearch" -> {
                hashSetOf("mp")
            }
            "selectImage" -> {
                hashSetOf("mp")
            }
            "selectVideo" -> {
                hashSetOf("mp")
            }
            "prevImage" -> {
                hashSetOf()
            }
            "cameraImage" -> {
                hashSetOf("mp")
            }
            "encrypt" -> {
                hashSetOf("mp")
            }
            "decrypt" -> {
                hashSetOf("mp")
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * Empty for all thirteen methods and for any other name.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf()
            }
            "invokePluginApi" -> {
                hashSetOf()
            }
            "scan" -> {
                hashSetOf()
            }
            "createQRCode" -> {
                hashSetOf()
            }
            "recognizeQRCode" -> {
                hashSetOf()
            }
            "playVideo" -> {
                hashSetOf()
            }
            "goSearch" -> {
                hashSetOf()
            }
            "selectImage" -> {
                hashSetOf()
            }
            "selectVideo" -> {
                hashSetOf()
            }
            "prevImage" -> {
                hashSetOf()
            }
            "cameraImage" -> {
                hashSetOf()
            }
            "encrypt" -> {
                hashSetOf()
            }
            "decrypt" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * Gives "h5" to exactly the eight methods whose white list above is non-empty and an empty set
     * to the rest; for example scan is empty in both lists, while encrypt has {"mp"} above and
     * {"h5"} here.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf("h5")
            }
            "invokePluginApi" -> {
                hashSetOf("h5")
            }
            "scan" -> {
                hashSetOf()
            }
            "createQRCode" -> {
                hashSetOf()
            }
            "recognizeQRCode" -> {
                hashSetOf()
            }
            "playVideo" -> {
                hashSetOf()
            }
            "goSearch" -> {
                hashSetOf("h5")
            }
            "selectImage" -> {
                hashSetOf("h5")
            }
            "selectVideo" -> {
                hashSetOf("h5")
            }
            "prevImage" -> {
                hashSetOf()
            }
            "cameraImage" -> {
                hashSetOf("h5")
            }
            "encrypt" -> {
                hashSetOf("h5")
            }
            "decrypt" -> {
                hashSetOf("h5")
            }
            else -> {
                hashSetOf()
            }
        }
    }
}
