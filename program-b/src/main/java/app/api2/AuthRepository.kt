/*
 * Wraps the auth endpoints. Each method gets a service from HttpService, puts its arguments into a
 * JsonObject and sends that as one params string, returning null when no service is produced. App
 * info is fetched from the platform base URL. The code and token calls go to the OAuth URL;
 * requestAuth and getAuthToken derive that URL from the business URL when it is empty. Nothing is
 * cached between calls, so each call builds a fresh service and a fresh Observable.
 */
package app.api2

import app.ec.api.OauthApi
import app.model.AuthAppInfo
import app.net.HttpService
import app.valvirio.login.RestUrlProvider
import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * auth相关接口仓库
 */
object AuthRepository {
    /**
     * 根据appkey获取应用信息
     */
    fun getAppInfo(appKey: String): Observable<BaseData<AuthAppInfo>>? {
        val service = HttpService.post<AuthService>(RestUrlProvider.getPlatformBaseUrl(), AuthService::class.java)
        service?.let {
            val apiParam = JsonObject()
            apiParam.addProperty("appkey", appKey)
            return it.getAppInfoByAppKey(apiParam.toString())
        }
        return null
    }

    /**
     * Unlike requestAuth and getAuthToken, this uses the OAuth URL exactly as configured, with no
     * fallback when it is empty.
     */
    fun getAuthCode(appKey: String): Observable<BaseData<JsonObject>>? {
        val service = HttpService.post<AuthService>(RestUrlProvider.getOauthRestUrl(), AuthService::class.java)
        service?.let {
            val apiParam = JsonObject()
            apiParam.addProperty("client_id", appKey)
            return it.getUserAuthCode(apiParam.toString())
        }
        return null
    }

    /**
     * 请求auth
     */
    fun requestAuth(
        clientId: String?,
        scopes: String?
    ): Observable<BaseData<JsonObject>>? {
        var oauthUrl = RestUrlProvider.getOauthRestUrl()
        if (RestUrlProvider.getOauthRestUrl().isEmpty()) {
            val index = RestUrlProvider.getBusinessRestUrl().indexOf("/rest")
            oauthUrl =
                RestUrlProvider.getBusinessRestUrl().substring(0, index + 6)
        }
        val api = HttpService.post<OauthApi>(oauthUrl, OauthApi::class.java)
        api?.let {
            val apiParam = JsonObject()
            apiParam.addProperty("client_id", clientId)
            apiParam.addProperty("scopes", scopes)
            // The empty check is repeated here, so the frame endpoint is chosen exactly when the
            // URL was derived from the business URL.
            return if (RestUrlProvider.getOauthRestUrl().isEmpty()) {
                it.getFrameUserAuthCode(apiParam.toString())
            } else {
                it.getCommonUserAuthCode(apiParam.toString())
            }
        }
        return null
    }

    /**
     * 获取auth token
     */
    fun getAuthToken(
        appKey: String,
        secret: String,
        authCode: String
    ): Observable<BaseData<JsonObject>>? {

        var oauthUrl = RestUrlProvider.getOauthRestUrl()
        if (RestUrlProvider.getOauthRestUrl().isEmpty()) {
            val index = RestUrlProvider.getBusinessRestUrl().indexOf("/rest")
            oauthUrl =
                RestUrlProvider.getBusinessRestUrl().substring(0, index + 6)
        }
        // The token call gets its service from HttpService.get rather than post, and sends client
        // id, secret and code together.
        val service = HttpService.get<AuthService>(oauthUrl, AuthService::class.java)
        service?.let {
            val apiParam = JsonObject()
            apiParam.addProperty("client_id", appKey)
            apiParam.addProperty("client_secret", secret)
            apiParam.addProperty("code", authCode)
            return it.getUserAuthToken(apiParam.toString())
        }
        return null
    }
}
