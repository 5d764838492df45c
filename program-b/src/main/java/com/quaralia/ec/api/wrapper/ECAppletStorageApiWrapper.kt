/*
 * Exposes ECAppletStorageApi to a JS bridge under the name "storage" with five methods. invoke
 * passes params to the api unchecked, including null. Every method reads the lateinit lifecycle
 * owner, so injectLifecycleOwner has to come before any invoke.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import app.jsbridge.api.JsBridgeHandler
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletStorageApi
import com.google.gson.JsonObject

@Keep
class ECAppletStorageApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Every routed storage method passes this along, so invoke throws
     * UninitializedPropertyAccessException if injection has not happened.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on first access and shared by every later call on this wrapper.
     */
    val api: ECAppletStorageApi by lazy { ECAppletStorageApi() }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi() = api

    override fun provideApiName() = "storage"

    override fun provideApiLevel() = 0

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("setItem")
            add("getItem")
            add("removeItem")
            add("clear")
            add("setLongCache")
        }
    }

    /**
     * All five methods get the same mp and weex set, with h5 in the check list, and unknown names
     * get an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf("mp", "weex")
            "getItem" -> hashSetOf("mp", "weex")
            "removeItem" -> hashSetOf("mp", "weex")
            "clear" -> hashSetOf("mp", "weex")
            "setLongCache" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf("h5")
            "getItem" -> hashSetOf("h5")
            "removeItem" -> hashSetOf("h5")
            "clear" -> hashSetOf("h5")
            "setLongCache" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf()
            "getItem" -> hashSetOf()
            "removeItem" -> hashSetOf()
            "clear" -> hashSetOf()
            "setLongCache" -> hashSetOf()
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
        // Empty, null or unrecognised method names end here or fall through the when with no
        // callback.
        if (method.isNullOrEmpty()) return
        when (method) {
            "setItem" -> api.setItem(lifecycleOwner, params, callback)
            "getItem" -> api.getItem(lifecycleOwner, params, callback)
            "removeItem" -> api.removeItem(lifecycleOwner, params, callback)
            "clear" -> api.clear(lifecycleOwner, params, callback)
            "setLongCache" -> api.setLongCache(lifecycleOwner, params, callback)
        }
    }

}
