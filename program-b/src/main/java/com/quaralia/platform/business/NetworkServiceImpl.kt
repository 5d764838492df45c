/*
 * Supplies the OkHttp interceptor and the error mapping used by the network layer.
 * createInterceptors returns a single interceptor that handles each request in turn. It adds
 * authentication and device headers, encrypts the 'params' field of form bodies through the
 * ISecurityProvider from ServiceLocator, sends the request, and may rewrite the response code to
 * 403 according to ConfigStore. handleException is separate from that path: it turns any Throwable
 * into an ApiException with a numeric code, so callers can branch on a single error type. This
 * class supplies no trust manager or hostname verifier.
 */
package com.quaralia.platform.business

import android.net.ParseException
import android.text.TextUtils
import app.common.AppRequestInfo
import app.common.ConfigStore
import app.net.HttpService
import app.network.retrofit.OkHttpClientManager
import app.error.ApiException
import app.service2.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.INetworkProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializer
import retrofit2.HttpException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import java.io.NotSerializableException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.X509TrustManager

/**
 * 通用网络服务实现类（提供网络请求拦截器配置相关能力）
 * 拦截器负责添加认证头、客户端 ID 等请求头，并按安全参数对表单中的 params 参数加密；
 * 同时将网络请求中的各类异常统一转换为 [ApiException]。
 */
open class NetworkServiceImpl : INetworkProvider {

    override fun provideTrustManager(): X509TrustManager? {
        return null
    }

    override fun provideHostnameVerifier(): HostnameVerifier? {
        return null
    }

    /**
     * The flag and security parameter are captured by the lambda when the list is built, so every
     * request through this interceptor uses those same values.
     */
    override fun createInterceptors(
        securityParam: SecurityParam?,
        needOauth2Authentication: Boolean
    ): List<Interceptor> {
        return listOf<Interceptor>(
            Interceptor { chain -> interceptRequest(needOauth2Authentication,
                securityParam, chain) })
    }

    private fun interceptRequest(
        needOauth2Authentication: Boolean,
        securityParam: SecurityParam?,
        chain: Interceptor.Chain
    ): Response? {
        val request: Request = chain.request()
        var builder: Request.Builder = request.newBuilder()
        val url = request.url().toString()
        // URL checks run on a Locale.ROOT lowercase copy so that matches like 'applogin' ignore
        // case regardless of device locale; isParamsUrl also receives this lowercase copy.
        val lowerCase = url.lowercase(Locale.ROOT)
        // 添加 OAuth 认证头
        if (needOauth2Authentication && !lowerCase.contains("applogin") && !lowerCase.contains("refreshtoken")) {
            // Skipped for URLs containing applogin or refreshtoken, so a path like '/AppLogin/'
            // goes without the bearer header even when needOauth2Authentication is true.
            builder.addHeader("Authorization", HttpService.bearerAuthHeader())
        }
        // 添加客户端 ID
        builder.addHeader("clientid", ConfigStore.getString("oauth-client-id"))
        // 添加用户令牌与框架信息
        builder.addHeader("User-Token", AppRequestInfo.buildRequestParams())
        // These headers use addHeader, which appends, so if the incoming request already carries
        // one of these names, both values are sent.
        builder.addHeader("MobileFrame-Info", AppRequestInfo.buildDeviceInfo())

        // 处理请求体加密
        val body: RequestBody? = request.body()
        // Only FormBody bodies are rebuilt; JSON bodies, multipart bodies and requests without a
        // body keep their original body.
        if (body is FormBody) {
            val originalBody: FormBody = body
            val rbuilder = FormBody.Builder()
            for (i in 0..<originalBody.size()) {
                // Only fields named exactly 'params' are changed. value(i) gives the decoded text,
                // which is encrypted here and then re-encoded by add.
                if (TextUtils.equals(originalBody.name(i), "params")) {
                    var paramsValue = originalBody.value(i)
                    // A match on isParamsUrl takes precedence over the passed securityParam and
                    // always uses type 2 with one empty key and encoding 1. With
                    // SecurityServiceImpl as the provider, this reaches sm2Encrypt with no pubk
                    // entry, because the key is empty and the encoding is not 0.
                    if (OkHttpClientManager.isParamsUrl(lowerCase)) {
                        // 特定地址的参数固定按类型 2（SM2）加密
                        val encrypt = ServiceLocator.getService(
                            ISecurityProvider::class.java
                        ).encryptWithType(
                            originalBody.value(i),
                            SecurityParam(
                                2,
                                arrayOf<String?>("")
                            ),
                            1
                        )
                        paramsValue = encrypt
                    } else if (securityParam != null && securityParam.isSecurityEnable()) {
                        // 根据安全参数进行加密
                        val encrypted = ServiceLocator.getService(
                            ISecurityProvider::class.java
                        ).encrypt(paramsValue, securityParam)
                        paramsValue = encrypted
                    }
                    // This line is reached whether or not encryption happened, so the field keeps
                    // its position in the rebuilt body; without a matching URL or an enabled
                    // securityParam, the decoded value is sent unchanged.
                    rbuilder.add("params", paramsValue)
                } else {
                    // Other fields are copied with addEncoded, so they keep the encoding they
                    // arrived with.
                    rbuilder.addEncoded(originalBody.encodedName(i), originalBody.encodedValue(i))
                }
            }
            // Keeps the original method and replaces only the body; the builder already carries
            // the added headers.
            builder.method(request.method(), rbuilder.build())
        }

        // 响应码命中配置的错误状态码时改为 403
        var response: Response = chain.proceed(builder.build())
        val httpCode = response.code()
        val httpErrorCode = ConfigStore.getString("ejs_error-status-code")
        // The configured status list is matched as text with contains. With '401,502', a 502
        // response is rebuilt with code 403 while its headers and body stay the same; an empty
        // setting disables the rewrite.
        if (!TextUtils.isEmpty(httpErrorCode) && httpErrorCode.contains(httpCode.toString(), false)) {
            val responseBuilder: Response.Builder = response.newBuilder()
            responseBuilder.code(403)
            response = responseBuilder.build()
        }

        return response
    }

    /**
     * Checks run top to bottom and the first match wins. An ApiException is returned as it is, and
     * a null input falls through to code 4000.
     */
    override fun handleException(e: Throwable?): ApiException? {
        var ex: ApiException
        if (e is ApiException) {
            ex = e
        } else if (e is HttpException) {
            val httpException: HttpException = e
            // An HTTP error keeps its status code both as the ApiException code and as the third
            // argument.
            ex = ApiException(httpException.code(), httpException.message, httpException.code())
        } else if (e is SocketTimeoutException) {
            // Socket and connect timeouts, refused connections and unknown hosts all share code
            // 4001 and differ only in their message.
            ex = ApiException(
                4001,
                "网络连接超时，请检查您的网络状态，稍后重试！",
                (e as Throwable)
            )
        } else if (e is ConnectException) {
            ex = ApiException(
                4001,
                "网络连接异常，请检查您的网络状态，稍后重试！",
                (e as Throwable)
            )
        } else if (e is ConnectTimeoutException) {
            ex = ApiException(
                4001,
                "网络连接超时，请检查您的网络状态，稍后重试！",
                (e as Throwable)
            )
        } else if (e is UnknownHostException) {
            ex = ApiException(
                4001,
                "网络连接异常，请检查您的网络状态，稍后重试！",
                (e as Throwable)
            )
        } else if (e is NullPointerException) {
            ex = ApiException(4002, "空指针异常", (e as Throwable))
        } else if (e is SSLHandshakeException) {
            ex = ApiException(4003, "证书验证失败", (e as Throwable))
        } else if (e is ClassCastException) {
            ex = ApiException(4004, "类型转换错误", (e as Throwable))
        } else {
            // Gson, org.json, serialization and android.net.ParseException errors all share code
            // 4005.
            if (e is JsonParseException || e is JSONException || (e is JsonSerializer<*>) ||
                (e is NotSerializableException) || (e is ParseException)
            ) {
                ex = ApiException(4005, "解析错误", (e as Throwable))
            } else if (e is IllegalStateException) {
                // An IllegalStateException gets 4006 only if none of the parse types above
                // matched.
                ex = ApiException(4006, e)
            } else {
                ex = ApiException(4000, e)
            }
        }
        return ex
    }
}
