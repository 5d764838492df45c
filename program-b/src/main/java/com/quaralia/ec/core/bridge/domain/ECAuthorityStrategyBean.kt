package com.quaralia.ec.core.bridge.domain

import androidx.annotation.Keep

/**
 * 权限控制策略
 */
@Keep
data class ECAuthorityStrategyBean(
    val apiName: String,
    val methodName: String,
    val title: String,
    val content: String,
)
