package com.quaralia.ec.core.bridge.domain

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * Js 请求业务模型
 */
@Keep
data class ECJsRequest(

    // 请求 Js 插件名
    val apiName: String?,

    // 请求 Js 插件方法
    val methodName: String?,

    // 请求回调地址
    val port: String?,

    // 请求方携带的数据
    val params: JsonObject?,

    // iframe 请求回调地址
    val iframePort: String? = null,

    // 额外回调地址
    val extraCallbackPorts: HashMap<String, String>? = null

)
