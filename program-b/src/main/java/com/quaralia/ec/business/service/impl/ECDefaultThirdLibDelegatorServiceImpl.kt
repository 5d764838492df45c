/*
 * Supplies the default delegators for audio, image loading, location, scanning and WebSocket, each
 * backed by one bridge or loader class. Every provide method builds a new object on each call, so
 * no state is kept or shared between calls.
 */
package com.quaralia.ec.business.service.impl

import app.delegator.AudioDelegator
import app.delegator.ImageEngineDelegator
import app.delegator.LocationDelegator
import app.delegator.ScanDelegator
import app.delegator.WebSocketDelegator
import app.bridge2.AddressBridge
import app.bridge2.ECDefaultAudioDelegator
import app.bridge2.GlideImageLoader
import app.bridge2.LocationBridge
import app.bridge2.SocketBridge
import com.quaralia.ec.delegators.IECThirdLibDelegatorServiceProvider

class ECDefaultThirdLibDelegatorServiceImpl : IECThirdLibDelegatorServiceProvider {
    override fun provideAudioDelegator(): AudioDelegator {
        return ECDefaultAudioDelegator()
    }

    override fun provideImageEngineDelegator(): ImageEngineDelegator {
        return GlideImageLoader()
    }

    override fun provideLocationDelegator(): LocationDelegator {
        return LocationBridge()
    }

    /**
     * Scanning is handled by AddressBridge, not a dedicated scan class, so replacing it changes
     * scan behaviour.
     */
    override fun provideScanDelegator(): ScanDelegator {
        return AddressBridge()
    }

    override fun provideWebSocketDelegator(): WebSocketDelegator {
        // Each call returns a separate SocketBridge, so a caller that wants to reuse one instance
        // has to keep the returned object itself.
        return SocketBridge()
    }
}
