/*
 * Bridge methods that give web pages the signed-in user's token, user info and authorization
 * codes, and that sign the user out. Each data method first checks login through the common-info
 * provider and replies with an error if the user is not signed in. Results and failures go back
 * through the optional JSON callback using replySuccess and replyError. Refreshes run
 * ComponentManager actions by name, authorization codes come from AuthRepository Rx streams with a
 * loading transformer, and logout hands off to EpointAppManager.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Context
import android.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.api2.AuthRepository
import app.common.AppContext
import app.common.ConfigStore
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import app.ec.dialog.CommonDialog
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.net.observer.BaseObserver
import app.service2.ServiceLocator
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ec.business.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import d.j.g.client.net.LoadingTransformers

/**
 * 业务层的鉴权接口：令牌、用户信息、授权码与退出登录
 */
open class ECBusinessAuthApi : JsBridgeApi {

    /**
     * Looked up once when the API object is built; if it is null, isLogin treats the user as
     * signed out.
     */
    private val commonInfoProvider = ServiceLocator.findService(ICommonInfoProvider::class.java)

    /**
     * 配置的国密SM2密钥对（公钥, 私钥），没有配置私钥时为 null
     */
    val configuredSMKey: Pair<String, String>?
        get() {
            // The public key is read only when a private key is configured; an empty private key
            // gives null even if a public key exists.
            val privateKey = ConfigStore.getString("sm2-private-key")
            if (privateKey.isEmpty()) {
                return null
            }
            return Pair(ConfigStore.getString("sm2-public-key"), privateKey)
        }

    private fun isLogin(callback: ((JsonObject) -> Unit)?): Boolean {
        // A null provider and a false login both take the error path.
        if (commonInfoProvider?.isLogin != true) {
            callback?.replyError(AppContext.getApplication().getString(R.string.wpl_warn_user_unlogin))
            return false
        }
        return true
    }

    /**
     * 获取当前令牌
     */
    open fun getToken(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!isLogin(callback)) {
            return
        }
        // The token's string form is reparsed with Gson, so the reply holds a JSON element rather
        // than a quoted string.
        callback?.replySuccess(JsonParser.parseString(commonInfoProvider!!.token.toString()))
    }

    /**
     * 刷新用户信息
     */
    open fun refreshUserInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!isLogin(callback)) {
            return
        }
        // Parameters for the contact component's server action; all keys and values are passed as
        // strings.
        val map = HashMap<String, String>()
        map["method"] = "getuserinfo"
        map["photourl_optimize"] = "1"
        ComponentManager.getInstance().callActionByName(
            AppContext.getApplication(),
            "contact.provider.serverOperation",
            map,
            object : ResponseCallback<JsonObject?> {
                override fun onResponse(data: JsonObject?) {
                    // The refreshed info is stored in the provider before the reply, so a later
                    // getUserInfo returns it; a null response is stored as the text null.
                    commonInfoProvider?.setUserInfo(data.toString())
                    callback?.replySuccess(JsonObject().apply {
                        // Nested under userInfo as a JSON element, unlike getUserInfo, which sends
                        // it as a string property.
                        add("userInfo", data)
                    })
                }

                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.replyError(message)
                }
            })
    }

    /**
     * 刷新令牌
     */
    open fun refreshToken(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!isLogin(callback)) {
            return
        }
        val map = HashMap<String, String>()
        map["method"] = "refreshToken"
        // The sso component receives isforce as 1 and isautologout as 0.
        map["isforce"] = "1"
        map["isautologout"] = "0"
        ComponentManager.getInstance().callActionByName(
            AppContext.getApplication(),
            "sso.provider.serverOperation",
            map,
            object : ResponseCallback<JsonObject?> {
                override fun onResponse(data: JsonObject?) {
                    // The response body is ignored: the reply reads the token back from the
                    // provider, so it depends on the sso action having updated it.
                    callback?.replySuccess(JsonParser.parseString(commonInfoProvider!!.token.toString()))
                }

                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.replyError(message)
                }
            })
    }

    /**
     * 获取用户信息
     */
    open fun getUserInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!isLogin(callback)) {
            return
        }
        callback?.replySuccess(JsonObject().apply {
            // Sent as a string property, so pages must parse it themselves.
            addProperty("userInfo", commonInfoProvider!!.userInfo.toString())
        })
    }

    /**
     * 获取应用授权码
     */
    open fun getAuthCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!isLogin(callback)) {
            return
        }
        val appKey = params?.get("appkey")?.asString
        // A missing or empty appkey is rejected before any request is made.
        if (appKey.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_param))
            return
        }
        // If the repository returns a null stream, the trailing elvis replies with the generic
        // auth error; once subscribed, replies come only from the observer.
        AuthRepository.getAuthCode(appKey)
            ?.compose(LoadingTransformers.defaultTransformer())
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(data: JsonObject?) {
                    callback?.replySuccess(data)
                }

                override fun handleFailure(code: Int, message: String?, data: JsonObject?) {
                    // The server message is preferred; a null message falls back to the localized
                    // auth error text.
                    callback?.replyError(message ?: AppContext.getApplication().getString(R.string.wpl_warn_auth_error))
                }
            })
            ?: callback?.replyError(AppContext.getApplication().getString(R.string.wpl_warn_auth_error))
    }

    /**
     * 获取用户授权码
     */
    open fun getUserAuthCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!isLogin(callback)) {
            return
        }
        val scopes = params?.get("scopes")?.asString
        // Unlike getAuthCode, appkey is not checked and may be passed as null; scopes defaults to
        // userinfo when it is missing or empty.
        AuthRepository.requestAuth(params?.get("appkey")?.asString, if (scopes.isNullOrEmpty()) "userinfo" else scopes)
            ?.compose(LoadingTransformers.defaultTransformer())
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(data: JsonObject?) {
                    callback?.replySuccess(data)
                }

                override fun handleFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.replyError(message ?: AppContext.getApplication().getString(R.string.wpl_warn_auth_error))
                }
            })
            ?: callback?.replyError(AppContext.getApplication().getString(R.string.wpl_warn_auth_error))
    }

    /**
     * 提示后退出登录
     */
    open fun logoutUserWithAlert(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The dialog needs a context, so the owner must be an Activity or a Fragment that still
        // has one; a detached Fragment gives null here.
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            else -> null
        }
        if (null == context) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        CommonDialog(context).apply {
            setMessage(context.getString(R.string.prompt))
            setContent(context.getString(R.string.user_quit))
            // Cancel only dismisses the dialog, and the callback gets no reply in that case.
            setNeutralButton(context.getString(R.string.ec_cancel)) {
                it.dismiss()
            }
            setPositiveButton(context.getString(R.string.ec_confirm)) {
                // Confirm goes through logout, which replies with success before signing out.
                logout(lifecycleOwner, params, callback)
            }
            show()
        }
    }

    /**
     * 退出登录
     */
    open fun logout(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Replies first, so the page receives success before the logout handler runs.
        callback?.replySuccessDefault()
        EpointAppManager.getInstance().logout()
    }
}
