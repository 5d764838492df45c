/*
 * Fetches the agreement version through a POST AgreementService built on the platform base URL, or
 * returns null when HttpService yields no service.
 */
package app.api2

import app.net.HttpService
import app.valvirio.login.RestUrlProvider
import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * 协议相关接口仓库
 */
object AgreementRepository {
    /**
     * 获取协议版本号
     */
    fun getAgreementVersion(): Observable<BaseData<JsonObject>>? {
        val service =
            HttpService.post<AgreementService>(RestUrlProvider.getPlatformBaseUrl(), AgreementService::class.java)
        service?.let {
            // The endpoint reads one params field, so an empty JSON object is sent as "{}".
            return it.getAgreementVersion(JsonObject().toString())
        }
        return null
    }
}
