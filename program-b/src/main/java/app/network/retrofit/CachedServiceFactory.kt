/*
 * Builds Retrofit service proxies and reuses the OkHttp clients and Retrofit instances behind them
 * through two string-keyed maps. A public create method first makes sure a client exists under a
 * key of the form "secureOnly_param". getServiceForKey then finds or builds the Retrofit for
 * "baseUrl_clientKey" and creates the proxy from it. createService and createServiceWithParam use
 * clients built with secureOnly false, while the two secure methods use true. Any failure gives
 * null instead of throwing, and nothing in this class removes cache entries.
 */
package app.network.retrofit

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import app.service2.ServiceLocator
import d.j.g.client.converter.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 带缓存的Retrofit Service工厂
 */
open class CachedServiceFactory : ServiceFactory {
    val clientCache: MutableMap<String, OkHttpClient> = HashMap()

    val retrofitCache = HashMap<String, Retrofit>()

    /**
     * Uses the provider's current security parameter on a client built with secureOnly false.
     */
    override fun <T> createService(baseUrl: String, c: Class<*>): T? {
        return createServiceWithParam(
            baseUrl,
            c,
            ServiceLocator.getService(ICommonInfoProvider::class.java).getSecurityParam()
        )
    }

    /**
     * Despite the name, this goes through createSecureService, so the client is built with
     * secureOnly true.
     */
    public override fun <T> createServiceWithDefaultParam(baseUrl: String, c: Class<*>): T? {
        return createSecureService(
            baseUrl,
            c,
            ServiceLocator.getService(ICommonInfoProvider::class.java).getSecurityParam()
        )
    }

    override fun <T> createServiceWithParam(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        // A null parameter yields null here, as in createSecureService.
        return getServiceForKey(baseUrl, c, param?.let { getClientKey(it) })
    }

    open fun <T> createSecureService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        return getServiceForKey(baseUrl, c, getSecureClientKey(param))
    }

    /**
     * Returns null for an empty URL, an empty key, or a key with no cached client. It prints and
     * swallows any exception, for example when Retrofit rejects the base URL. The cast to T is
     * unchecked.
     */
    fun <T> getServiceForKey(baseUrl: String?, c: Class<*>, key: String?): T? {
        try {
            if (baseUrl.isNullOrEmpty()) {
                return null
            }
            if (key.isNullOrEmpty()) {
                return null
            }
            // The key must already be registered by getOrCreateClient, because this method never
            // builds a client.
            if (clientCache[key] == null) {
                return null
            }

            val retrofitKey = getOrCreateRetrofit(baseUrl, key)

            val retrofit = retrofitCache[retrofitKey]
                ?: throw Exception("instance of retrofit is Uninstantiated (null)")
            return retrofit.create(c) as T?
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun getClientKey(param: SecurityParam): String? {
        return getOrCreateClient(param, false)
    }

    /**
     * Parameters with equal toString share one client. The check inside the lock stops two threads
     * from both building a client for the same key.
     */
    private fun getOrCreateClient(param: SecurityParam?, secureOnly: Boolean): String? {
        val key = (secureOnly.toString() + "_" + param.toString())
        if (null == clientCache[key]) {
            synchronized(clientCache) {
                if (null == clientCache[key]) {
                    val client = OkHttpClientManager.clientBuilderFactory
                        .createClientBuilder(param, secureOnly).build()
                    clientCache[key] = client
                }
            }
        }
        return key
    }

    private fun getSecureClientKey(param: SecurityParam?): String? {
        if (param == null) {
            return null
        }
        return getOrCreateClient(param, true)
    }

    /**
     * A base URL B with client key "false_P" gives the key "B_false_P". The method returns this
     * key rather than the Retrofit instance, so callers read it back from retrofitCache.
     */
    fun getOrCreateRetrofit(baseUrl: String, okHttpClientKey: String): String {
        val key = "${baseUrl}_${okHttpClientKey}"
        if (null == retrofitCache[key]) {
            synchronized(retrofitCache) {
                if (null == retrofitCache[key]) {
                    // The Gson converter and the RxJava2 adapter let service methods return parsed
                    // models wrapped in Rx types.
                    val retrofit = Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(clientCache[okHttpClientKey])
                        .addConverterFactory(GsonConverterFactory.createDefault())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                    retrofitCache[key] = retrofit
                }
            }
        }
        return key
    }
}
