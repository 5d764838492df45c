/*
 * Extends the platform network service by appending one more OkHttp interceptor to the inherited
 * list. That interceptor may add a languagetype header to a request. For URLs containing
 * getuserauthtoken it also rebuilds the form body, passing the params field through the security
 * provider's decrypt with the SecurityParam given to createInterceptors.
 */
package com.quaralia.valvirio.service.impl

import android.text.TextUtils
import app.common.AppContext
import app.display.locale.LocaleManager
import app.service2.ServiceLocator
import com.quaralia.app.R
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.NetworkServiceImpl
import com.quaralia.platform.service.providers.ISecurityProvider
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

open class WplNetworkServiceImpl: NetworkServiceImpl() {

    /**
     * Keeps the parent's interceptors in their order and adds the rewriter last; the lambda
     * captures securityParam for every later request.
     */
    override fun createInterceptors(
        securityParam: SecurityParam?,
        openLog: Boolean
    ): MutableList<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()
        interceptors.addAll(super.createInterceptors(securityParam, openLog))
        interceptors += Interceptor {
            interceptRequest(securityParam, it)
        }
        return interceptors
    }

    companion object {
        @Throws(IOException::class)
        private fun interceptRequest(
            securityParam: SecurityParam?,
            chain: Interceptor.Chain
        ): Response {
            var request = chain.request()
            val builder = request.newBuilder()
            // The header is added only when the use_multilingual string resource equals exactly
            // "1".
            if (AppContext.application
                    .getString(R.string.use_multilingual) == "1"
            ) {
                builder.addHeader("languagetype", LocaleManager.getCurrentLanguage())
            }
            val url = request.url().toString()
            val lowerCaseUrl = url.lowercase()
            // This is a case-insensitive substring test on the whole URL, so
            // /GetUserAuthToken?id=1 matches; a body that is not a FormBody passes through
            // unchanged.
            if (lowerCaseUrl.contains("getuserauthtoken")) {
                val body = request.body()
                if (body is FormBody) {
                    val formBody: FormBody = body
                    val bodyBuilder = FormBody.Builder()
                    // Only fields named params go into the new form, each decrypted and added in
                    // its original order.
                    for (i in 0 until formBody.size()) {
                        if (TextUtils.equals(formBody.name(i), "params")) {
                            val value = formBody.value(i)
                            //params 交给安全服务处理后重新放入表单
                            val paramsDe = ServiceLocator.getService(
                                ISecurityProvider::class.java
                            ).decrypt(value, securityParam)
                            bodyBuilder.add("params", paramsDe)
                        }
                    }
                    builder.method(request.method(), bodyBuilder.build())
                }
            }
            request = builder.build()
            return chain.proceed(request)
        }
    }
}
