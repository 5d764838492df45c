package app.api2

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import app.model.AuthAppInfo
import e.a.m_2
import n.b0.c_2
import n.b0.e_2
import n.b0.n_2

/**
 * Each call posts one form field "params" that carries the whole JSON argument as a string.
 */
interface AuthService {

    @e_2
    @n_2("common/getUserAuthCode")
    fun getUserAuthCode(@c_2("params") params: String): m_2<BaseData<JsonObject>>

    @e_2
    @n_2("common/getUserAuthToken")
    fun getUserAuthToken(@c_2("params") params: String): m_2<BaseData<JsonObject>>

    @e_2
    @n_2("system/getappinfobyappkey")
    fun getAppInfoByAppKey(@c_2("params") params: String): m_2<BaseData<AuthAppInfo>>
}
