/*
 * Service contract that hands out a Navigator through getDelegator.
 */
package com.quaralia.valvirio.service.provider

import app.router2.Navigator
import app.service.api2.Service2

/**
 * 代理服务
 *
 */
interface IWplDelegatorServiceProvider : Service2 {
    fun getDelegator(): Navigator
}
