/*
 * Declares the auth endpoints as form posts. Each takes a single params field holding a JSON
 * string, and each path resolves against the base URL that AuthRepository passes to HttpService.
 */
package app.api2

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import app.model.AuthAppInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {

    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    fun getUserAuthCode(@Field("params") params: String): Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("common/getUserAuthToken")
    fun getUserAuthToken(@Field("params") params: String): Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("system/getappinfobyappkey")
    fun getAppInfoByAppKey(@Field("params") params: String): Observable<BaseData<AuthAppInfo>>
}
