/*
 * Lets a JsonObject reply callback send the JsonResponses error or success objects; a null error
 * message is sent as empty text.
 */
package app.jsbridge2

import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun ((JsonObject) -> Unit).replyError(msg: String?) {
    this.invoke(JsonResponses.error(msg ?: ""))
}

fun ((JsonObject) -> Unit).replySuccess(result: JsonElement? = null) {
    this.invoke(JsonResponses.success(result))
}

fun ((JsonObject) -> Unit).replySuccessDefault() {
    this.invoke(JsonResponses.done())
}
