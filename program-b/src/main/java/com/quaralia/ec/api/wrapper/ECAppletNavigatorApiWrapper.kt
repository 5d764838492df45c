/*
 * Exposes a navigator API to a JS bridge under the name "navigator". It lists its callable method
 * names and per-method string sets, and routes each invoke call by method name to a lazily created
 * ECAppletNavigatorApi, passing along the injected lifecycle owner. injectLifecycleOwner has to
 * run before invoke reaches any api call, because every branch reads the lateinit lifecycleOwner.
 * The setTitle and setSearchWord branches check their required string parameter first and answer
 * the callback with an error instead of calling the api.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.google.gson.JsonObject

@Keep
class ECAppletNavigatorApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * The api is created on first access, either from invoke or from provideApi, and the same
     * instance is reused afterwards.
     */
    val api by lazy { ECAppletNavigatorApi() }
    /**
     * This is lateinit, so reading it before injectLifecycleOwner has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * These names must match the branches in invoke and in the three list methods, so adding a
     * method means editing all four places.
     */
    override fun provideMethodNames() = arrayListOf("show", "hide", "setTitle", "setMultiTitle", "hookBackBtn", "hookSysBack", "setLeftBtn", "setRightBtn", "showStatusBar", "hideStatusBar", "setSearchBar", "setSearchWord", "getSearchWord")

    override fun provideApi() = api

    override fun provideApiLevel() = 0

    override fun provideApiName() = "navigator"

    /**
     * Only show, hide and setRightBtn get the set {"h5"}. Every other name, including an unknown
     * one, gets an empty set, and each call builds a new set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "show" -> hashSetOf("h5")
            "hide" -> hashSetOf("h5")
            "setTitle" -> hashSetOf()
            "setMultiTitle" -> hashSetOf()
            "hookBackBtn" -> hashSetOf()
            "hookSysBack" -> hashSetOf()
            "setLeftBtn" -> hashSetOf()
            "setRightBtn" -> hashSetOf("h5")
            "showStatusBar" -> hashSetOf()
            "hideStatusBar" -> hashSetOf()
            "setSearchBar" -> hashSetOf()
            "setSearchWord" -> hashSetOf()
            "getSearchWord" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Each listed method gets {"weex"}, but an unrecognised name gets an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "show" -> hashSetOf("weex")
            "hide" -> hashSetOf("weex")
            "setTitle" -> hashSetOf("weex")
            "setMultiTitle" -> hashSetOf("weex")
            "hookBackBtn" -> hashSetOf("weex")
            "hookSysBack" -> hashSetOf("weex")
            "setLeftBtn" -> hashSetOf("weex")
            "setRightBtn" -> hashSetOf("weex")
            "showStatusBar" -> hashSetOf("weex")
            "hideStatusBar" -> hashSetOf("weex")
            "setSearchBar" -> hashSetOf("weex")
            "setSearchWord" -> hashSetOf("weex")
            "getSearchWord" -> hashSetOf("weex")
            else -> hashSetOf()
        }
    }

    /**
     * Every name, listed or not, maps to an empty set here.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "show" -> hashSetOf()
            "hide" -> hashSetOf()
            "setTitle" -> hashSetOf()
            "setMultiTitle" -> hashSetOf()
            "hookBackBtn" -> hashSetOf()
            "hookSysBack" -> hashSetOf()
            "setLeftBtn" -> hashSetOf()
            "setRightBtn" -> hashSetOf()
            "showStatusBar" -> hashSetOf()
            "hideStatusBar" -> hashSetOf()
            "setSearchBar" -> hashSetOf()
            "setSearchWord" -> hashSetOf()
            "getSearchWord" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun invoke(callbackId: String?, methodName: String?, params: JsonObject?, callback: ((result: JsonObject) -> Unit)?, get: HashMap<String, (result: JsonObject) -> Unit>?) {
        // A null or empty method name returns without invoking the callback. A name that matches
        // no branch below also falls through without a response.
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "show" -> api.show(
                lifecycleOwner,
                params, callback
            )
            "hide" -> api.hide(
                lifecycleOwner,
                params, callback
            )
            "setTitle" -> {
                // asString throws on a non-primitive value such as {"title": {}}. The catch turns
                // that into an error callback carrying the exception text rather than letting it
                // escape.
                try {
                    // a missing or JSON null value counts as absent
                    val title = if (params?.get("title")?.isJsonNull ?: true) null else params?.get("title")?.asString
                    // An empty string fails the same way as a missing key, so {"title": ""} gets
                    // the "required string param: title" error.
                    if (title.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                // The api receives the whole params object, not the checked title value.
                api.setTitle(
                    lifecycleOwner,
                    callbackId, params, callback
                )
            }
            "setMultiTitle" -> api.setMultiTitle(
                lifecycleOwner,
                callbackId, params, callback
            )
            "hookBackBtn" -> api.hookBackBtn(
                lifecycleOwner,
                callbackId, params, callback
            )
            "hookSysBack" -> api.hookSysBack(
                lifecycleOwner,
                callbackId, params, callback
            )
            "setLeftBtn" -> api.setLeftBtn(
                lifecycleOwner,
                callbackId, params, callback
            )
            "setRightBtn" -> api.setRightBtn(
                lifecycleOwner,
                callbackId, params, callback
            )
            "showStatusBar" -> api.showStatusBar(
                lifecycleOwner,
                params, callback
            )
            "hideStatusBar" -> api.hideStatusBar(
                lifecycleOwner,
                params, callback
            )
            "setSearchBar" -> api.setSearchBar(
                lifecycleOwner,
                callbackId, params, callback
            )
            "setSearchWord" -> {
                // This check works the same way as the one for title. For example, {"keyword": []}
                // throws inside asString and is reported through the catch, while a missing or
                // empty keyword gets the required-param error.
                try {
                    // a missing or JSON null value counts as absent
                    val keyword = if (params?.get("keyword")?.isJsonNull ?: true) null else params?.get("keyword")?.asString
                    if (keyword.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.error("required string param: keyword"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.setSearchWord(
                    lifecycleOwner,
                    callbackId, params, callback
                )
            }
            "getSearchWord" -> api.getSearchWord(
                lifecycleOwner,
                callbackId, params, callback
            )

        }
    }
}
