/*
 * Service2 hooks for visitor checks: one names the current visit type for a lifecycle owner, the
 * other is handed a page's check bean and answers with a Boolean.
 */
package com.quaralia.ec.serviceprovider

import app.service.api2.Service2
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean

interface IECVisitServiceProvider : Service2 {

    /**
     * 提供访客权限检测类型
     */
    fun provideCurrentVisitType(owner: LifecycleOwner): String

    /**
     * 返回单页自定义的访客控制
     */
    fun interceptCustomVisitTypeActive(owner: LifecycleOwner, bean: ECVisitCheckActiveBean): Boolean
}
