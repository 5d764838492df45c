/*
 * Exposes eight authorization methods under the bridge name "auth" and forwards them unchanged to
 * a single, lazily built ECBusinessAudioApi's sibling, ECBusinessAuthApi. Every method carries
 * "h5" in its check set and "mp" and "weex" in its white set, but getAuthCode and getUserAuthCode
 * have an empty black set where the rest list "isv". The name list, the three lookups and invoke
 * must stay in step, so a new method needs an entry in each. injectLifecycleOwner must run before
 * invoke, since every branch reads the lateinit owner.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.ec.business.businessapi.ECBusinessAuthApi
import com.google.gson.JsonObject

/**
 * Des： Business 类型的授权相关 Api 封装，实现见 [ECBusinessAuthApi]
 *
 */
@Keep
class ECBusinessAuthApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Unset until injectLifecycleOwner runs, and any read before that throws.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access and returned unchanged by provideApi.
     */
    val api by lazy { ECBusinessAuthApi() }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        // The name matches ECAuthApiWrapper, but this class reports level 2 rather than 3.
        return "auth"
    }

    /**
     * A fresh list is built per call; it names eight of the eleven methods handled by
     * ECAuthApiWrapper.
     */
    override fun provideMethodNames() = arrayListOf<String>().apply {
        add("getToken")
        add("refreshUserInfo")
        add("refreshToken")
        add("getUserInfo")
        add("getAuthCode")
        add("getUserAuthCode")
        add("logoutUserWithAlert")
        add("logout")
    }

    /**
     * Unlike ECAuthApiWrapper, getUserInfo and getUserAuthCode carry "h5" here too.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getToken" -> hashSetOf("h5")
            "refreshUserInfo" -> hashSetOf("h5")
            "refreshToken" -> hashSetOf("h5")
            "getUserInfo" -> hashSetOf("h5")
            "getAuthCode" -> hashSetOf("h5")
            "getUserAuthCode" -> hashSetOf("h5")
            "logoutUserWithAlert" -> hashSetOf("h5")
            "logout" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    /**
     * getUserInfo is blacklisted with "isv" here, while ECAuthApiWrapper gives it an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getToken" -> hashSetOf("isv")
            "refreshUserInfo" -> hashSetOf("isv")
            "refreshToken" -> hashSetOf("isv")
            "getUserInfo" -> hashSetOf("isv")
            "getAuthCode" -> hashSetOf()
            "getUserAuthCode" -> hashSetOf()
            "logoutUserWithAlert" -> hashSetOf("isv")
            "logout" -> hashSetOf("isv")
            else -> hashSetOf()
        }
    }

    /**
     * This is uniform for all eight names; unknown names get an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getToken" -> hashSetOf("mp", "weex")
            "refreshUserInfo" -> hashSetOf("mp", "weex")
            "refreshToken" -> hashSetOf("mp", "weex")
            "getUserInfo" -> hashSetOf("mp", "weex")
            "getAuthCode" -> hashSetOf("mp", "weex")
            "getUserAuthCode" -> hashSetOf("mp", "weex")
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
        // Returns with no callback call, so a caller sending no method name waits forever unless
        // it times out on its own side.
        if (methodName.isNullOrEmpty()) {
            return
        }

        // Every branch passes the same three arguments through, and a name not listed here ends
        // with no reply.
        when (methodName) {
            "getToken" -> {
                api.getToken(lifecycleOwner, params, callback)
            }
            "refreshUserInfo" -> {
                api.refreshUserInfo(lifecycleOwner, params, callback)
            }
            "refreshToken" -> {
                api.refreshToken(lifecycleOwner, params, callback)
            }
            "getUserInfo" -> {
                api.getUserInfo(lifecycleOwner, params, callback)
            }
            "getAuthCode" -> {
                api.getAuthCode(lifecycleOwner, params, callback)
            }
            "getUserAuthCode" -> {
                api.getUserAuthCode(lifecycleOwner, params, callback)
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
        // The level is shared with the audio wrapper.
        return 2
    }

    override fun provideApi(): ECBusinessAuthApi {
        // Returns the same instance that invoke uses, creating it if it does not exist yet.
        return api
    }
}
