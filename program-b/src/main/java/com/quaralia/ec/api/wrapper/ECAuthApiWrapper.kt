/*
 * Exposes eleven authentication methods under the bridge name "auth" and forwards each call to a
 * single, lazily built ECAuthApi. The host has to call injectLifecycleOwner before invoke, because
 * every branch except getAppInfo reads the lateinit owner. The method-name list, the three
 * per-method set lookups and the branches of invoke are parallel tables keyed by the same strings,
 * so a new method needs an entry in all five. Replies reach the caller only through the callback
 * handed to the delegate; this class builds none itself.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.valvirio.api.ECAuthApi
import com.google.gson.JsonObject

/**
 * Des：鉴权相关的 api，实现见 [ECAuthApi]
 *      该接口为 3 级权限
 *
 */
@Keep
class ECAuthApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access by either invoke or provideApi, so both see the same instance.
     */
    val api by lazy { ECAuthApi() }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        // ECBusinessAuthApiWrapper also returns "auth" as its API name.
        return "auth"
    }

    /**
     * A fresh list is built on each call, and its order matches the branches of invoke.
     */
    override fun provideMethodNames() = arrayListOf<String>().apply {
        add("getUserAuthCode")
        add("getUserInfo")
        add("applyAuthResult")
        add("getAppInfo")
        add("jumpAuthentication")
        add("getToken")
        add("refreshUserInfo")
        add("refreshToken")
        add("getAuthCode")
        add("logoutUserWithAlert")
        add("logout")
    }

    /**
     * The first five methods get empty sets here and in the other two lookups, while the last six
     * carry "h5"; unknown or null names also get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getUserAuthCode" -> hashSetOf()
            "getUserInfo" -> hashSetOf()
            "applyAuthResult" -> hashSetOf()
            "getAppInfo" -> hashSetOf()
            "jumpAuthentication" -> hashSetOf()
            "getToken" -> hashSetOf("h5")
            "refreshUserInfo" -> hashSetOf("h5")
            "refreshToken" -> hashSetOf("h5")
            "getAuthCode" -> hashSetOf("h5")
            "logoutUserWithAlert" -> hashSetOf("h5")
            "logout" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    /**
     * getAuthCode is the only "h5" method whose set here is empty; the other five in that group
     * list "isv".
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getUserAuthCode" -> hashSetOf()
            "getUserInfo" -> hashSetOf()
            "applyAuthResult" -> hashSetOf()
            "getAppInfo" -> hashSetOf()
            "jumpAuthentication" -> hashSetOf()
            "getToken" -> hashSetOf("isv")
            "refreshUserInfo" -> hashSetOf("isv")
            "refreshToken" -> hashSetOf("isv")
            "getAuthCode" -> hashSetOf()
            "logoutUserWithAlert" -> hashSetOf("isv")
            "logout" -> hashSetOf("isv")
            else -> hashSetOf()
        }
    }

    /**
     * Each of the six methods that have "h5" in the check list has "mp" and "weex" here.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getUserAuthCode" -> hashSetOf()
            "getUserInfo" -> hashSetOf()
            "applyAuthResult" -> hashSetOf()
            "getAppInfo" -> hashSetOf()
            "jumpAuthentication" -> hashSetOf()
            "getToken" -> hashSetOf("mp", "weex")
            "refreshUserInfo" -> hashSetOf("mp", "weex")
            "refreshToken" -> hashSetOf("mp", "weex")
            "getAuthCode" -> hashSetOf("mp", "weex")
            "logoutUserWithAlert" -> hashSetOf("mp", "weex")
            "logout" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without calling the callback, so the caller gets no reply.
        if (methodName.isNullOrEmpty()) {
            return
        }

        // A name not matched here falls through with no branch, and the callback is never invoked.
        when (methodName) {
            "getUserAuthCode" -> {
                api.getUserAuthCode(lifecycleOwner, params, callback)
            }
            "getUserInfo" -> {
                api.getUserInfo(lifecycleOwner, params, callback)
            }
            "applyAuthResult" -> {
                api.applyAuthResult(lifecycleOwner, params, callback)
            }
            "getAppInfo" -> {
                // This is the only delegate call made without the lifecycle owner, so it works
                // even before injection.
                api.getAppInfo(params, callback)
            }
            "jumpAuthentication" -> {
                api.jumpAuthentication(lifecycleOwner, params, callback)
            }
            "getToken" -> {
                api.getToken(lifecycleOwner, params, callback)
            }
            "refreshUserInfo" -> {
                api.refreshUserInfo(lifecycleOwner, params, callback)
            }
            "refreshToken" -> {
                api.refreshToken(lifecycleOwner, params, callback)
            }
            "getAuthCode" -> {
                api.getAuthCode(lifecycleOwner, params, callback)
            }
            "logoutUserWithAlert" -> {
                api.logoutUserWithAlert(lifecycleOwner, params, callback)
            }
            "logout" -> {
                api.logout(lifecycleOwner, params, callback)
            }
        }
    }

    override fun provideApiLevel(): Int {
        // This is one level above the two Business wrappers, which return 2.
        return 3
    }

    override fun provideApi(): ECAuthApi {
        return api
    }
}
