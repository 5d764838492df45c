package app.network.retrofit

import android.text.TextUtils
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import app.service2.ServiceLocator
import d.j.g.client.converter.GsonConverterFactory
import k.d0
import n.u
import n.z.a.h_2

/**
 * SimpleServiceFactory
 *
 * 简单的Retrofit Service工厂
 */
open class SimpleServiceFactory : ServiceFactory {
    override fun <T> createService(baseUrl: String, c: Class<*>): T? {
        return createServiceWithParam(
            baseUrl,
            c,
            ServiceLocator.getService(ICommonInfoProvider::class.java).getSecurityParam()
        )
    }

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
            newClientBuilder(param).b()
        )
    }

    /**
     * Same as createServiceWithParam but builds the client with secureOnly set to true.
     */
    open fun <T> createSecureService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        val client = newClient(param)
        return buildService(baseUrl, c, client)
    }

    private fun newClientBuilder(param: SecurityParam?): d0.b {
        return OkHttpClientManager.clientBuilderFactory.createClientBuilder(param, false)
    }

    private fun newClient(param: SecurityParam?): d0 {
        return OkHttpClientManager.clientBuilderFactory.createClientBuilder(param, true).b()
    }

    fun <T> buildService(baseUrl: String, c: Class<*>, client: d0?): T? {
        try {
            // Empty base URL returns null instead of letting the builder throw.
            if (TextUtils.isEmpty(baseUrl)) {
                return null
            }
            if (client == null) {
                return null
            }
            val retrofit = u.b()
                .c(baseUrl)
                .g(client)
                .b(GsonConverterFactory.createDefault())
                .a(h_2.d())
                .e()
            return retrofit.b(c) as T?
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
