package com.quaralia.ec.core.bridge.domain

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * 三方访问 Native 核对回调
 */
@Keep
data class ECVisitCheckActiveBean(

    val apiName: String?,
    val methodName: String?,
    val params: JsonObject?,

    val onGrantedCallback: () -> Unit,
    val onRefusedCallback: (errMsg: String?) -> Unit

)
