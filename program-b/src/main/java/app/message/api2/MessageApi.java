/*
 * Declares the Retrofit endpoints for message operations such as listing, deleting, enabling,
 * pinning and status updates. Every method is a form-encoded POST to a path relative to the
 * Retrofit base URL, and sends one string under the form field "params". Each returns an RxJava
 * Observable of BaseData wrapping a Gson JsonObject, so callers read fields from the JSON
 * themselves. Retrofit's RxJava adapter sends the request only when the Observable is subscribed
 * to.
 */
package app.message.api2;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageApi {

    @FormUrlEncoded
    @POST("listallmessagetype_v7")
    Observable<BaseData<JsonObject>> listAllMessageTypes(@Field("params") String datas);

    @FormUrlEncoded
    @POST("listallmessagebytype_v7")
    Observable<BaseData<JsonObject>> listAllMessageByType(@Field("params") String datas);

    @FormUrlEncoded
    @POST("listmessagebytype_v7")
    Observable<BaseData<JsonObject>> listMessageByType(@Field("params") String datas);

    @FormUrlEncoded
    @POST("getisenable_v7")
    Observable<BaseData<JsonObject>> getIsEnable(@Field("params") String datas);

    @FormUrlEncoded
    @POST("setisenable_v7")
    Observable<BaseData<JsonObject>> setIsEnable(@Field("params") String datas);

    @FormUrlEncoded
    @POST("delmessage_v7")
    Observable<BaseData<JsonObject>> deleteMessage(@Field("params") String datas);

    @FormUrlEncoded
    @POST("delmessagebytype_v7")
    Observable<BaseData<JsonObject>> deleteMessageByType(@Field("params") String datas);

    @FormUrlEncoded
    @POST("listfirstmessageeachtype_v7")
    Observable<BaseData<JsonObject>> listFirstMessageOfEachType(@Field("params") String datas);

    @FormUrlEncoded
    @POST("setistop_v7")
    Observable<BaseData<JsonObject>> setIsTop(@Field("params") String datas);

    @FormUrlEncoded
    @POST("setstatus_v7")
    Observable<BaseData<JsonObject>> setStatus(@Field("params") String datas);

    @FormUrlEncoded
    @POST("getstatus_v7")
    Observable<BaseData<JsonObject>> getStatus(@Field("params") String datas);

    @FormUrlEncoded
    @POST("updateallmessagebytype_v7")
    Observable<BaseData<JsonObject>> updateAllMessageByType(@Field("params") String datas);

    @FormUrlEncoded
    @POST("updateiosdevicenum_v7")
    Observable<BaseData<JsonObject>> updateIosDeviceNum(@Field("params") String datas);

}
