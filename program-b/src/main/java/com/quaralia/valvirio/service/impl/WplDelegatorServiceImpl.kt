/*
 * Supplies navigation by returning a new NavigatorImpl on each getDelegator call, without keeping
 * any shared instance.
 */
package com.quaralia.valvirio.service.impl

import app.router2.Navigator
import app.router2.NavigatorImpl
import com.quaralia.valvirio.service.provider.IWplDelegatorServiceProvider

/**
 * 导航中枢
 */
class WplDelegatorServiceImpl : IWplDelegatorServiceProvider {

    override fun getDelegator(): Navigator {
        return NavigatorImpl()
    }
}
