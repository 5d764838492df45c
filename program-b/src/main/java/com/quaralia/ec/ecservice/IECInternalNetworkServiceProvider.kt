/*
 * Supplies the TLS trust manager, hostname verifier and extra OkHttp interceptors used to build an
 * HTTP client, and maps throwables to exceptions. Each method may return null.
 */
package com.quaralia.ec.ecservice

import app.service.api2.Service2
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

interface IECInternalNetworkServiceProvider : Service2 {

    fun provideTrustManager(): X509TrustManager?

    fun provideHostnameVerifier(): HostnameVerifier?

    fun provideExtraInterceptors(
        securityParam: Pair<Int, Array<String>>,
        isLocalNotifyEnable: Boolean
    ): List<Interceptor>?

    fun handleException(throwable: Throwable?): Exception?

}
