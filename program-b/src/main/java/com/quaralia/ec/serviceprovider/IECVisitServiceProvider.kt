package com.quaralia.ec.serviceprovider

import app.service.api.Service2
import c.n.p
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean

interface IECVisitServiceProvider : Service2 {

    /**
     * 提供访客权限检测类型
     */
    fun provideCurrentVisitType(owner: p): String

    /**
     * 返回单页自定义的访客控制
     */
    fun interceptCustomVisitTypeActive(owner: p, bean: ECVisitCheckActiveBean): Boolean
}
