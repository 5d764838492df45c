/*
 * Retrofit service declaring the POST endpoints used for WeChat and Alipay sign-in and binding,
 * OAuth2 tokens, SMS codes, mobile login and code lookups. Each call returns an RxJava Observable
 * of BaseData wrapping a Gson JsonObject, so no request is sent until a subscriber attaches. Most
 * methods send one form field named "params", which the caller must already have serialized into a
 * string.
 */
package app.login.remote

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthApi2 {


    @FormUrlEncoded
    @POST("smartcitysso/wechat/getWechatInfo")
    fun getWechatInfo(@Field("params") params: String, ): Observable<BaseData<JsonObject>>

    /**
     * Each map entry becomes its own form field, and the explicit header adds a UTF-8 charset to
     * the form content type.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("oauth2/token")
    fun oauth2Token(@FieldMap params: Map<String, String>) : Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("yyCommon/selectMesssage")
    fun selectMessage(@Field("params") params: String) : Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("oauth2mem/sendmemmessagecode")
    fun sendMemberMessageCode(@Field("params") params: String) : Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("frame/mobileappclient/mobilelogin")
    fun mobileLogin(@Field("params") params: String) : Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("smartcitysso/wechat/bindRelation")
    fun bindWechatRelation(@Field("params") params: String) : Observable<BaseData<JsonObject>>

    /**
     * Not form-encoded: the caller builds the RequestBody and chooses its media type.
     */
    @POST("yycommon/getcodeitembycodename")
    fun getCodeItemByCodeName(@Body body: RequestBody) : Observable<BaseData<JsonObject>>

    /**
     * 获取支付宝用户信息
     */
    @FormUrlEncoded
    @POST("smartcitysso/alipay/getAlipayInfo")
    fun getAlipayInfo(@Field("params") params: String, ): Observable<BaseData<JsonObject>>

    /**
     * 通过userId绑定支付宝用户
     */
    @FormUrlEncoded
    @POST("smartcitysso/alipay/bindRelation")
    fun bindAlipayRelation(@Field("params") params: String) : Observable<BaseData<JsonObject>>
}
