/*
 * Ties login and logout to two optional components reached through
 * ComponentManager.callActionByName: the epointpush push plugin and the message plugin. Each call
 * sends a string map whose method entry names the operation. Plugin checks and the login flag come
 * from one ICommonInfoProvider fetched at construction. Unregistering reports -1, 0 or 1 through
 * callBack, while registration requests pass no callback. Incoming and pending push intents go to
 * PushIntentHandler.
 */
package com.quaralia.valvirio.service.impl

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import app.valvirio.login.NoticePopupManager
import app.valvirio.login.PushIntentHandler
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplPushServiceProvider
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

class WplPushServiceImpl : IWplPushServiceProvider {

    val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * 校验推送内容
     */
    override fun verifyPushToken(token: String?) {
        // Null or empty tokens stop here; others go to NoticePopupManager.parseAndShowForceNotice.
        if (token.isNullOrEmpty()) return
        if (NoticePopupManager.parseAndShowForceNotice(
                token
            )
        ) {
        }
    }

    /**
     * 处理push消息
     */
    override fun handlePushIntent(lifecycleOwner: LifecycleOwner, intent: Intent) {
        PushIntentHandler.handleIntent(lifecycleOwner, intent)
    }


    /**
     * 取消注册推送
     * @param issqueezed Boolean true-被顶下线调用，false-登录状态为主动退出登录时调用
     * @param callBack Function1<[@kotlin.ParameterName] Int, Unit> 0失败，1成功，-1不开启推送插件
     */
    override fun unregisterPush(issqueezed: Boolean, callBack: (Int) -> Unit) {
        // Without the plugin nothing is sent and callBack gets -1 at once.
        if (commonInfoProvider.pluginEnable("epointpush")) {
            //开启了推送插件
            val stringStringMap =
                HashMap<String, String>()
            stringStringMap["method"] = "unRegisterPush"
            // The flag is only ever sent as "1"; when false the key is absent rather than "0".
            if (issqueezed) {
                stringStringMap["issqueezed"] = "1"
            }
            ComponentManager.getInstance().callActionByName(
                AppContext.application, "epointpush.provider.operation", stringStringMap,
                PushUnregisterCallback(callBack)
            )
        } else {
            //没有开启推送插件
            callBack(-1)
        }
    }

    /**
     * Maps the reply to callBack codes: any failure, whatever its code, gives 0, and any response,
     * even a null JsonObject, gives 1.
     */
    class PushUnregisterCallback(private val callBack: (Int) -> Unit) :
        ResponseCallback<JsonObject> {
        override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
            callBack(0)
        }

        override fun onResponse(response: JsonObject?) {
            callBack(1)
        }
    }

    /**
     * 注册推送
     */
    override fun registerPushIfLoggedIn(lifecycleOwner: LifecycleOwner, delayed: Boolean) {
        // Nothing happens when not logged in; the push plugin's registration waits a minute unless
        // delayed is false.
        val isLogin = commonInfoProvider.isLogin
        //是否已经登录
        if (isLogin) {
            // the message component's real-time messages (MQTT, broker from the start parameters);
            // LogoutManager unregisters them
            if (commonInfoProvider.pluginEnable("message")) {
                val params = HashMap<String, String>()
                params["method"] = "registerMqttPush"
                ComponentManager.getInstance().callActionByName(
                    AppContext.application, "message.provider.serverOperation", params, null
                )
            }
            if (commonInfoProvider.pluginEnable("epointpush")) {
                // AutoDispose binds the delayed path to the owner, so if the owner reaches its
                // matching end event within the minute, registerPush never runs; otherwise it runs
                // on the main thread.
                if (delayed) {
                    //登录一分钟再注册推送
                    Observable.just(1)
                        .delay(1, TimeUnit.MINUTES)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                        .subscribe {
                            registerPush()
                        }
                } else {
                    registerPush()
                }
            }
        }
    }

    /**
     * Acts as an active logout, so no issqueezed entry is sent.
     */
    override fun unregisterPushDefault(callBack: (Int) -> Unit) {
        unregisterPush(false, callBack)
    }

    /**
     * 销毁推送
     */
    override fun disposePush(lifecycleOwner: LifecycleOwner) {
        PushIntentHandler.flushPending(lifecycleOwner)
    }

    /**
     * 注册推送
     */
    fun registerPush() {
        // No callback is passed, so the outcome of registration is not reported back.
        val stringStringMap = HashMap<String, String>()
        stringStringMap["method"] = "registerPush"
        ComponentManager.getInstance().callActionByName(
            AppContext.application,
            "epointpush.provider.operation",
            stringStringMap,
            null
        )
    }
}
