package app.network

import app.logging.LogFormatter
import com.google.gson.JsonObject
import k.a0
import k.i0
import java.io.IOException
import java.net.URLDecoder

/**
 * 日志拦截器
 */
class LoggingInterceptor: a0 {
    /**
     * Request and response logging each run inside a lock on the class object, so lines from
     * concurrent calls are not interleaved; the network call itself runs outside the lock.
     */
    override fun a(chain: a0.a): i0 {
        var `__decoded` = ""

        val request = chain.G()
        // Despite the name, this is wall-clock milliseconds, matching the "ms" in the logged time.
        val startNs = System.currentTimeMillis()

        //请求部分
        synchronized(LoggingInterceptor::class.java) {
            o.a.a.c("EC_HttpRequest").f(LogFormatter.format(request.f() + " ===> " + request.i().toString()))
            val headers = JsonObject()
            for (name in request.d().f()) headers.addProperty(name, request.c(name))
            o.a.a.c("EC_HttpRequest").k(LogFormatter.format(headers))
            if (request.a() != null) {
                try {
                    val buffer = l.c_2()
                    val requestBody = request.a()
                    requestBody!!.j(buffer)
                    try {
                        // If decoding throws, the buffer has already been read, so the fallback
                        // read may yield an empty string rather than the raw body.
                        `__decoded` = URLDecoder.decode(buffer.readUtf8(), "utf-8")
                    } catch (e: Exception) {
                        `__decoded` = buffer.readUtf8()
                    }
                    o.a.a.c("EC_HttpRequest").a(LogFormatter.formatBody(`__decoded`))
                } catch (e: IOException) {
                    o.a.a.c("EC_HttpRequest").b(LogFormatter.format(e))
                }
            }
        }

        /** 真正访问响应 */
        val response = chain.h(request)
        val endNs = System.currentTimeMillis()

        // The body is logged from a copy capped at 1024 * 1024 = 1048576 bytes, so the response
        // returned to the caller keeps its unread body.
        val copy = response.B(1024 * 1024)

        synchronized(LoggingInterceptor::class.java) {
            //响应部分
            o.a.a.c("EC_HttpResponse").f(
                LogFormatter.format(
                    response.H().f() + "\t" + response.f() + " <=== " + response.H().i().toString() + "\r\n" +
                            "time: " + (endNs - startNs) + "ms"
                )
            )
            o.a.a.c("EC_HttpResponse").a(LogFormatter.formatBody(copy.B()))

        }

        return response
    }
}
