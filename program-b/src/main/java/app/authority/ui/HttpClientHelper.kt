package app.authority.ui

import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.google.gson.JsonObject
import app.network.LoggingInterceptor
import app.service.ServiceLocator
import java.util.concurrent.TimeUnit
import k.b0
import k.d0
import k.g0
import k.i0
import k.o_2
import k.y

internal object HttpClientHelper {

  private val httpClient: d0
  private val infoProvider: IECInternalCommonInfoProvider? =
    ServiceLocator.getService(IECInternalCommonInfoProvider::class.java)

  /**
   * Timeouts are 20 s for connect and 30 s for the other two; the pool keeps 5 idle connections
   * for 1 s.
   */
  init {
    // 超时设置与连接池
    httpClient = d0.b().apply {
      c(20L, TimeUnit.SECONDS)
      i(30L, TimeUnit.SECONDS)
      l(30L, TimeUnit.SECONDS)
      d(o_2(5, 1L, TimeUnit.SECONDS))
    }.b()
  }

  @JvmStatic
  fun resolveMediaType(headers: JsonObject?, defaultMediaType: b0): b0 {
    if (headers == null) {
      return defaultMediaType
    }
    // Without a Content-Type header, or one that does not parse, the default type is used.
    val contentTypeStr = headers.get("Content-Type")?.asString ?: ""
    return b0.d(contentTypeStr) ?: defaultMediaType
  }


  /**
   * Runs the call synchronously and must not run on the main thread; the body, status code and
   * headers are returned as JSON.
   */
  fun execute2(headers: JsonObject?, requestBuilder: g0.a): JsonObject {

    val headerBuilder = y.a()
    // Set first, so a caller's own Authorization header replaces it; empty header values are
    // skipped.
    headerBuilder.g("Authorization", buildAuthHeader())

    headers?.let { mapHeaders ->
      mapHeaders.keySet().forEach {
        val value = mapHeaders.get(it)?.asString ?: ""
        if (value.isNotEmpty()) {
          headerBuilder.g(it, value)
        }
      }
    }
    requestBuilder.e(headerBuilder.e())
    val request = requestBuilder.b()
    // Each call builds a client from the shared one, so pool and timeouts are shared while the
    // logging interceptor is added per request.
    val mClient = httpClient.s().apply {
      a(LoggingInterceptor())
    }.b()
    val response: i0 = mClient.a(request).execute()
    return JsonObject().apply {
      addProperty("data", response.a()?.B() ?: "")
      addProperty("statusCode", response.f())
      addProperty("header", response.m().toString())
    }
  }

  private fun buildAuthHeader(): String {
    // With no provider or token the header is "Bearer " with nothing after it.
    val token = infoProvider?.token?.optString("access_token") ?: ""
    return "Bearer $token"
  }
}
