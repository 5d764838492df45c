package app.message.api2;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import e.a.m_2;

import n.b0.c_2;
import n.b0.e_2;
import n.b0.n_2;

/**
 * Every endpoint takes one form field "params" holding a JSON string built by MessageRequests and
 * returns the reply wrapped in BaseData; paths carry the _v7 suffix and are relative to
 * getRestUrl().
 */
public interface MessageApi {

    /**
     * Field-encoded POST; the relative path only resolves correctly because getRestUrl() ends in a
     * slash.
     */
    @e_2
    @n_2("listallmessagetype_v7")
    m_2<BaseData<JsonObject>> listAllMessageTypes(@c_2("params") String datas);

    @e_2
    @n_2("listallmessagebytype_v7")
    m_2<BaseData<JsonObject>> listAllMessageByType(@c_2("params") String datas);

    @e_2
    @n_2("listmessagebytype_v7")
    m_2<BaseData<JsonObject>> listMessageByType(@c_2("params") String datas);

    @e_2
    @n_2("getisenable_v7")
    m_2<BaseData<JsonObject>> getIsEnable(@c_2("params") String datas);

    @e_2
    @n_2("setisenable_v7")
    m_2<BaseData<JsonObject>> setIsEnable(@c_2("params") String datas);

    /**
     * Expects "messageguids" as a JSON array, unlike the other endpoints which take scalar fields.
     */
    @e_2
    @n_2("delmessage_v7")
    m_2<BaseData<JsonObject>> deleteMessage(@c_2("params") String datas);

    @e_2
    @n_2("delmessagebytype_v7")
    m_2<BaseData<JsonObject>> deleteMessageByType(@c_2("params") String datas);

    @e_2
    @n_2("listfirstmessageeachtype_v7")
    m_2<BaseData<JsonObject>> listFirstMessageOfEachType(@c_2("params") String datas);

    @e_2
    @n_2("setistop_v7")
    m_2<BaseData<JsonObject>> setIsTop(@c_2("params") String datas);

    @e_2
    @n_2("setstatus_v7")
    m_2<BaseData<JsonObject>> setStatus(@c_2("params") String datas);

    @e_2
    @n_2("getstatus_v7")
    m_2<BaseData<JsonObject>> getStatus(@c_2("params") String datas);

    @e_2
    @n_2("updateallmessagebytype_v7")
    m_2<BaseData<JsonObject>> updateAllMessageByType(@c_2("params") String datas);

    @e_2
    @n_2("updateiosdevicenum_v7")
    m_2<BaseData<JsonObject>> updateIosDeviceNum(@c_2("params") String datas);

}
