package com.quaralia.valvirio.service.provider

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.service.api2.Service2

// 处理推送服务
interface IWplPushServiceProvider : Service2 {

    /**
     * Null or empty tokens are ignored by the implementation.
     */
    fun verifyPushToken(token: String?)

    fun handlePushIntent(lifecycleOwner: LifecycleOwner, intent: Intent)

    /**
     * 取消注册推送
     * @param issqueezed true-被顶下线调用，false-登录状态为主动退出登录时调用
     * @param callBack Function1<Int, Unit> 0失败，1成功，-1不开启推送插件
     */
    fun unregisterPush(issqueezed: Boolean, callBack: (Int) -> Unit)

    /**
     * 已登录时注册推送
     * LifecycleOwner
     * delayed Boolean 是否延迟注册，默认延迟
     **/
    fun registerPushIfLoggedIn(
        lifecycleOwner: LifecycleOwner,
        delayed: Boolean = true
    )

    /**
     * 取消注册推送
     * @param callBack Function1<Int, Unit> 0失败，1成功，-1不开启推送插件
     */
    fun unregisterPushDefault(callBack: (Int) -> Unit)

    /**
     * 销毁推送
     */
    fun disposePush(lifecycleOwner: LifecycleOwner)
}
