package app.auth.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import e.a.m_2
import n.b0.c_2
import n.b0.e_2
import n.b0.n_2

/**
 * Authentication-related HTTP endpoints.
 */
interface AuthService {
    // 基础平台接口
    @e_2
    @n_2("system/signature")
    fun getSignature(@c_2("params") params: String): m_2<BaseData<JsonObject>>

    // oauth接口
    @e_2
    @n_2("common/getUserAuthCode")
    fun getCommonUserAuthCode(@c_2("params") params: String): m_2<BaseData<JsonObject>>

    // oauth接口，mbframe-version-soa 为 951 时使用
    @e_2
    @n_2("frame/getUserAuthCode")
    fun getFrameUserAuthCode(@c_2("params") params: String): m_2<BaseData<JsonObject>>
}
