package com.quaralia.valvirio.service.provider

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.service.api2.Service2

/**
 * 隐私服务
 */
interface IWplPrivacyServiceProvider : Service2 {

    /**
     * 显示隐私政策的对话框
     */
    fun showPrivacyAgreement(lifecycleOwner: LifecycleOwner): Boolean

    /**
     * 是否在使用隐私模式
     */
    fun isPrivacyModeEnabled(lifecycleOwner: LifecycleOwner): Boolean

    /**
     * 显示服务隐私交互
     */
    fun showPrivacyPrompt(lifecycleOwner: LifecycleOwner): Boolean

    /**
     * 展示用户协议隐私弹窗
     */
    fun showServicePrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean

    /**
     * 跳过隐私弹窗
     */
    fun skipPrivacyDialog(supportFragmentManager: FragmentManager, result: () -> Unit): Boolean
}
