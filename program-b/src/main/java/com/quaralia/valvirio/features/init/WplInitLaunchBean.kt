package com.quaralia.valvirio.features.init

/**
 * 引导页配置javaBean类
 */
data class WplInitLaunchBean(
    val phone: String? = "",
    val pad_vertical: String? = "",
    val pad_horizontal: String? = "",
    val during: String? = "0",
    val url: String? = null,
    val isfull: Int? = 1,
    val enddate: Long? = 0,
    val startdate: Long? = 0
)
