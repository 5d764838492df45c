/*
 * Routes JS bridge calls under the name "storage" to an ECBusinessStorageApi, choosing the method
 * by its name string and forwarding params and callback unchecked. The api is built on first use.
 * The lifecycle owner must be injected before invoke, because every branch except
 * getBusinessRestUrl passes it. The provide* methods describe the handler in fixed terms: its
 * name, level 2, the twelve method names, and tag sets for each method.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.ec.business.businessapi.ECBusinessStorageApi
import com.google.gson.JsonObject

@Keep
class ECBusinessStorageApiWrapper : JsBridgeHandler<LifecycleOwner> {
    /**
     * The instance is created on the first access from either invoke or provideApi, so both share
     * one instance.
     */
    val api: ECBusinessStorageApi by lazy { ECBusinessStorageApi() }
    /**
     * Reading this before injectLifecycleOwner has run throws
     * UninitializedPropertyAccessException. getBusinessRestUrl is the only branch that does not
     * read it.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?,
    ) {
        // Null or empty names return without calling callback.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // There is no else branch, so a name outside the twelve below is dropped and callback is
        // never invoked. When adding a method, keep this when, provideMethodNames and the three
        // list methods in step.
        when (methodName) {
            "setItem" -> {
                api.setItem(lifecycleOwner, params, callback)
            }
            "getItem" -> {
                api.getItem(lifecycleOwner, params, callback)
            }
            "removeItem" -> {
                api.removeItem(lifecycleOwner, params, callback)
            }
            "setShareItem" -> {
                api.setShareItem(lifecycleOwner, params, callback)
            }
            "getShareItem" -> {
                api.getShareItem(lifecycleOwner, params, callback)
            }
            "removeShareItem" -> {
                api.removeShareItem(lifecycleOwner, params, callback)
            }
            "getPlatformPrivateParam" -> {
                api.getPlatformPrivateParam(lifecycleOwner, params, callback)
            }
            "getPlatformShareParam" -> {
                api.getPlatformShareParam(lifecycleOwner, params, callback)
            }
            "getPlatformParam" -> {
                api.getPlatformParam(lifecycleOwner, params, callback)
            }
            "getBusinessRestUrl" -> {
                // Unlike the other branches, this call gets no lifecycle owner, so it works even
                // if injectLifecycleOwner has not run.
                api.getBusinessRestUrl(params, callback)
            }
            "clear" -> {
                api.clear(lifecycleOwner, params, callback)
            }
            "setLongCache" -> {
                api.setLongCache(lifecycleOwner, params, callback)
            }
        }
    }

    override fun provideApi(): ECBusinessStorageApi = api

    /**
     * A later call replaces the owner used by every following invoke.
     */
    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    override fun provideApiLevel(): Int = 2

    override fun provideApiName(): String = "storage"

    /**
     * Builds a new list on each call, holding exactly the twelve names handled by invoke.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "setItem",
            "getItem",
            "removeItem",
            "setShareItem",
            "getShareItem",
            "removeShareItem",
            "getPlatformPrivateParam",
            "getPlatformShareParam",
            "getPlatformParam",
            "getBusinessRestUrl",
            "clear",
            "setLongCache",
            )
    }

    /**
     * Every branch returns an empty set, and so does the fallback for unknown names and null; the
     * branches only spell the result out for each method.
     */
    override fun provideBlackListByMethodName(s: String?): HashSet<String> {

        when (s) {
            "setItem" -> {
                return hashSetOf()
            }
            "getItem" -> {
                return hashSetOf()
            }
            "removeItem" -> {
                return hashSetOf()
            }
            "setShareItem" -> {
                return hashSetOf()
            }
            "getShareItem" -> {
                return hashSetOf()
            }
            "removeShareItem" -> {
                return hashSetOf()
            }
            "getPlatformPrivateParam" -> {
                return hashSetOf()
            }
            "getPlatformShareParam" -> {
                return hashSetOf()
            }
            "getPlatformParam" -> {
                return hashSetOf()
            }
            "getBusinessRestUrl" -> {
                return hashSetOf()
            }
            "clear" -> {
                return hashSetOf()
            }
            "setLongCache" -> {
                return hashSetOf()
            }
        }
        return hashSetOf()
    }

    /**
     * Every method is tagged "h5" except getPlatformPrivateParam, getPlatformShareParam and
     * getPlatformParam, which get an empty set. Unknown names and null also get an empty set.
     */
    override fun provideCheckListByMethodName(s: String?): HashSet<String> {

        when (s) {
            "setItem" -> {
                return hashSetOf("h5")
            }
            "getItem" -> {
                return hashSetOf("h5")
            }
            "removeItem" -> {
                return hashSetOf("h5")
            }
            "setShareItem" -> {
                return hashSetOf("h5")
            }
            "getShareItem" -> {
                return hashSetOf("h5")
            }
            "removeShareItem" -> {
                return hashSetOf("h5")
            }
            "getPlatformPrivateParam" -> {
                return hashSetOf()
            }
            "getPlatformShareParam" -> {
                return hashSetOf()
            }
            "getPlatformParam" -> {
                return hashSetOf()
            }
            "getBusinessRestUrl" -> {
                return hashSetOf("h5")
            }
            "clear" -> {
                return hashSetOf("h5")
            }
            "setLongCache" -> {
                return hashSetOf("h5")
            }
        }
        return hashSetOf()
    }

    /**
     * Each of the twelve methods gets a new set holding "mp" and "weex". So for the nine methods
     * checked for "h5", the two lists together cover all three tags with no overlap. Unknown names
     * and null get an empty set.
     */
    override fun provideWhiteListByMethodName(s: String?): HashSet<String> {

        when (s) {
            "setItem" -> {
                return hashSetOf("mp", "weex")
            }
            "getItem" -> {
                return hashSetOf("mp", "weex")
            }
            "removeItem" -> {
                return hashSetOf("mp", "weex")
            }
            "setShareItem" -> {
                return hashSetOf("mp", "weex")
            }
            "getShareItem" -> {
                return hashSetOf("mp", "weex")
            }
            "removeShareItem" -> {
                return hashSetOf("mp", "weex")
            }
            "getPlatformPrivateParam" -> {
                return hashSetOf("mp", "weex")
            }
            "getPlatformShareParam" -> {
                return hashSetOf("mp", "weex")
            }
            "getPlatformParam" -> {
                return hashSetOf("mp", "weex")
            }
            "getBusinessRestUrl" -> {
                return hashSetOf("mp", "weex")
            }
            "clear" -> {
                return hashSetOf("mp", "weex")
            }
            "setLongCache" -> {
                return hashSetOf("mp", "weex")
            }
        }
        return hashSetOf()
    }
}
