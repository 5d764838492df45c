/*
 * Turns the result of an SMS-token login into a reply for the web page. On success it first lets
 * AuthResultRouter open a pending activity; if one was opened it reports login_mode 1, otherwise
 * login_mode follows AccountAuth's post-login requirement.
 */
package com.quaralia.valvirio.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import app.jsbridge2.JsonResponses
import app.core.network.callback.ResponseCallback
import app.valvirio.login.AccountAuth
import app.valvirio.login.AuthResultRouter

/**
 * 获取登录结果的回调
 */
class LoginModeCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val callback: ((JsonObject) -> Unit)?
) : ResponseCallback<JsonObject> {

    /**
     * Resolved once when the callback is built: a Fragment gives its host activity, which may be
     * null if detached, and any owner that is neither type gives null.
     */
    private val activity: FragmentActivity? = when (lifecycleOwner) {
        is Fragment -> lifecycleOwner.activity
        is FragmentActivity -> lifecycleOwner
        else -> null
    }

    override fun onResponse(data: JsonObject?) {
        activity?.let { act ->
            if (AuthResultRouter.openPendingActivity(act)) {
                callback?.invoke(JsonResponses.success(JsonObject().apply {
                    addProperty("login_mode", 1)
                }))
                return
            }
        }
        // With no activity, or no pending activity, the mode is 1 if a post-login step is
        // required, else 0.
        val loginMode = if (AccountAuth.isPostLoginRequired()) 1 else 0
        callback?.invoke(JsonResponses.success(JsonObject().apply {
            addProperty("login_mode", loginMode)
        }))
    }

    override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
        // A null message is sent as an empty error text.
        callback?.invoke(JsonResponses.error(msg ?: ""))
    }
}
