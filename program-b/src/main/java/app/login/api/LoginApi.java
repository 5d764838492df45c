/*
 * Declares the Retrofit form-encoded POST endpoints for login, logout, token refresh and one-time
 * password, each taking a field map and returning an Observable of BaseData<JsonObject>. The paths
 * are relative, so the base URL chosen in LoginRequests decides the server. Most operations come
 * in pairs, one used in SOA mode and one otherwise.
 */
package app.login.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * Only mobileLogin and mobileLogin2 set the Content-Type header with an explicit UTF-8
     * charset.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("applogin")
    Observable<BaseData<JsonObject>> mobileLogin(@FieldMap Map<String, String> params);


    /**
     * LoginRequests.logout calls this in SOA mode and mobileLogout otherwise.
     */
    @FormUrlEncoded
    @POST("mobilelogout")
    Observable<BaseData<JsonObject>> appLogout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("applogout")
    Observable<BaseData<JsonObject>> mobileLogout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("mobileappclient/mobilelogin")
    Observable<BaseData<JsonObject>> mobileLogin2(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("mobileappclient/mobilerefreshlogin")
    Observable<BaseData<JsonObject>> mobileRefreshLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("refreshtoken")
    Observable<BaseData<JsonObject>> mobileRefreshLogin2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common/getOneTimePassword")
    Observable<BaseData<JsonObject>> getOneTimePassword(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("mobileonetimepassword")
    Observable<BaseData<JsonObject>> mobileOneTimePassword(@FieldMap Map<String, String> params);


}
