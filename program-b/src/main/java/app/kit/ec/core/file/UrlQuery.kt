/*
 * Appends a JSON object's entries to a URL as query parameters. Primitives are written as their
 * string value, and objects, arrays and null as JSON text, each URI-encoded.
 */
package app.kit.ec.core.file

import android.net.Uri
import com.google.gson.JsonObject

/**
 * 将 JSON 对象的各项以 key=value 追加到地址的查询参数中；带 # 路由的地址追加在 # 之后的部分
 */
fun appendJsonQuery(url: String, params: JsonObject): String {
    if (params.size() == 0) return url
    val query = StringBuilder()
    for ((key, value) in params.entrySet()) {
        val text = if (value.isJsonPrimitive) value.asString else value.toString()
        if (query.isNotEmpty()) query.append('&')
        query.append(Uri.encode(key)).append('=').append(Uri.encode(text))
    }
    // Only the text after the last '#' is checked, so "p#/a?x=1" gets '&' while "p?x=1#/a" gets
    // '?'.
    val separator = if (url.substringAfterLast('#').contains('?')) '&' else '?'
    return "$url$separator$query"
}
