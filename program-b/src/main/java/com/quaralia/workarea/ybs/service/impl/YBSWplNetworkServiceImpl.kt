/*
 * Supplies a TrustAllManager as the trust manager only when AppContext.debugMode is set, and null
 * otherwise.
 */
package com.quaralia.workarea.ybs.service.impl

import app.common.AppContext
import com.quaralia.valvirio.service.impl.WplNetworkServiceImpl
import javax.net.ssl.X509TrustManager

class YBSWplNetworkServiceImpl: WplNetworkServiceImpl() {
    override fun provideTrustManager(): X509TrustManager? {
        return if (AppContext.debugMode) TrustAllManager() else null
    }
}
