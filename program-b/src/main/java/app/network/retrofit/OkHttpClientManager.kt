package app.network.retrofit

import app.network.HttpLogInterceptor
import app.net.SslUtils
import app.service2.ServiceLocator
import d.j.g.client.net.LoggingInterceptor
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.INetworkProvider
import k.a0
import k.d0
import k.o_2
import k.q
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * OkHttpClient创建管理器
 */
/**
 * http client管理
 */
object OkHttpClientManager {
    private val networkProvider =
        ServiceLocator.getService(INetworkProvider::class.java)
    /**
     * Application interceptors added here apply only to clients built after the addition, and are
     * added after provider interceptors.
     */
    val appInterceptors = ArrayList<a0>()

    /**
     * Shared by every client; holds the latest cookie list per host, with no expiry or path
     * handling.
     */
    val cookieStore = HashMap<String, List<q>>()

    /**
     * 创建OkHttpClient.Builder
     */
    @JvmStatic
    var clientBuilderFactory: ClientBuilderFactory = object : ClientBuilderFactory {

        // Each call returns a fresh builder; timeouts are 20 s connect and 30 s read.
        override fun createClientBuilder(param: SecurityParam?, secureOnly: Boolean): d0.b {
            val client = d0().s()
            client.e(CookieStoreJar())

            client.c(20, TimeUnit.SECONDS)
            client.i(30, TimeUnit.SECONDS)
            // A provider trust manager takes precedence over the default from SslUtils.
            if (networkProvider.provideTrustManager() != null) {
                client.k(
                    SslUtils.createSslSocketFactory(),
                    networkProvider.provideTrustManager()!!
                )
            } else {
                client.k(
                    SslUtils.createSslSocketFactory(),
                    SslUtils.getTrustManager()
                )
            }
            val hostnameVerifier = networkProvider.provideHostnameVerifier()
            if (hostnameVerifier != null) {
                client.g(hostnameVerifier)
            }
            // Connection pool of 5 idle connections kept for 1 second.
            client.d(o_2(5, 1, TimeUnit.SECONDS))
            client.a(LoggingInterceptor())
            // Body-level logging is added only when NEED_LOG is set.
            if (SimpleRequest.NEED_LOG) {
                val logInterceptor = HttpLogInterceptor()
                logInterceptor.setLevel(HttpLogInterceptor.Level.BODY)
                client.a(logInterceptor)
            }
            val list: List<a0>? =
                networkProvider.createInterceptors(param, secureOnly)
            if (!list.isNullOrEmpty()) {
                for (interceptor in list) {
                    client.a(interceptor)
                }
            }
            for (interceptor in appInterceptors) {
                client.a(interceptor)
            }
            return client
        }

    }


    /**
     * Case-insensitive substring match on the URL.
     */
    fun isParamsUrl(url: String): Boolean {
        val lowerUrl = url.toLowerCase(Locale.ROOT)
        return (lowerUrl.contains("getappparams") || lowerUrl.contains("appstartparams"))
    }


}
