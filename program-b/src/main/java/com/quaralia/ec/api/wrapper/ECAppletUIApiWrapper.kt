/*
 * Routes JavaScript bridge calls for the "ui" API to one lazily created ECAppletUIApi, passing
 * each call's JSON params and reply callback through unchanged. invoke picks the target by method
 * name. For showDebugDialog, confirm, selectMulti and addWaterMark it first checks the required
 * string params, and if one is missing or empty it replies with an error instead of calling the
 * api. Most branches also pass the LifecycleOwner, so injectLifecycleOwner must run before those
 * methods are invoked. The provide methods report the handler's name, its level, its method names
 * and a string set for each method.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletUIApi
import com.google.gson.JsonObject

@Keep
class ECAppletUIApiWrapper :
    JsBridgeHandler<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner. Reading it earlier throws
     * UninitializedPropertyAccessException, which hits every branch that passes it. toast,
     * toastAndEvent and selectMulti never read it, so they work before injection.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Created on first use and then shared by invoke and provideApi, so both act on the same
     * instance.
     */
    val api by lazy { ECAppletUIApi() }

    // String value of a parameter, or null when it is missing or JSON null
    private fun JsonObject.getStringParam(key: String): String? {
        val element = get(key)
        if (element == null || element.isJsonNull)
            return null
        // A primitive is returned as its text, so a number 5 yields "5" and passes the checks
        // below. A JSON object makes asString throw, and the callers' catch blocks turn that into
        // an error reply.
        return element.asString
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        callbacks: HashMap<String, (JsonObject) -> Unit>?,
    ) {
        // A null or empty name returns without a reply. Any name that no branch below matches is
        // also dropped silently, and its callback is never invoked.
        if (methodName.isNullOrEmpty())
            return
        when (methodName) {
            "prompt" -> api.prompt(lifecycleOwner, params, callback)
            "toastAndEvent" -> api.toastAndEvent(params, callback)
            "actionSheet" -> api.actionSheet(lifecycleOwner, params, callback)
            "pickDate" -> api.pickDate(lifecycleOwner, params, callback)
            "toast" -> api.toast(params, callback)
            "showDebugDialog" -> {
                // The try covers only the parameter checks, not the api call after it. An
                // exception here is sent to the callback as its toString text.
                try {
                    val debugInfo = params?.getStringParam("debugInfo")
                    // This only checks that the value is present; the api still receives the whole
                    // params object. Null params also end up here, because the safe call yields
                    // null.
                    if (debugInfo.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: debugInfo"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.showDebugDialog(lifecycleOwner, params, callback)
            }
            "confirm" -> {
                try {
                    val title = params?.getStringParam("title")
                    if (title.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: title"))
                        return
                    }
                    // Checks run in order and stop at the first failure, so with both title and
                    // message missing, only the title error is sent.
                    val message = params?.getStringParam("message")
                    if (message.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: message"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.confirm(lifecycleOwner, params, callback)
            }
            "selectMulti" -> {
                try {
                    val title = params?.getStringParam("title")
                    if (title.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: title"))
                        return
                    }
                    // For example, with title "A" and items absent, the reply is "required string
                    // param: items" and choiceState is never read. items must read as a string, so
                    // an array of several elements makes asString throw and lands in the catch.
                    val items = params?.getStringParam("items")
                    if (items.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: items"))
                        return
                    }
                    val choiceState = params?.getStringParam("choiceState")
                    if (choiceState.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: choiceState"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.selectMulti(params, callback)
            }
            "showWaiting" -> api.showWaiting(lifecycleOwner, params, callback)
            "closeWaiting" -> api.closeWaiting(lifecycleOwner, params, callback)
            "popWindow" -> api.popWindow(lifecycleOwner, params, callback)
            "addWaterMark" -> {
                try {
                    val title = params?.getStringParam("title")
                    if (title.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error(
                            "required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error("$e"))
                    return
                }
                api.addWaterMark(lifecycleOwner, params, callback)
            }
            "pickMonth" -> api.pickMonth(lifecycleOwner, params, callback)
            "pickDateTime" -> api.pickDateTime(lifecycleOwner, params, callback)
            "pickTime" -> api.pickTime(lifecycleOwner, params, callback)
            "removeWaterMark" -> api.removeWaterMark(lifecycleOwner, params, callback)
            "select" -> api.select(lifecycleOwner, params, callback)
            "pullToRefreshEnable" -> api.pullToRefreshEnable(lifecycleOwner, apiName, params, callback)
            "pullToRefreshStop" -> api.pullToRefreshStop(lifecycleOwner, params, callback)
        }
    }

    override fun provideApiLevel() = 0

    override fun provideApiName() = "ui"

    override fun provideApi(): ECAppletUIApi {
        return api
    }

    /**
     * Every name, null included, gets a new empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            else -> setOf<String>()
        }.toHashSet()
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            else -> setOf<String>()
        }.toHashSet()
    }

    /**
     * These 19 names match the branches in invoke one for one, so adding a method means changing
     * both places.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "addWaterMark",
            "removeWaterMark",
            "toast",
            "toastAndEvent",
            "showDebugDialog",
            "confirm",
            "prompt",
            "showWaiting",
            "closeWaiting",
            "select",
            "selectMulti",
            "actionSheet",
            "popWindow",
            "pickDate",
            "pickDateTime",
            "pickTime",
            "pickMonth",
            "pullToRefreshEnable",
            "pullToRefreshStop"
        )
    }

    /**
     * Only popWindow gets a non-empty set, holding "weex"; select and every other name, null
     * included, get an empty set. Each call builds a new HashSet, so a caller that changes it does
     * not affect later calls.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "popWindow" -> setOf("weex")
            "select" -> setOf()
            else -> setOf()
        }.toHashSet()
    }

    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        // Calling this again replaces the owner, and later calls use the new one.
        lifecycleOwner = owner
    }

}
