package com.quaralia.ec.serviceprovider

import app.service.api2.Service2
import androidx.lifecycle.LifecycleOwner

interface IECApiServiceProvider : Service2 {

    /**
     * 额外接口提供
     *
     * @param key 页面标识
     * @param owner 宿主生命周期拥有者
     * @return 接口全路径集合
     */
    fun provideExtraApiConfigs(key: String?, owner: LifecycleOwner): HashSet<String>
}
