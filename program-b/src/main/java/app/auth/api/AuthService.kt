package app.auth.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Authentication-related HTTP endpoints.
 */
interface AuthService {
    // 基础平台接口
    @FormUrlEncoded
    @POST("system/signature")
    fun getSignature(@Field("params") params: String): Observable<BaseData<JsonObject>>

    // oauth接口
    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    fun getCommonUserAuthCode(@Field("params") params: String): Observable<BaseData<JsonObject>>

    // oauth接口，mbframe-version-soa 为 951 时使用
    @FormUrlEncoded
    @POST("frame/getUserAuthCode")
    fun getFrameUserAuthCode(@Field("params") params: String): Observable<BaseData<JsonObject>>
}
