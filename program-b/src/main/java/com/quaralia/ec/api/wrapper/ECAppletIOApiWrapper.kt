/*
 * Routes file calls for the "io" module to a lazily created ECAppletIOApi after checking that each
 * required JSON field is present, not JSON null and not an empty string. invoke picks a branch by
 * method name. When a check fails, it sends JsonResponses.error to the callback and stops.
 * Otherwise it forwards param, the callback and, for every method but getFileSize, the injected
 * lifecycle owner. The provide methods answer the JsBridgeHandler queries for name, level, method
 * names and per-method string sets.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletIOApi
import com.google.gson.JsonObject

/************************************************************
 * 模块 io 的 原生文件能力
 ************************************************************/
@Keep
class ECAppletIOApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner. The branches read it outside their try blocks, so a call
     * that arrives before injection throws UninitializedPropertyAccessException to the caller of
     * invoke instead of reaching the callback.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /** 该API的实质 */
    val api by lazy { ECAppletIOApi() }

    /**
     * A null or empty method name, or a name with no branch, returns without invoking the
     * callback. A null callback turns every validation failure into a silent return.
     */
    override fun invoke(
        apiName: String?,
        methodName: String?,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        entryCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        when (methodName) {
            null, "" -> return
            "selectFile" -> api.selectFile(lifecycleOwner, param, callback)
            "renameFile" -> {
                try {
                    // The tests short-circuit in order: a null param or missing key fails the
                    // first, a JSON null fails the second and an empty string fails the third.
                    // asString throws for a JSON object or array, which ends in the catch, while a
                    // number such as {"path": 5} passes as "5".
                    if (param?.get("path") == null || param.get("path").isJsonNull || param["path"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                    // Checked only after path passes, so a call missing both fields reports path
                    // alone.
                    if (param?.get("newName") == null || param.get("newName").isJsonNull || param["newName"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: newName"))
                        return
                    }
                } catch (e: Exception) {
                    // An exception from the checks is reported as its toString text, and the API
                    // is not called.
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.renameFile(lifecycleOwner, param, callback)
            }
            "copyFile" -> {
                try {
                    if (param?.get("path") == null || param.get("path").isJsonNull || param["path"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                    // Same rule as renameFile, but the second required field is newPath.
                    if (param?.get("newPath") == null || param.get("newPath").isJsonNull || param["newPath"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: newPath"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.copyFile(lifecycleOwner, param, callback)
            }
            "openFile" -> {
                try {
                    if (param?.get("path") == null || param.get("path").isJsonNull || param["path"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.openFile(lifecycleOwner, param, callback)
            }
            "screenShot" -> api.screenShot(lifecycleOwner, param, callback)
            "downloadFile" -> {
                try {
                    // downloadFile is the only method here whose required field is url rather than
                    // path.
                    if (param?.get("url") == null || param.get("url").isJsonNull || param["url"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.downloadFile(lifecycleOwner, param, callback)
            }
            "getFileSize" -> {
                try {
                    if (param?.get("path") == null || param.get("path").isJsonNull || param["path"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                // This branch does not read lifecycleOwner, so getFileSize works even before
                // injectLifecycleOwner has run.
                api.getFileSize(param, callback)
            }
            "deleteFile" -> {
                try {
                    if (param?.get("path") == null || param.get("path").isJsonNull || param["path"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.deleteFile(lifecycleOwner, param, callback)
            }
        }
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        // Replaces any earlier owner; later calls use the one injected last.
        this.lifecycleOwner = l
    }

    override fun provideApi(): ECAppletIOApi {
        // Reading api here also creates it if invoke has not already done so.
        return api
    }

    override fun provideMethodNames(): ArrayList<String> {
        // Holds the same eight names that invoke handles, in a different order.
        return arrayListOf(
            "downloadFile",
            "selectFile",
            "openFile",
            "deleteFile",
            "renameFile",
            "copyFile",
            "getFileSize",
            "screenShot")
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Every branch, else included, returns a new empty set.
        return when (methodName) {
            "selectFile" -> hashSetOf()
            "renameFile" -> hashSetOf()
            "copyFile" -> hashSetOf()
            "openFile" -> hashSetOf()
            "screenShot" -> hashSetOf()
            "downloadFile" -> hashSetOf()
            "getFileSize" -> hashSetOf()
            "deleteFile" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // openFile and getFileSize get an empty set here and in provideCheckListByMethodName; the
        // other six share {"mp", "weex"}.
        return when (methodName) {
            "selectFile" -> hashSetOf("mp", "weex")
            "renameFile" -> hashSetOf("mp", "weex")
            "copyFile" -> hashSetOf("mp", "weex")
            "openFile" -> hashSetOf()
            "screenShot" -> hashSetOf("mp", "weex")
            "downloadFile" -> hashSetOf("mp", "weex")
            "getFileSize" -> hashSetOf()
            "deleteFile" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        // The six methods with a non-empty white list each get {"h5"} here; any other name gets an
        // empty set.
        return when (methodName) {
            "selectFile" -> hashSetOf("h5")
            "renameFile" -> hashSetOf("h5")
            "copyFile" -> hashSetOf("h5")
            "openFile" -> hashSetOf()
            "screenShot" -> hashSetOf("h5")
            "downloadFile" -> hashSetOf("h5")
            "getFileSize" -> hashSetOf()
            "deleteFile" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideApiName(): String {
        // invoke does not compare its apiName argument with this value.
        return "io"
    }
}
