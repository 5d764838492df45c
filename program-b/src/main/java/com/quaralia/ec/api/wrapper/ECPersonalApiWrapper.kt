/*
 * Exposes the ECPersonalApi methods to a JavaScript bridge under the name "personal" at level 1.
 * invoke takes a method name with JSON params and a result callback, and forwards them to the
 * matching method on a lazily built api. Two of those forwards, checkAppUpdate and jumpPrivacy,
 * also pass the LifecycleOwner stored by injectLifecycleOwner, so that call has to come first. The
 * provide* methods report the name, level, method list and per-method string sets, and every set
 * returned in this file is empty.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.valvirio.api.ECPersonalApi
import com.google.gson.JsonObject
import app.jsbridge.api.JsBridgeHandler

@Keep
class ECPersonalApiWrapper : JsBridgeHandler<LifecycleOwner> {
    
    /**
     * Set only by injectLifecycleOwner; reading it before that throws
     * UninitializedPropertyAccessException, which can happen here only through checkAppUpdate and
     * jumpPrivacy.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Built on first access, whether from invoke or provideApi, and then reused for every later
     * call on this wrapper instance.
     */
    val api by lazy { ECPersonalApi() }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        handlers: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without calling the callback, and so does any name not
        // matched below, because the when has no else branch; the caller gets no error in either
        // case.
        if (methodName.isNullOrEmpty()) {
            return
        }

        // 调用方法
        when (methodName) {
            "changeRole" -> api.changeRole(params, callback)
            "changeLanguage" -> api.changeLanguage(params, callback)
            "providePersonalInfo" -> api.providePersonalInfo(params, callback)
            "cancel" -> api.cancel(params, callback)
            "logout" -> api.logout(params, callback)
            "checkAppUpdate" -> api.checkAppUpdate(lifecycleOwner, params, callback)
            "changeMessageNotificationOn" -> api.changeMessageNotificationOn(params, callback)
            "clearCache" -> api.clearCache(params, callback)
            "jumpPrivacy" -> api.jumpPrivacy(lifecycleOwner, params, callback)
        }
    }

    /**
     * Replaces any earlier owner, so later checkAppUpdate and jumpPrivacy calls use the most
     * recently injected one.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName() = "personal"

    override fun provideApiLevel() = 1

    override fun provideApi() = api
    
    /**
     * Holds the same nine names that invoke dispatches, in a different order; a name listed here
     * but missing from invoke's when would reach invoke and do nothing.
     */
    override fun provideMethodNames() = arrayListOf(
        "providePersonalInfo",
        "changeMessageNotificationOn",
        "clearCache",
        "changeLanguage",
        "checkAppUpdate",
        "jumpPrivacy",
        "logout",
        "changeRole",
        "cancel"
        )

    /**
     * Every branch, including else, builds a new empty HashSet, so a caller may modify the result
     * without affecting later calls.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "changeRole" -> {
                hashSetOf()
            }
            "changeLanguage" -> {
                hashSetOf()
            }
            "providePersonalInfo" -> {
                hashSetOf()
            }
            "cancel" -> {
                hashSetOf()
            }
            "logout" -> {
                hashSetOf()
            }
            "checkAppUpdate" -> {
                hashSetOf()
            }
            "changeMessageNotificationOn" -> {
                hashSetOf()
            }
            "clearCache" -> {
                hashSetOf()
            }
            "jumpPrivacy" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * As with the white list, each call returns a fresh empty set for every name, known or not.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "changeRole" -> {
                hashSetOf()
            }
            "changeLanguage" -> {
                hashSetOf()
            }
            "providePersonalInfo" -> {
                hashSetOf()
            }
            "cancel" -> {
                hashSetOf()
            }
            "logout" -> {
                hashSetOf()
            }
            "checkAppUpdate" -> {
                hashSetOf()
            }
            "changeMessageNotificationOn" -> {
                hashSetOf()
            }
            "clearCache" -> {
                hashSetOf()
            }
            "jumpPrivacy" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * Also empty for all nine methods and for any other name.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "changeRole" -> {
                hashSetOf()
            }
            "changeLanguage" -> {
                hashSetOf()
            }
            "providePersonalInfo" -> {
                hashSetOf()
            }
            "cancel" -> {
                hashSetOf()
            }
            "logout" -> {
                hashSetOf()
            }
            "checkAppUpdate" -> {
                hashSetOf()
            }
            "changeMessageNotificationOn" -> {
                hashSetOf()
            }
            "clearCache" -> {
                hashSetOf()
            }
            "jumpPrivacy" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }
}
