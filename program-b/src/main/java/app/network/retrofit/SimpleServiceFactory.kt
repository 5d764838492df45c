/*
 * Builds Retrofit service proxies on demand, with no caching. Each entry point asks
 * OkHttpClientManager's current clientBuilderFactory for a builder: secureOnly is false on the
 * plain path and true on the secure path. buildService then wraps the client in a Retrofit with a
 * Gson converter and an RxJava2 call adapter. The two entry points without a parameter take it
 * from ICommonInfoProvider through ServiceLocator. Failures come back as null rather than as
 * exceptions.
 */
package app.network.retrofit

import android.text.TextUtils
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import app.service2.ServiceLocator
import d.j.g.client.converter.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * SimpleServiceFactory
 *
 * 简单的Retrofit Service工厂
 */
open class SimpleServiceFactory : ServiceFactory {
    /**
     * Plain path: the provider's security parameter goes to createServiceWithParam, so the client
     * is built with secureOnly false.
     */
    override fun <T> createService(baseUrl: String, c: Class<*>): T? {
        return createServiceWithParam(
            baseUrl,
            c,
            ServiceLocator.getService(ICommonInfoProvider::class.java).getSecurityParam()
        )
    }

    /**
     * Secure path: it takes the same provider parameter but goes through createSecureService, so
     * the builder is created with secureOnly true.
     */
    override fun <T> createServiceWithDefaultParam(baseUrl: String, c: Class<*>): T? {
        return createSecureService(
            baseUrl,
            c,
            ServiceLocator.getService(ICommonInfoProvider::class.java).getSecurityParam()
        )
    }

    /**
     * Every call builds a new client and Retrofit, with no caching, so repeated calls do not share
     * connections.
     */
    override fun <T> createServiceWithParam(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        return buildService(
            baseUrl,
            c,
            newClientBuilder(param).build()
        )
    }

    /**
     * Same as createServiceWithParam but builds the client with secureOnly set to true.
     */
    open fun <T> createSecureService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        val client = newClient(param)
        return buildService(baseUrl, c, client)
    }

    /**
     * A null param is passed on to the builder factory as it is, unlike CachedServiceFactory,
     * which returns null for a null parameter.
     */
    private fun newClientBuilder(param: SecurityParam?): OkHttpClient.Builder {
        return OkHttpClientManager.clientBuilderFactory.createClientBuilder(param, false)
    }

    private fun newClient(param: SecurityParam?): OkHttpClient {
        return OkHttpClientManager.clientBuilderFactory.createClientBuilder(param, true).build()
    }

    fun <T> buildService(baseUrl: String, c: Class<*>, client: OkHttpClient?): T? {
        try {
            // Empty base URL returns null instead of letting the builder throw.
            if (TextUtils.isEmpty(baseUrl)) {
                return null
            }
            if (client == null) {
                return null
            }
            // Any exception from the builder or from create, such as a malformed base URL or a
            // class that is not an interface, is printed and turned into a null result.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            // The cast to T is unchecked. If T does not match c, the ClassCastException appears
            // where the caller uses the result, not here.
            return retrofit.create(c) as T?
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
