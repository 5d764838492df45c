package app.api2

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import e.a.m_2
import n.b0.c_2
import n.b0.e_2
import n.b0.n_2

/**
 * 协议相关接口
 */
interface AgreementService {
    /**
     * 获取协议版本号
     */
    @e_2
    @n_2("system/getagreementversion")
    fun getAgreementVersion(@c_2("params") params: String): m_2<BaseData<JsonObject>>
}
