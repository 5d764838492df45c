/*
 * Declares the network hooks a provider supplies: a TLS hostname verifier and trust manager,
 * OkHttp interceptors built from security parameters and a logging flag, and mapping of throwables
 * to ApiException.
 */
package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam

import app.error.ApiException
import app.service.api2.Service2

import okhttp3.Interceptor

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

/**
 * 网络层基础实现类
 * */
interface INetworkProvider: Service2 {
    fun provideHostnameVerifier(): HostnameVerifier?
    fun provideTrustManager(): X509TrustManager?
    fun createInterceptors(securityParam: SecurityParam?, isLoggingEnabled: Boolean): List<Interceptor>
    fun handleException(throwable: Throwable?): ApiException?
}
