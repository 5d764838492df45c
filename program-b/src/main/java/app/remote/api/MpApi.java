/*
 * Retrofit declarations for fetching an application's details and the details of an mp or a card
 * mp. Each is a form-encoded POST whose single "params" field carries the request as a JSON
 * string.
 */
package app.remote.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.midevik.bean.Epth5CardDetailBean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MpApi {
    /**
     * 获取应用信息
     */
    @FormUrlEncoded
    @POST("appcenter/getapplicationdetail")
    Observable<BaseData<JsonObject>> getAppDetail(@Field("params") String params);

    /**
     * 获取mp信息
     */
    @FormUrlEncoded
    @POST("mp/getmpdetail")
    Observable<BaseData<Epth5DetailBean>> getMpDetail(@Field("params") String params);

    /**
     * 获取卡片类的应用信息
     */
    @FormUrlEncoded
    @POST("mp/getcardmpdetail")
    Observable<BaseData<Epth5CardDetailBean>> getCardMpDetail(@Field("params") String params);
}
