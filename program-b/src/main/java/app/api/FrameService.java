/*
 * Declares the Retrofit endpoints for the frame service. Each method posts its JSON string as one
 * URL-encoded form field named params and yields an Observable of BaseData wrapping a JsonObject.
 * The paths are relative, so they resolve against the base URL the client is created with.
 */
package app.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FrameService {

    //检测版本号
    @FormUrlEncoded
    @POST("checkmobileversion")
    Observable<BaseData<JsonObject>> checkMobileVersion(@Field("params") String params);

    //添加可靠设备
    @FormUrlEncoded
    @POST("addreliabledevice")
    Observable<BaseData<JsonObject>> addReliableDevice(@Field("params") String params);

    //提交意见反馈
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseData<JsonObject>> submitFeedback(@Field("params") String params);

    //校验用户
    @FormUrlEncoded
    @POST("checkuser")
    Observable<BaseData<JsonObject>> checkUser(@Field("params") String params);
}
