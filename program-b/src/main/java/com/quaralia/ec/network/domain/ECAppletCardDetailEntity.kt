/*
 * Describes one native card package: download URL, MD5, version and JsonObject parameters, all
 * nullable and mutable.
 */
package com.quaralia.ec.network.domain

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class ECAppletCardDetailEntity(
    //应用key
    var appkey: String?,
    //原生card卡片唯一标识
    var cardguid: String?,
    //原生card卡片名称
    var cardname: String?,
    //原生卡片下载路径
    var downloadurl: String?,
    //是否是isv企业定制卡片
    var isisv: String?,
    //原生card卡片包的MD5
    var md5: String?,
    //卡片的访问方式
    var minih5type: String?,
    //请求参数
    var params: JsonObject?,
    //下载方式
    var updatetype: String?,
    //版本
    var version: String?
)
