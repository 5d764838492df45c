/*
 * Service contract for start-up: app init, lifecycle-bound init, extra preparation, and handling a
 * request result by its code.
 */
package com.quaralia.valvirio.service.provider

import androidx.lifecycle.LifecycleOwner
import app.service.api2.Service2

interface IWplInitServiceProvider : Service2 {

    /**
     * 初始化App
     */
    fun initApp()

    /**
     * 生命周期中初始化
     */
    fun initWithLifecycle(lifecycleOwner: LifecycleOwner)

    /**
     * 其他prepare初始化
     */
    fun prepareInit()

    /**
     * 请求结果处理
     */
    fun handleRequestResult(lifecycleOwner: LifecycleOwner, requestCode: Int): Boolean
}
