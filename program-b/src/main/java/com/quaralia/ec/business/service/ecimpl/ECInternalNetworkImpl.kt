/*
 * Forwards the EC network hooks to an INetworkProvider found once through ServiceLocator at
 * construction. The trust manager, hostname verifier and interceptors come back null when that
 * provider is missing, while handleException returns an ApiException(-1) in that case, and also
 * whenever the provider returns null.
 */
package com.quaralia.ec.business.service.ecimpl

import app.error.ApiException
import app.service2.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import com.quaralia.platform.service.providers.INetworkProvider
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

class ECInternalNetworkImpl : IECInternalNetworkServiceProvider {

    @JvmField
    val networkServiceProvider: INetworkProvider? =
        ServiceLocator.findService(INetworkProvider::class.java)

    override fun provideTrustManager(): X509TrustManager? {
        return networkServiceProvider?.provideTrustManager()
    }

    override fun provideHostnameVerifier(): HostnameVerifier? {
        return networkServiceProvider?.provideHostnameVerifier()
    }

    override fun handleException(throwable: Throwable?): java.lang.Exception {
        return networkServiceProvider?.handleException(throwable) ?: ApiException(-1)
    }

    override fun provideExtraInterceptors(
        securityParam: Pair<Int, Array<String>>,
        isUploadApi: Boolean
    ): List<Interceptor>? {
        // Converts the Pair into the SecurityParam that createInterceptors expects: first as the
        // security type, second as the parameter array; isUploadApi is passed on unchanged.
        return networkServiceProvider?.createInterceptors(
            SecurityParam(
                securityParam.first,
                securityParam.second
            ), isUploadApi
        )
    }

}
