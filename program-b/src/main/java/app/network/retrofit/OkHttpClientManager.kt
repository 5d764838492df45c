/*
 * Holds the shared state for building OkHttp clients: a replaceable builder factory, an app-wide
 * interceptor list and the per-host cookie map used by CookieStoreJar. The default factory sets
 * cookies, timeouts and TLS, an optional hostname verifier, a small connection pool and
 * interceptors in a fixed order. CachedServiceFactory calls this factory only when it has no
 * cached client for a key.
 */
package app.network.retrofit

import okhttp3.logging.HttpLoggingInterceptor
import app.net.SslUtils
import app.service2.ServiceLocator
import d.j.g.client.net.LoggingInterceptor
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.INetworkProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ConnectionPool
import okhttp3.Cookie
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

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
     * These are added to every client built afterwards. Clients that are already cached keep the
     * set they were built with.
     */
    val appInterceptors = ArrayList<Interceptor>()

    val cookieStore = HashMap<String, List<Cookie>>()

    /**
     * 创建OkHttpClient.Builder
     */
    @JvmStatic
    var clientBuilderFactory: ClientBuilderFactory = object : ClientBuilderFactory {

        override fun createClientBuilder(param: SecurityParam?, secureOnly: Boolean): OkHttpClient.Builder {
            val client = OkHttpClient().newBuilder()
            client.cookieJar(CookieStoreJar())

            client.connectTimeout(20, TimeUnit.SECONDS)
            client.readTimeout(30, TimeUnit.SECONDS)
            // When the network provider returns a trust manager, it backs a fresh TLS context.
            // Otherwise SslUtils supplies both the socket factory and the trust manager.
            val providedTrustManager = networkProvider.provideTrustManager()
            if (providedTrustManager != null) {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf(providedTrustManager), null)
                client.sslSocketFactory(
                    sslContext.socketFactory,
                    providedTrustManager
                )
            } else {
                client.sslSocketFactory(
                    SslUtils.createSslSocketFactory(),
                    SslUtils.getTrustManager()
                )
            }
            val hostnameVerifier = networkProvider.provideHostnameVerifier()
            if (hostnameVerifier != null) {
                client.hostnameVerifier(hostnameVerifier)
            }
            // The pool keeps at most 5 idle connections and evicts each one after 1 second idle.
            client.connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))
            // Interceptors run in the order they are added. That order is LoggingInterceptor, then
            // body logging when NEED_LOG is set, then the provider's interceptors for this param
            // and secureOnly, then appInterceptors.
            client.addInterceptor(LoggingInterceptor())
            if (SimpleRequest.NEED_LOG) {
                val logInterceptor = HttpLoggingInterceptor()
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                client.addInterceptor(logInterceptor)
            }
            val list: List<Interceptor>? =
                networkProvider.createInterceptors(param, secureOnly)
            // A null or empty provider list adds nothing.
            if (!list.isNullOrEmpty()) {
                for (interceptor in list) {
                    client.addInterceptor(interceptor)
                }
            }
            for (interceptor in appInterceptors) {
                client.addInterceptor(interceptor)
            }
            return client
        }

    }


    /**
     * This is a case-insensitive substring test. A URL path such as "/GetAppParams?x=1" lowercases
     * to contain "getappparams", so it returns true.
     */
    fun isParamsUrl(url: String): Boolean {
        val lowerUrl = url.lowercase(Locale.ROOT)
        return (lowerUrl.contains("getappparams") || lowerUrl.contains("appstartparams"))
    }


}
