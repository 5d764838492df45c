/*
 * Holds one bridge API method's permission request: prompt title and content, parameters, and
 * callbacks for grant or refusal.
 */
package com.quaralia.ec.core.bridge.domain

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * Keep marks the class so code shrinking leaves it in place.
 */
@Keep
data class ECAuthorityActiveBean(
    val apiName: String,
    val methodName: String,
    val title: String,
    val content: String,
    val params: JsonObject?,
    val onGrantedCallback: () -> Unit,
    val onRefusedCallback: (errName: String?) -> Unit
)
