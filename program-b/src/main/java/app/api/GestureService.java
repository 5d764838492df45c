/*
 * Declares the Retrofit endpoints behind SecurityRequests for gesture passwords, SMS codes,
 * phone-number changes and operation rate limiting. Each call sends a prebuilt JSON string as the
 * URL-encoded form field params, and paths are relative to the business base URL given to the
 * client.
 */
package app.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface GestureService {

    //发送手机验证码
    @FormUrlEncoded
    @POST("personal_sendshellsmsverifycode_mobile_v8")
    Observable<BaseData<JsonObject>> sendSmsVerifyCode(@Field("params") String params);

    //上传手势密码
    @FormUrlEncoded
    @POST("uploadgesturepassword")
    Observable<BaseData<JsonObject>> uploadGesturePassword(@Field("params") String params);

    //启用手势密码
    @FormUrlEncoded
    @POST("enablegesturepassword")
    Observable<BaseData<JsonObject>> enableGesturePassword(@Field("params") String params);

    //检查手势密码
    @FormUrlEncoded
    @POST("checkgesturepassword")
    Observable<BaseData<JsonObject>> checkGesturePassword(@Field("params") String params);

    //删除手势密码
    @FormUrlEncoded
    @POST("deletegesturepassword")
    Observable<BaseData<JsonObject>> deleteGesturePassword(@Field("params") String params);

    /**
     * Besides the params field, the clientid argument is sent as an HTTP header, and the reply is
     * read as BaseData of a plain Object rather than a JsonObject.
     */
    @FormUrlEncoded
    @POST("operationratelimit/validate")
    Observable<BaseData<Object>> validateOperationRateLimit(@Header("clientid") String clientid, @Field("params") String params);

    /**
     * Used by SecurityRequests.updatePhoneNum, whose params carry pwd, mobile and verifycode.
     */
    @FormUrlEncoded
    @POST("personal_updatephonenum_v8")
    Observable<BaseData<JsonObject>> updatePhoneNum(@Field("params") String params);
}
