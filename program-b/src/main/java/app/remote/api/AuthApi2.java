/*
 * Retrofit declarations for three form-encoded POST calls, each sending one "params" field: a
 * signature request and two endpoints for the user auth code.
 */
package app.remote.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi2 {
    @FormUrlEncoded
    @POST("system/signature")
    Observable<BaseData<JsonObject>> getSignature(@Field("params") String params);

    @FormUrlEncoded
    @POST("frame/getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getFrameUserAuthCode(@Field("params") String params);

    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getCommonUserAuthCode(@Field("params") String params);
}
