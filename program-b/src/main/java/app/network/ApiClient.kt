package app.network

import app.common.AppContext
import app.launcher.AppletLauncher
import app.service.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import k.a0
import k.d0
import k.i0
import n.l_2
import n.u
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

object ApiClient {

    /**
     * Either provider may be null; every use below checks for that with a safe call.
     */
    val networkProvider = ServiceLocator.getService(IECInternalNetworkServiceProvider::class.java)
    val commonInfoProvider = ServiceLocator.getService(IECInternalCommonInfoProvider::class.java)

    fun applyTimeout(chain: a0.a): i0 {
        val request = chain.G()

        // 从请求的 Invocation 标签上获取方法注解
        val invocation = request.h(l_2::class.java)
        val method = invocation?.a()
        val timeout = method?.getAnnotation(Timeout::class.java)?.timeout

        return if (timeout != null) {
            chain
                .e(timeout, TimeUnit.MILLISECONDS)
                .f(timeout, TimeUnit.MILLISECONDS)
                .b(timeout, TimeUnit.MILLISECONDS)
                .h(request)
        } else {
            chain.h(request)
        }
    }

    /**
     * Lazily built and cached; the null check is not synchronized, so two first calls at once may
     * each build a client.
     */
    private var apiService: AppletApi? = null

    fun getApi(): AppletApi {
        if (apiService == null) {
            apiService =
                u.b().run {
                    //construct
                    val okHttpClientBuilder = d0().s()
                    // A logger is added both before and after the provider's extra interceptors,
                    // so a request is logged once as built here and once after those interceptors
                    // change it.
                    okHttpClientBuilder.a(LoggingInterceptor())

                    networkProvider?.let {
                        val securityService = commonInfoProvider?.getSecurityParam()
                        val interceptor =
                            it.provideExtraInterceptors(
                                securityService ?: Pair(0, arrayOf<String>()),
                                true
                            )
                        interceptor?.forEach { okHttpClientBuilder.a(it) }
                    }

                    // The provided trust manager replaces the default socket factory only in debug
                    // builds; a failure there is printed and the default is kept.
                    if (AppContext.isDebug() && networkProvider?.provideTrustManager() != null) {
                        try {
                            val sslContext = SSLContext.getInstance("SSL")
                            sslContext.init(
                                null,
                                arrayOf(networkProvider?.provideTrustManager()),
                                SecureRandom()
                            )
                            okHttpClientBuilder.j(sslContext.getSocketFactory())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    okHttpClientBuilder.a(LoggingInterceptor())

                    // Added last so the timeout is read from the request's Invocation tag right
                    // before the call.
                    okHttpClientBuilder.a(ApiClient::applyTimeout)

                    g(okHttpClientBuilder.b())
                    // An empty or null launcher base URL falls back to the string resource.
                    c(if ((AppletLauncher.baseUrl.isNullOrEmpty())) AppContext.application.getString(R.string.ec_applet_base_url) else AppletLauncher.baseUrl!!)
                    //factory
                    b(n.a0.a.a.f())
                    //builder
                    e().b(AppletApi::class.java)
                }
        }
        return apiService!!
    }
}
