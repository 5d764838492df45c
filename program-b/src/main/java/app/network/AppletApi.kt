/*
 * Declares the applet HTTP endpoints that ApiClient turns into a Retrofit implementation against
 * its base URL. The detail calls post a single form field, params, holding a JSON object, and the
 * Gson converter decodes each reply into a typed response wrapper. The download calls take an
 * absolute URL instead.
 */
package app.network

import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.network.domain.ECBaseResponse
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url
import retrofit2.Response

/**
 * 提供该应用相关的网络方法
 */
interface AppletApi {
    // ========================
    // 获取小程序详情
    // ========================
    @FormUrlEncoded
    @POST("mp/getmpdetail")
    @Timeout(3000)
    suspend fun getMpDetail(@Field("params") params: JsonObject): ECBaseResponse<ECAppletDetailEntity>

    // ========================
    // 获取卡片小程序详情
    // ========================
    @FormUrlEncoded
    @POST("mp/getcardmpdetail")
    suspend fun getCardDetail(@Field("params") params: JsonObject): ECBaseResponse<ECAppletCardDetailEntity>

    // ========================
    // 获取小程序详情
    // ========================
    @FormUrlEncoded
    @POST("appcenter/getapplicationdetail")
    suspend fun getAppletDetail(@Field("params") params: JsonObject): ECBaseResponse<ECAboutAppletEntity>

    // ========================
    // 下载
    // ========================
    @GET
    fun downloadUrl(@Url url: String): io.reactivex.Flowable<ResponseBody>

    @Streaming
    @GET
    @Headers("Accept-Encoding: identity")
    suspend fun downloadRaw(@Url url: String): Response<ResponseBody>
}
