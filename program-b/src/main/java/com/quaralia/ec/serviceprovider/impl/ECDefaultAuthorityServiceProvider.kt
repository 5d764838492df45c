/*
 * Supplies a no-op authority provider: it adds no strategy beans and declines every custom
 * authority activation, leaving that handling elsewhere.
 */
package com.quaralia.ec.serviceprovider.impl

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider

import java.util.HashSet

/**
 * 默认权限服务提供者。
 *
 * 不提供任何额外权限策略（返回空集合），也不拦截自定义权限激活（返回 `false`）。
 */
class ECDefaultAuthorityServiceProvider : IECAuthorityServiceProvider {
    override fun provideAuthorityBeans(): Set<ECAuthorityStrategyBean> {
        // A new set is built on each call, so no caller shares an empty set with another.
        return HashSet()
    }

    override fun interceptCustomAuthorityActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECAuthorityActiveBean,
    ): Boolean {
        return false
    }
}
