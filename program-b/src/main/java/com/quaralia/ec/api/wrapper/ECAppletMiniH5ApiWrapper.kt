/*
 * Routes navigation, navigation bar, update and card calls for the "miniH5" module to a lazily
 * created ECAppletMiniH5Api. invoke selects a branch by method name. navigateTo,
 * setNavigationBarTitle and applyCard first require non-empty string fields and report the first
 * failure through the callback, while the other seven forward at once. Every branch passes the
 * injected lifecycle owner, so injectLifecycleOwner must run before any call reaches the API.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletMiniH5Api
import com.google.gson.JsonObject

/************************************************************
 * 模块 miniH5 的 页面导航与更新能力
 ************************************************************/
@Keep
class ECAppletMiniH5ApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Every branch of invoke reads this outside its try block. A call that arrives before
     * injection therefore throws UninitializedPropertyAccessException to the caller instead of
     * reaching the callback.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /** 该API的实质 */
    val api by lazy { ECAppletMiniH5Api() }

    /**
     * A null or empty method name, or a name without a branch, returns without invoking the
     * callback.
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
            "navigateTo" -> {
                try {
                    // Fails on a null param, a missing key, JSON null or an empty string, tested
                    // in that order. A JSON object or array makes asString throw, and the catch
                    // reports it. For example, {"appId": ""} yields "required string param:
                    // appId".
                    if (param?.get("appId") == null || param["appId"].isJsonNull || param["appId"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: appId"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.navigateTo(lifecycleOwner, param, callback)
            }
            "close" -> api.close(lifecycleOwner, param, callback)
            "navigateBack" -> api.navigateBack(lifecycleOwner, param, callback)
            "onNavigateBack" -> api.onNavigateBack(lifecycleOwner, apiName, param, callback)
            "setNavigationBarColor" -> api.setNavigationBarColor(lifecycleOwner, param, callback)
            "setNavigationBarTitle" -> {
                try {
                    if (param?.get("title") == null || param["title"].isJsonNull || param["title"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.setNavigationBarTitle(lifecycleOwner, param, callback)
            }
            "getEpointCodeInfo" -> api.getEpointCodeInfo(lifecycleOwner, param, callback)
            "checkForUpdate" -> api.checkForUpdate(lifecycleOwner, param, callback)
            "applyUpdate" -> api.applyUpdate(lifecycleOwner, param, callback)
            "applyCard" -> {
                try {
                    // The three fields are checked in order and only the first failure is
                    // reported. For example, {"appkey": "a", "cardguid": ""} yields the cardguid
                    // error without looking at version.
                    if (param?.get("appkey") == null || param["appkey"].isJsonNull || param["appkey"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: appkey"))
                        return
                    }
                    if (param?.get("cardguid") == null || param["cardguid"].isJsonNull || param["cardguid"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: cardguid"))
                        return
                    }
                    if (param?.get("version") == null || param["version"].isJsonNull || param["version"].asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: version"))
                        return
                    }
                } catch (e: Exception) {
                    // An exception in any of the three checks stops the call, and its toString
                    // text becomes the error message.
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.applyCard(lifecycleOwner, param, callback)
            }
        }
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApi(): ECAppletMiniH5Api {
        return api
    }

    override fun provideMethodNames(): ArrayList<String> {
        // Same ten names as the branches of invoke.
        return arrayListOf(
            "navigateTo",
            "close",
            "navigateBack",
            "onNavigateBack",
            "setNavigationBarColor",
            "setNavigationBarTitle",
            "getEpointCodeInfo",
            "checkForUpdate",
            "applyUpdate",
            "applyCard")
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Only onNavigateBack, setNavigationBarColor and setNavigationBarTitle get {"weex"}; every
        // other name, unknown ones included, gets an empty set.
        return when (methodName) {
            "navigateTo" -> hashSetOf()
            "close" -> hashSetOf()
            "navigateBack" -> hashSetOf()
            "onNavigateBack" -> hashSetOf("weex")
            "setNavigationBarColor" -> hashSetOf("weex")
            "setNavigationBarTitle" -> hashSetOf("weex")
            "getEpointCodeInfo" -> hashSetOf()
            "checkForUpdate" -> hashSetOf()
            "applyUpdate" -> hashSetOf()
            "applyCard" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // getEpointCodeInfo, checkForUpdate, applyUpdate and applyCard get {"mp", "weex"}. The six
        // navigation methods get an empty set, so no name has "weex" in both this set and its
        // black list.
        return when (methodName) {
            "navigateTo" -> hashSetOf()
            "close" -> hashSetOf()
            "navigateBack" -> hashSetOf()
            "onNavigateBack" -> hashSetOf()
            "setNavigationBarColor" -> hashSetOf()
            "setNavigationBarTitle" -> hashSetOf()
            "getEpointCodeInfo" -> hashSetOf("mp", "weex")
            "checkForUpdate" -> hashSetOf("mp", "weex")
            "applyUpdate" -> hashSetOf("mp", "weex")
            "applyCard" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        // Every branch, else included, returns a new empty set.
        return when (methodName) {
            "navigateTo" -> hashSetOf()
            "close" -> hashSetOf()
            "navigateBack" -> hashSetOf()
            "onNavigateBack" -> hashSetOf()
            "setNavigationBarColor" -> hashSetOf()
            "setNavigationBarTitle" -> hashSetOf()
            "getEpointCodeInfo" -> hashSetOf()
            "checkForUpdate" -> hashSetOf()
            "applyUpdate" -> hashSetOf()
            "applyCard" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideApiName(): String {
        // onNavigateBack receives the caller's apiName argument, not this value.
        return "miniH5"
    }
}
