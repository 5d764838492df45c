package com.quaralia.ec.network.domain

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * Every field is nullable because Gson fills absent keys with null even for non-null types; flags
 * such as isisv arrive as strings, not booleans.
 */
@Keep
data class ECAppletDetailEntity(
    //轻应用唯一标识
    var appguid: String?,
    //小程序原生应用标识
    var appid: String?,
    //应用标识别名
    var appkeyalias: String?,
    //轻应用描述
    var desc: String?,
    //原生H5下载链接
    var downloadurl: String?,
    //应用图标的path
    var icon: String?,
    //是否是 Isv 轻应用
    var isisv: String?,
    //原生应用的Isv厂商
    var isv: String?,
    //原生h5包的MD5
    var md5: String?,
    //访问方式
    var minih5type: String?,
    //应用名称
    var name: String?,
    //请求参数
    var params: JsonObject?,
    //下载方式
    var updatetype: String?,
    //版本
    var version: String?
)
