/*
 * Holds the third-party library delegators and hands them out. loadDelegators fills all five
 * fields from a provider looked up through ServiceLocator, and the getters pass each field through
 * ensureBound, which logs an error when it is missing. The getters can only return non-null after
 * loadDelegators has run and found a provider.
 */
package app.delegator

import app.common.AppContext
import app.logging.LogFormatter
import app.service2.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.delegators.IECThirdLibDelegatorServiceProvider
import app.logging.Logger

/**
 * 三方库委托者管理
 */
object DelegatorHub {
    /**
     * Each field stays null until loadDelegators runs, and stays null if the provider is missing
     * or returns null for it.
     */
    private var scanDelegator: ScanDelegator? = null
    private var imageEngineDelegator: ImageEngineDelegator? = null
    private var audioDelegator: AudioDelegator? = null
    private var locationDelegator: LocationDelegator? = null
    private var webSocketDelegator: WebSocketDelegator? = null

    /**
     * 校验委托实例
     */
    fun <T> ensureBound(delegator: T?): T? {
        // A missing delegator is logged and returned as null. A bound delegator is returned
        // unchanged with no side effect, so callers must still handle null.
        if (delegator == null) {
            val message = AppContext.getApplication().getString(R.string.ec_error_bind_delegator)
            Logger.tag("EC_ThirdLibDelegator").error(LogFormatter.format(message))
        }
        return delegator
    }

    internal fun getAudioDelegator(): AudioDelegator? {
        return ensureBound(audioDelegator)
    }

    internal fun getImageEngineDelegator(): ImageEngineDelegator? {
        return ensureBound(imageEngineDelegator)
    }

    internal fun getLocationDelegator(): LocationDelegator? {
        return ensureBound(locationDelegator)
    }

    internal fun getScanDelegator(): ScanDelegator? {
        return ensureBound(scanDelegator)
    }

    internal fun getWebSocketDelegator(): WebSocketDelegator? {
        return ensureBound(webSocketDelegator)
    }

    /**
     * 加载三方库委托者
     */
    internal fun loadDelegators() {
        // When no provider is found, every field is set to null, which overwrites any delegator
        // from an earlier load.
        val provider = ServiceLocator.findService(IECThirdLibDelegatorServiceProvider::class.java)
        scanDelegator = provider?.provideScanDelegator()
        imageEngineDelegator = provider?.provideImageEngineDelegator()
        audioDelegator = provider?.provideAudioDelegator()
        locationDelegator = provider?.provideLocationDelegator()
        webSocketDelegator = provider?.provideWebSocketDelegator()
    }
}
