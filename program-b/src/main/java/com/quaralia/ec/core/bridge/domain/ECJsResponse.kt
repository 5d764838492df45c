package com.quaralia.ec.core.bridge.domain

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * Js 响应业务模型
 */
@Keep
data class ECJsResponse(

    // 响应的回调地址
    val responseId: String,

    // 响应携带的数据
    val responseData: JsonObject?,

    // 响应的 iframe 唯一编号
    val iframeUuid: String? = null
)
