package app.info.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *
 * 资讯相关接口
 *
 */
public interface InfoService {
    /**
     * 获取资讯列表
     *
     * @return 资讯列表
     */
    @FormUrlEncoded
    @POST("inforest/getInfoReleaseListToGgxx")
    Observable<BaseData<JsonObject>> getGgxxReleaseList(@Field("params") String params);

    /**
     * 获取资讯列表
     *
     * @return 资讯列表
     */
    @FormUrlEncoded
    @POST("inforest/getInfoReleaseListToYyzx")
    Observable<BaseData<JsonObject>> getYyzxReleaseList(@Field("params") String params);

}
