/*
 * Retrofit interface for the two auth-code endpoints. Each posts a single form field named params
 * and answers a BaseData wrapping a JsonObject. The paths are relative, so the Retrofit base URL
 * chooses the host.
 */
package app.ec.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * oauth 授权码接口：有 oauth 地址时走 common/，没有时走业务地址下的 frame/
 */
interface OauthApi {
    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    fun getCommonUserAuthCode(@Field("params") params: String): Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("frame/getUserAuthCode")
    fun getFrameUserAuthCode(@Field("params") params: String): Observable<BaseData<JsonObject>>
}
