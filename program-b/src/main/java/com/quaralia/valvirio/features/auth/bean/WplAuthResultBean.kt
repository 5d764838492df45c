package com.quaralia.valvirio.features.auth.bean

/**
 * 授权结果bean
 */
data class WplAuthResultBean(
    val code: Int,
    val errorMsg: String? = null,
    val authCode: String? = null
)
