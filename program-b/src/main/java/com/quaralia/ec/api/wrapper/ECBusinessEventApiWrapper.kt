/*
 * Exposes the JS bridge "event" api by declaring its name, level and nine method names, and
 * routing each invoke call to a lazily created ECBusinessEventApi. The bridge injects a
 * LifecycleOwner through injectLifecycleOwner, and that injection must happen before invoke
 * reaches registerEvent, config, on, off, emit or once, since those read the lateinit field. Eight
 * of the nine methods (all but config) first require a non-empty "key" in params and answer
 * through the callback with an error if it is missing. The white, black and check list providers
 * return an empty set for every method name.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.business.businessapi.ECBusinessEventApi
import com.google.gson.JsonObject

/**
 * Dispatches the JS "event" api methods to [ECBusinessEventApi].
 */
@Keep
class ECBusinessEventApiWrapper : JsBridgeHandler<LifecycleOwner> {
    /**
     * The bridge uses this name to select this handler for calls to the "event" api.
     */
    override fun provideApiName(): String {
        return "event"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    /**
     * A new list is built on every call, so callers can change the returned list without affecting
     * later calls.
     */
    override fun provideMethodNames(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        arrayList.add("config")
        arrayList.add("registerEvent")
        arrayList.add("unRegisterEvent")
        arrayList.add("isRegisterEvent")
        arrayList.add("dispatchEventToNative")
        arrayList.add("on")
        arrayList.add("once")
        arrayList.add("emit")
        arrayList.add("off")
        return arrayList
    }

    /**
     * Reading api here creates the ECBusinessEventApi instance on first use, and returns the same
     * instance on later calls.
     */
    override fun provideApi(): ECBusinessEventApi {
        return api
    }

    /**
     * Calling invoke before injectLifecycleOwner for a method that reads this field throws
     * UninitializedPropertyAccessException. dispatchEventToNative, unRegisterEvent and
     * isRegisterEvent do not read it, so they work without injection.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * A second injection replaces the owner, and later calls use the new one.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still get a single
     * instance.
     */
    val api: ECBusinessEventApi by lazy { ECBusinessEventApi() }

    /**
     * Every branch, including else, returns a new empty set, so no method has any entries in this
     * list.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "registerEvent" -> {
                //放行数组
                return hashSetOf()
            }

            "config" -> {
                //放行数组
                return hashSetOf()
            }

            "dispatchEventToNative" -> {
                //放行数组
                return hashSetOf()
            }

            "unRegisterEvent" -> {
                //放行数组
                return hashSetOf()
            }

            "on" -> {
                //放行数组
                return hashSetOf()
            }

            "off" -> {
                //放行数组
                return hashSetOf()
            }

            "emit" -> {
                //放行数组
                return hashSetOf()
            }

            "once" -> {
                //放行数组
                return hashSetOf()
            }

            "isRegisterEvent" -> {
                //放行数组
                return hashSetOf()
            }

            else -> {
                return hashSetOf()
            }
        }
    }

    /**
     * Like the white list, each method name and any unknown name gets a new empty set here.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "registerEvent" -> {
                //拦截数组
                return hashSetOf()
            }

            "config" -> {
                //拦截数组
                return hashSetOf()
            }

            "dispatchEventToNative" -> {
                //拦截数组
                return hashSetOf()
            }

            "unRegisterEvent" -> {
                //拦截数组
                return hashSetOf()
            }

            "on" -> {
                //拦截数组
                return hashSetOf()
            }

            "off" -> {
                //拦截数组
                return hashSetOf()
            }

            "emit" -> {
                //拦截数组
                return hashSetOf()
            }

            "once" -> {
                //拦截数组
                return hashSetOf()
            }

            "isRegisterEvent" -> {
                //拦截数组
                return hashSetOf()
            }

            else -> {
                return hashSetOf()
            }
        }
    }

    /**
     * The check list is also empty for every method name, so these lists add no per-method entries
     * beyond the key validation in invoke.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "registerEvent" -> {
                //检查数组
                return hashSetOf()
            }

            "config" -> {
                //检查数组
                return hashSetOf()
            }

            "dispatchEventToNative" -> {
                //检查数组
                return hashSetOf()
            }

            "unRegisterEvent" -> {
                //检查数组
                return hashSetOf()
            }

            "on" -> {
                //检查数组
                return hashSetOf()
            }

            "off" -> {
                //检查数组
                return hashSetOf()
            }

            "emit" -> {
                //检查数组
                return hashSetOf()
            }

            "once" -> {
                //检查数组
                return hashSetOf()
            }

            "isRegisterEvent" -> {
                //检查数组
                return hashSetOf()
            }

            else -> {
                return hashSetOf()
            }
        }
    }

    /**
     * callerId is forwarded only for registerEvent. allCallbacks is not read by any branch.
     */
    override fun invoke(
        callerId: String?, method: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?,
        allCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty method returns without calling the callback, so the JS side gets no
        // reply.
        if (method.isNullOrEmpty()) {
            return
        }
        // An unknown method falls into the empty else branch and the callback is never invoked.
        when (method) {
            "registerEvent" -> {
                // Only the "key" value is validated here. The api gets the whole params object,
                // not the extracted key.
                val json = JsonResponses.instance
                try {
                    // A missing "key" gives null from get and a JSON null gives null through
                    // isJsonNull. A number such as 5 becomes "5" through asString and passes. An
                    // object value makes asString throw, which the catch below turns into an error
                    // reply.
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    // A null params object also ends up here with a null key. An empty string is
                    // rejected, but " " passes because isEmpty does not trim.
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    // The exception text is sent as the error message, and the return keeps the
                    // api from being called with an unreadable key.
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // registerEvent is the only method that passes callerId through to the api.
                api.registerEvent(lifecycleOwner, callerId, params, callback)
            }

            "config" -> {
                // config skips the key check, so params may be null or have no key when it reaches
                // the api.
                api.config(lifecycleOwner, params, callback)
            }

            "dispatchEventToNative" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // This method and unRegisterEvent and isRegisterEvent receive no lifecycle owner.
                // They depend only on params and callback.
                api.dispatchEventToNative(params, callback)
            }

            "unRegisterEvent" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // This call is reached only after the same key check as registerEvent, with the
                // same error replies.
                api.unRegisterEvent(params, callback)
            }

            "on" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // on, off, emit and once all pass the injected lifecycleOwner along with params
                // and callback.
                api.on(lifecycleOwner, params, callback)
            }

            "off" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // off needs the injected owner too, so it throws if the owner was never set.
                api.off(lifecycleOwner, params, callback)
            }

            "emit" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // emit also uses the key check above, so {"key": ""} gets the error reply and
                // nothing is emitted.
                api.emit(lifecycleOwner, params, callback)
            }

            "once" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // once goes through the same validation and owner handling as on.
                api.once(lifecycleOwner, params, callback)
            }

            "isRegisterEvent" -> {
                val json = JsonResponses.instance
                try {
                    val key: String? = params?.get("key")?.let {
                        if (it.isJsonNull) {
                            null
                        } else {
                            it.asString
                        }
                    }
                    if (key == null || key.isEmpty()) {
                        callback?.invoke(json.error("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(json.error(e.toString()))
                    return
                }

                // isRegisterEvent answers only through the callback. No result is returned from
                // invoke itself.
                api.isRegisterEvent(params, callback)
            }

            else -> {}
        }
    }
}
