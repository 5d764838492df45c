/*
 * Serves the personal-center page: notification toggle, role change, update check, cache clearing
 * and size, personal settings, logout and agreement pages. checkAppUpdate is the stateful method:
 * it keeps one UpdateManager behind a weak reference, hands UpdateCheckCallback this instance so
 * the callback can read that manager, and registers a destroy observer on the calling owner. When
 * that owner is destroyed the observer destroys the manager and clears both fields, so the next
 * call builds a fresh manager and observer. Several methods, such as the notification toggle,
 * logout and cancel, never invoke the callback.
 */
package com.quaralia.valvirio.api

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quaralia.app.R
import com.google.gson.JsonObject
import app.common.AppContext
import app.display.locale.MessageNotificationManager
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.JsonResponses
import app.navigation.PrivacyDialog
import app.util.UpdateManager
import app.valvirio.login.AccountAuth
import app.valvirio.login.CacheManager
import app.valvirio.login.LogoutManager
import java.lang.ref.WeakReference

/*
 * 个人信息JSBridge接口类
 */
open class ECPersonalApi: JsBridgeApi {

    /**
     * Non-null while a destroy observer is registered; checkAppUpdate uses it to avoid adding a
     * second one.
     */
    @JvmField
    var lifecycleObserver: LifecycleObserver? = null

    // 检查更新
    @JvmField
    var updateApp = WeakReference<UpdateManager>(null)

    /**
     *  修改消息推送状态
     */
    open fun changeMessageNotificationOn(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Flips the current notification setting; params are ignored and the page gets no reply.
        MessageNotificationManager.toggleMessageNotification()
    }

    /**
     *  修改当前正在使用的身份
     */
    open fun changeRole(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        AccountAuth.reloginAndNotify(RoleChangeCallback(callback))
    }

    /**
     *  修改应用的语言
     */
    open fun changeLanguage(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {

    }

    /**
     * 检查app更新
     *
     * @param params       webapp js传递的参数
     * @param callback 回调
     */
    open fun checkAppUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Fragments supply their host activity; any other owner that is not an Activity gives
        // null.
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            else -> null
        }
        // An absent "showUpdate" counts as 1; for example "showUpdate": 0 gives false, which turns
        // off the no-update toast and the update prompt.
        val showUpdate = (params?.get("showUpdate")?.asInt ?: 1) == 1
        // The settings are applied only when a manager is created, so a later call with a
        // different showUpdate keeps the first call's toast setting while its callback uses the
        // new flag.
        if (updateApp.get() == null) {
            val updateManager = UpdateManager(activity as Activity?)
            updateManager.setSkipToday(true)
            updateManager.setShowProgress(true)
            updateManager.setShowNoUpdateToast(showUpdate)
            updateApp = WeakReference(updateManager)
        }
        // A running check is not restarted, and that call's callback never gets a reply.
        if (updateApp.get() == null || !updateApp.get()!!.isChecking()) {
            updateApp.get()?.checkUpdate(UpdateCheckCallback(callback, showUpdate, this))
        }
        // Registers one destroy observer at a time, on the current owner; it destroys the manager,
        // removes itself and clears the field so the next owner gets its own observer.
        if (lifecycleObserver == null) {
            lifecycleObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    updateApp.get()?.destroy()
                    lifecycleObserver?.let { lifecycleOwner.lifecycle.removeObserver(it) }
                    lifecycleObserver = null
                    updateApp = WeakReference(null)
                }
            }
            lifecycleObserver?.let { lifecycleOwner.lifecycle.addObserver(it) }
        }
    }

    /**
     *  清理缓存
     */
    open fun clearCache(params: JsonObject?, callback: ((JsonObject) -> Unit)?){
        CacheManager.clearCache()
        callback?.invoke(JsonResponses.done())
    }

    /**
     * 提供提取的个人信息
     */
    open fun providePersonalInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?){
        // login_mode is 1 when AccountAuth reports that a post-login step is required, else 0.
        val loginMode = if (AccountAuth.isPostLoginRequired()) 1 else 0
        callback?.invoke(JsonResponses.success(JsonObject().apply {
            addProperty("login_mode", loginMode)
            addProperty("app_name", AppContext.application.getString(R.string.app_name))
            addProperty("msg_noti_on", if (MessageNotificationManager.isMessageNotificationOn()) 1 else 0)
            addProperty("cache_size", CacheManager.getCacheSize())
        }))
    }

    /**
     *  登出
     */
    open fun logout(params: JsonObject?, callback: ((JsonObject) -> Unit)?){
        // Logout passes true and cancel uses the default argument; neither invokes the callback.
        LogoutManager.logoutWithPush(true)
    }

    /**
     * 取消
     */
    open fun cancel(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        LogoutManager.logoutWithPush()
    }

    /**
     * 前端传入个人中心的各类协议
     */
    open fun jumpPrivacy(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing "type" becomes "", so it takes the error branch like any unknown value.
        val type = params?.get("type")?.asString ?: ""
        when (type) {
            "privacy" -> {
                PrivacyDialog.openPrivacy(lifecycleOwner)
                callback?.invoke(JsonResponses.done())
            }
            "service" -> {
                PrivacyDialog.openService(lifecycleOwner)
                callback?.invoke(JsonResponses.done())
            }
            else -> {
                callback?.invoke(JsonResponses.error(AppContext.application.getString(R.string.params_error)))
            }
        }
    }
}
