package app.remote.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import e.a.Observable;

import java.util.Map;

import n.b0.Field;
import n.b0.FormUrlEncoded;
import n.b0.POST;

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
