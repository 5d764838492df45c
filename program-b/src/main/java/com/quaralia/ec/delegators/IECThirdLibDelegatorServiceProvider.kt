/*
 * Declares a service that hands out delegators for scanning, location, audio, web sockets and
 * image loading. The five methods are independent, share no state and need no call order.
 */
package com.quaralia.ec.delegators

import app.delegator.AudioDelegator
import app.delegator.ImageEngineDelegator
import app.delegator.LocationDelegator
import app.delegator.ScanDelegator
import app.delegator.WebSocketDelegator
import app.service.api2.Service2

interface IECThirdLibDelegatorServiceProvider : Service2 {

    /**
     * 提供 [ScanDelegator]
     *
     * 可空
     */
    fun provideScanDelegator(): ScanDelegator?

    /**
     * 提供 [LocationDelegator]
     *
     * 可空
     */
    fun provideLocationDelegator(): LocationDelegator?

    /**
     * 提供 [AudioDelegator]
     *
     * 可空
     */
    fun provideAudioDelegator(): AudioDelegator?

    /**
     * 提供 [WebSocketDelegator]
     *
     * 可空
     */
    fun provideWebSocketDelegator(): WebSocketDelegator?

    /**
     * 提供 [ImageEngineDelegator]
     *
     * 可空
     */
    fun provideImageEngineDelegator(): ImageEngineDelegator?
}
