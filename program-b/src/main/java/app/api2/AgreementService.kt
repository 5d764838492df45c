package app.api2

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 协议相关接口
 */
interface AgreementService {
    /**
     * 获取协议版本号
     */
    @FormUrlEncoded
    @POST("system/getagreementversion")
    fun getAgreementVersion(@Field("params") params: String): Observable<BaseData<JsonObject>>
}
