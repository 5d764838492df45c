/*
 * Service2 hooks for authority checks: one supplies the set of strategy beans, the other is given
 * a lifecycle owner and an activation bean and answers with a Boolean.
 */
package com.quaralia.ec.serviceprovider

import app.service.api2.Service2
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean

interface IECAuthorityServiceProvider : Service2 {

    /**
     * 配置权限策咯
     */
    fun provideAuthorityBeans(): Set<ECAuthorityStrategyBean>

    /**
     * 自定义权限控制
     */
    fun interceptCustomAuthorityActive(owner: LifecycleOwner, bean: ECAuthorityActiveBean): Boolean
}
