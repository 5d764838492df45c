/*
 * Implements X509TrustManager with client and server checks that return without throwing, so every
 * chain passes, and with an empty list of accepted issuers.
 */
package com.quaralia.workarea.ybs.service.impl

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class TrustAllManager: X509TrustManager {
    override fun checkClientTrusted(
        certificates: Array<out X509Certificate?>?,
        authType: String?
    ) {
    }

    override fun checkServerTrusted(
        certificates: Array<out X509Certificate?>?,
        authType: String?
    ) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }

}
