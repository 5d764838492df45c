/*
 * Logs each HTTP exchange through Timber: method, URL, headers and URL-decoded body before the
 * call, then status, elapsed milliseconds and body after it. Both logging blocks lock on the
 * class, so the lines from concurrent calls do not interleave within a block. The response is
 * passed back unchanged.
 */
package app.network

import app.logging.LogFormatter
import com.google.gson.JsonObject
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.URLDecoder

/**
 * 日志拦截器
 */
class LoggingInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var `__decoded` = ""

        val request = chain.request()
        // These are wall-clock milliseconds; the difference with endNs is logged as the request
        // time.
        val startNs = System.currentTimeMillis()

        //请求部分
        synchronized(LoggingInterceptor::class.java) {
            timber.log.Timber.tag("EC_HttpRequest").i(LogFormatter.format(request.method() + " ===> " + request.url().toString()))
            val headers = JsonObject()
            for (name in request.headers().names()) headers.addProperty(name, request.header(name))
            timber.log.Timber.tag("EC_HttpRequest").v(LogFormatter.format(headers))
            if (request.body() != null) {
                try {
                    val buffer = okio.Buffer()
                    val requestBody = request.body()
                    requestBody!!.writeTo(buffer)
                    try {
                        // Form bodies arrive percent-encoded, and decoding them as UTF-8 makes the
                        // params value readable in the log.
                        `__decoded` = URLDecoder.decode(buffer.readUtf8(), "utf-8")
                    } catch (e: Exception) {
                        `__decoded` = buffer.readUtf8()
                    }
                    timber.log.Timber.tag("EC_HttpRequest").d(LogFormatter.formatBody(`__decoded`))
                } catch (e: IOException) {
                    timber.log.Timber.tag("EC_HttpRequest").e(LogFormatter.format(e))
                }
            }
        }

        /** 真正访问响应 */
        val response = chain.proceed(request)
        val endNs = System.currentTimeMillis()

        // peekBody copies at most 1024 * 1024 = 1,048,576 bytes without consuming the original
        // stream, so Retrofit can still read the returned response.
        val copy = response.peekBody(1024 * 1024)

        synchronized(LoggingInterceptor::class.java) {
            //响应部分
            timber.log.Timber.tag("EC_HttpResponse").i(
                LogFormatter.format(
                    response.request().method() + "\t" + response.code() + " <=== " + response.request().url().toString() + "\r\n" +
                            "time: " + (endNs - startNs) + "ms"
                )
            )
            timber.log.Timber.tag("EC_HttpResponse").d(LogFormatter.formatBody(copy.string()))

        }

        return response
    }
}
