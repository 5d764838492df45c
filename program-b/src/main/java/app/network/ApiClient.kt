/*
 * Builds and caches the single Retrofit implementation of AppletApi and applies per-call timeouts.
 * The first getApi call assembles an OkHttp client from logging, provider-supplied and timeout
 * interceptors, picks the base URL and creates the service; later calls return the cached one.
 * applyTimeout runs inside that client and reads the @Timeout annotation of whichever AppletApi
 * method issued the request.
 */
package app.network

import app.common.AppContext
import app.launcher.AppletLauncher
import app.service2.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.Retrofit
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

object ApiClient {

    /**
     * Both providers are looked up once, when the object is first used, and may be null; getApi
     * skips the provider steps when they are.
     */
    val networkProvider = ServiceLocator.findService(IECInternalNetworkServiceProvider::class.java)
    val commonInfoProvider = ServiceLocator.findService(IECInternalCommonInfoProvider::class.java)

    fun applyTimeout(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 从请求的 Invocation 标签上获取方法注解
        val invocation = request.tag(Invocation::class.java)
        // Retrofit sets the Invocation tag, so a request not created through AppletApi has no
        // method here and keeps the client's default timeouts.
        val method = invocation?.method()
        val timeout = method?.getAnnotation(Timeout::class.java)?.timeout

        // One value covers connect, read and write for this call only: getMpDetail's
        // @Timeout(3000) gives each phase 3000 ms.
        return if (timeout != null) {
            chain
                .withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                .proceed(request)
        } else {
            chain.proceed(request)
        }
    }

    private var apiService: AppletApi? = null

    /** The launcher reaches the client as ApiClient.instance.getApi(). */
    val instance: ApiClient
        get() = this

    /** Card launchers reach the service as ApiClient.api. */
    val api: AppletApi
        @JvmName("api") get() = getApi()

    fun getApi(): AppletApi {
        // The service is built lazily on the first call, stored in apiService and reused
        // afterwards.
        if (apiService == null) {
            apiService =
                Retrofit.Builder().run {
                    //construct
                    val okHttpClientBuilder = OkHttpClient().newBuilder()
                    okHttpClientBuilder.addInterceptor(LoggingInterceptor())

                    networkProvider?.let {
                        // Without a security parameter, the provider receives Pair(0, empty array)
                        // instead.
                        val securityService = commonInfoProvider?.getSecurityParam()
                        val interceptor =
                            it.provideExtraInterceptors(
                                securityService ?: Pair(0, arrayOf<String>()),
                                true
                            )
                        interceptor?.forEach { okHttpClientBuilder.addInterceptor(it) }
                    }

                    // This runs only in debug builds that have a provider trust manager; if SSL
                    // setup throws, the stack trace is printed and the client keeps its default
                    // socket factory.
                    if (AppContext.isDebug() && networkProvider?.provideTrustManager() != null) {
                        try {
                            val sslContext = SSLContext.getInstance("SSL")
                            sslContext.init(
                                null,
                                arrayOf(networkProvider?.provideTrustManager()),
                                SecureRandom()
                            )
                            okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    okHttpClientBuilder.addInterceptor(LoggingInterceptor())

                    // OkHttp runs application interceptors in the order they are added, so the
                    // timeout interceptor runs after all of those added above.
                    okHttpClientBuilder.addInterceptor(ApiClient::applyTimeout)

                    client(okHttpClientBuilder.build())
                    // A null or empty AppletLauncher.baseUrl falls back to the base URL string
                    // resource.
                    baseUrl(if ((AppletLauncher.baseUrl.isNullOrEmpty())) AppContext.application.getString(R.string.ec_applet_base_url) else AppletLauncher.baseUrl!!)
                    //factory
                    addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    //builder
                    build().create(AppletApi::class.java)
                }
        }
        return apiService!!
    }
}
