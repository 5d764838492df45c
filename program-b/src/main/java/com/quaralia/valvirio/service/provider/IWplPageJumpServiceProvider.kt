package com.quaralia.valvirio.service.provider

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.service.api2.Service2

/**
 * 页面跳转服务
 *
 */
interface IWplPageJumpServiceProvider : Service2 {

    /**
     * 跳转开关，包括登录页面
     */
    fun isJumpEnabled(): Boolean

    /**
     * 控制登录页面是否跳转
     */
    fun isJumpAllowed(): Boolean

    /**
     * 如果未登录，跳转登录页面
     */
    fun loginIfNotLogged(
        lifecycleOwner: LifecycleOwner
    ): Boolean

    /**
     * 强制登录
     */
    fun forceLogin(lifecycleOwner: LifecycleOwner)

    /**
     * 打开登录页面
     */
    fun openLoginPage(lifecycleOwner: LifecycleOwner)

    /**
     * 用户中心
     */
    fun getUserCenterFragment(): Fragment
}
