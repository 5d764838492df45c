package app.api2

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import e.a.m_2
import n.b0.c_2
import n.b0.e_2
import n.b0.n_2

/**
 * 消息模块接口
 * 提供消息列表，延迟继续提醒接口
 */
interface NoticeService {

    /**
     * 获取消息列表
     */
    @e_2
    @n_2("listallnotice_v7")
    fun listAllNotice(@c_2("params") params: String): m_2<BaseData<JsonObject>>

    /**
     * 延迟继续提醒
     */
    @e_2
    @n_2("noticelater_v7")
    fun delayNotice(@c_2("params") parame: String): m_2<BaseData<JsonObject>>
}
