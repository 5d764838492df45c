/*
 * Bridges JavaScript calls under the API name "io", at level 3, to one lazily created
 * YBSECBusinessIOApi. invoke routes each of the nine method names to the matching API method. For
 * seven of them it first checks the required string keys in params and, when one fails, answers
 * the callback with a JsonResponses.error instead of calling the API. injectLifecycleOwner must
 * run before invoke, since every API call except getFileSize receives lifecycleOwner. The list
 * providers give six methods "h5" in the check list and "mp" and "weex" in the white list; all
 * other cases get empty sets.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.workarea.ybs.ejsapi.YBSECBusinessIOApi
import com.google.gson.JsonObject

@Keep
class YBSECBusinessIOApiWrapper : JsBridgeHandler<LifecycleOwner> {
    /**
     * Reading this before injectLifecycleOwner has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * The instance is built on first use and then shared by provideApi and invoke.
     */
    val api: YBSECBusinessIOApi by lazy {
        YBSECBusinessIOApi()
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi(): YBSECBusinessIOApi {
        return api
    }

    override fun provideApiLevel(): Int {
        return 3
    }

    override fun provideApiName(): String {
        return "io"
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "selectFile",
            "report",
            "downloadFile",
            "openFile",
            "deleteFile",
            "renameFile",
            "copyFile",
            "getFileSize",
            "screenShot"
        )
    }

    // Each required string parameter must be present, not JSON null and not empty;
    // otherwise the callback receives an error response and the API is not called.
    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        callbackMap: HashMap<String, (JsonObject) -> Unit>?,
    ) {
        // This returns with no callback at all, unlike the parameter checks below, which answer
        // with an error.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // selectFile and screenShot go straight to the API, with params possibly null; the other
        // seven branches validate first.
        when (methodName) {
            "selectFile" ->
                api.selectFile(lifecycleOwner, params, callback)

            "report" -> {
                try {
                    // The first test is true when params is null, the key is absent or the value
                    // is JSON null. Only when it is false is params smart-cast to non-null, which
                    // lets later checks call params.get directly. The second test rejects an empty
                    // string: {"url": ""} fails, while {"url": 5} passes because asString gives
                    // "5".
                    if (params?.get("url")?.isJsonNull != false || params.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                    // Checks run in order and stop at the first failure. If both responsetime and
                    // successorfail are missing, only responsetime is reported.
                    if (params.get("responsetime")?.isJsonNull != false || params.get("responsetime")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: responsetime"))
                        return
                    }
                    if (params.get("successorfail")?.isJsonNull != false || params.get("successorfail")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: successorfail"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                // This is reached only after all three keys pass, and the same params object is
                // handed on unchanged.
                api.report(lifecycleOwner, params, callback)
            }

            "downloadFile" -> {
                try {
                    if (params?.get("url")?.isJsonNull != false || params.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.downloadFile(lifecycleOwner, params, callback)
            }

            "openFile" -> {
                try {
                    if (params?.get("path")?.isJsonNull != false || params.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.openFile(lifecycleOwner, params, callback)
            }

            "deleteFile" -> {
                try {
                    if (params?.get("path")?.isJsonNull != false || params.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.deleteFile(lifecycleOwner, params, callback)
            }

            "renameFile" -> {
                try {
                    if (params?.get("path")?.isJsonNull != false || params.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                    if (params.get("newName")?.isJsonNull != false || params.get("newName")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: newName"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.renameFile(lifecycleOwner, params, callback)
            }

            "copyFile" -> {
                try {
                    if (params?.get("path")?.isJsonNull != false || params.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                    if (params.get("newPath")?.isJsonNull != false || params.get("newPath")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: newPath"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.copyFile(lifecycleOwner, params, callback)
            }

            "getFileSize" -> {
                try {
                    if (params?.get("path")?.isJsonNull != false || params.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                // Unlike the other branches, getFileSize is called without lifecycleOwner, so it
                // works even if injectLifecycleOwner never ran.
                api.getFileSize(params, callback)
            }

            "screenShot" ->
                api.screenShot(lifecycleOwner, params, callback)
        }
    }

    /**
     * Every name, known or not, yields a new empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "selectFile" -> hashSetOf()
            "report" -> hashSetOf()
            "downloadFile" -> hashSetOf()
            "openFile" -> hashSetOf()
            "deleteFile" -> hashSetOf()
            "renameFile" -> hashSetOf()
            "copyFile" -> hashSetOf()
            "getFileSize" -> hashSetOf()
            "screenShot" -> hashSetOf()
            else -> hashSetOf()
        }
    }


    /**
     * Each call builds a new set, so a caller may modify the result without affecting later calls.
     * report, openFile, getFileSize and unknown names get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "selectFile" -> hashSetOf("h5")
            "report" -> hashSetOf()
            "downloadFile" -> hashSetOf("h5")
            "openFile" -> hashSetOf()
            "deleteFile" -> hashSetOf("h5")
            "renameFile" -> hashSetOf("h5")
            "copyFile" -> hashSetOf("h5")
            "getFileSize" -> hashSetOf()
            "screenShot" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }


    /**
     * This grants "mp" and "weex" to the same six methods that get "h5" in the check list. The
     * other three methods and unknown names get an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "selectFile" -> hashSetOf("mp", "weex")
            "report" -> hashSetOf()
            "downloadFile" -> hashSetOf("mp", "weex")
            "openFile" -> hashSetOf()
            "deleteFile" -> hashSetOf("mp", "weex")
            "renameFile" -> hashSetOf("mp", "weex")
            "copyFile" -> hashSetOf("mp", "weex")
            "getFileSize" -> hashSetOf()
            "screenShot" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

}
