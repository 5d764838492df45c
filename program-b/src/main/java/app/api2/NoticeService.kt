package app.api2

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 消息模块接口
 * 提供消息列表，延迟继续提醒接口
 */
interface NoticeService {

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("listallnotice_v7")
    fun listAllNotice(@Field("params") params: String): Observable<BaseData<JsonObject>>

    /**
     * 延迟继续提醒
     */
    @FormUrlEncoded
    @POST("noticelater_v7")
    fun delayNotice(@Field("params") parame: String): Observable<BaseData<JsonObject>>
}
