/*
 * Builds the two authentication requests: an app-domain signature against the platform REST base
 * and a client auth code against the OAuth REST base. Each call creates an AuthService through
 * HttpService and returns null when that fails, so callers must handle a null Observable as well
 * as request errors.
 */
package app.auth.api

import android.text.TextUtils
import app.common.ConfigStore
import app.net.HttpService
import app.service2.ServiceLocator
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import io.reactivex.Observable

object AuthApi2 {

    private fun isSoaVersion951(): Boolean {
        val version = ConfigStore.getString("mbframe-version-soa")
        return TextUtils.equals(version, "951")
    }

    /**
     * Yields "" when no ICommonInfoProvider is registered; otherwise it adds a trailing slash so
     * that relative paths like "system/signature" resolve under the base.
     */
    private fun getPlatformRestUrl(): String {
        val value = ServiceLocator.findService(ICommonInfoProvider::class.java)?.platformRestUrl
            .orEmpty()
        return if (value.isNotEmpty() && !value.endsWith("/")) "$value/" else value
    }

    fun postAppDomain(
        appKey: String?,
        domain: String?
    ): Observable<BaseData<JsonObject>>? {
        val apiService = HttpService.post<AuthService>(
            getPlatformRestUrl(),
            AuthService::class.java
        ) ?: return null
        val body = JsonObject().apply {
            addProperty("appkey", appKey)
            addProperty("domain", domain)
        }
        return apiService.getSignature(body.toString())
    }

    private fun getOauthRestUrl(): String {
        var value = ConfigStore.getString("oauth-rest-url")
        // A base of "a" and a base of "a/" both become "a/rest/".
        if (!value.endsWith("/")) value += "/"
        return "${value}rest/"
    }

    fun getClientAuthCode(clientId: String?): Observable<BaseData<JsonObject>>? {
        val apiService = HttpService.post<AuthService>(getOauthRestUrl(), AuthService::class.java) ?: return null
        val params = JsonObject().apply { addProperty("client_id", clientId) }
        // Only a config value of exactly "951" routes to the frame endpoint; anything else,
        // including a missing value, uses the common one.
        return if (isSoaVersion951()) {
            apiService.getFrameUserAuthCode(params.toString())
        } else {
            apiService.getCommonUserAuthCode(params.toString())
        }
    }
}
