/*
 * Gson maps the JSON keys platform_name, platform_url and app_key onto these properties.
 */
package com.quaralia.app.bean

import com.google.gson.annotations.SerializedName

data class PlatformBean(
    @SerializedName("platform_name")
    val name: String,
    @SerializedName("platform_url")
    val platformUrl: String,
    @SerializedName("app_key")
    val platformKey: String
)
