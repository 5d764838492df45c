/*
 * Gson target for a bridge message body: a port and optional JSON data.
 */
package com.quaralia.appboot.bean

import com.google.gson.JsonObject

data class AppBootJsMethodBean(
    val port: String,
    val data: JsonObject?
)
