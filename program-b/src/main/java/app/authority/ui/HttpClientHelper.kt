/*
 * Keeps one shared OkHttp client with fixed timeouts and a small connection pool, and runs
 * blocking requests through it. execute2 fills the caller's request builder with a bearer
 * Authorization header plus any non-empty caller headers. It then runs the request on a per-call
 * client that adds a logging interceptor. The body text, status code and header dump come back in
 * a JsonObject. resolveMediaType reads the Content-Type entry from the same header object.
 */
package app.authority.ui

import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.google.gson.JsonObject
import app.network.LoggingInterceptor
import app.service2.ServiceLocator
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ConnectionPool
import okhttp3.Headers

internal object HttpClientHelper {

  private val httpClient: OkHttpClient
  /**
   * Looked up once, when the object initialises; with no provider the token is empty.
   */
  private val infoProvider: IECInternalCommonInfoProvider? =
    ServiceLocator.findService(IECInternalCommonInfoProvider::class.java)

  init {
    // 超时设置与连接池
    httpClient = OkHttpClient.Builder().apply {
      connectTimeout(20L, TimeUnit.SECONDS)
      readTimeout(30L, TimeUnit.SECONDS)
      writeTimeout(30L, TimeUnit.SECONDS)
      connectionPool(ConnectionPool(5, 1L, TimeUnit.SECONDS))
    }.build()
  }

  @JvmStatic
  fun resolveMediaType(headers: JsonObject?, defaultMediaType: MediaType): MediaType {
    if (headers == null) {
      return defaultMediaType
    }
    // If the entry is absent or MediaType.parse rejects it, the default is returned.
    val contentTypeStr = headers.get("Content-Type")?.asString ?: ""
    return MediaType.parse(contentTypeStr) ?: defaultMediaType
  }


  fun execute2(headers: JsonObject?, requestBuilder: Request.Builder): JsonObject {

    val headerBuilder = Headers.Builder()
    // set replaces any earlier value, so a caller-supplied Authorization entry overrides this
    // token header.
    headerBuilder.set("Authorization", buildAuthHeader())

    headers?.let { mapHeaders ->
      mapHeaders.keySet().forEach {
        val value = mapHeaders.get(it)?.asString ?: ""
        if (value.isNotEmpty()) {
          headerBuilder.set(it, value)
        }
      }
    }
    requestBuilder.headers(headerBuilder.build())
    val request = requestBuilder.build()
    // newBuilder shares the pool and timeouts of httpClient but adds the interceptor only to this
    // call's client.
    val mClient = httpClient.newBuilder().apply {
      addInterceptor(LoggingInterceptor())
    }.build()
    // execute blocks the calling thread and throws on network failure, while non-2xx codes are
    // returned as data.
    val response: Response = mClient.newCall(request).execute()
    return JsonObject().apply {
      addProperty("data", response.body()?.string() ?: "")
      addProperty("statusCode", response.code())
      addProperty("header", response.headers().toString())
    }
  }

  private fun buildAuthHeader(): String {
    val token = infoProvider?.getToken()?.optString("access_token") ?: ""
    return "Bearer $token"
  }
}
