package app.jsbridge2

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonResponses {

    /** Callers written against a singleton accessor reach the object through this. */
    @JvmField
    val instance: JsonResponses = this

    /** A success reply with an empty result. */
    fun done(): JsonObject = success()

    /**
     * Failure replies always carry code 0 and the given message.
     */
    fun error(msg: String): JsonObject {
        return JsonObject().apply {
            addProperty("code", 0)
            addProperty("msg", msg)
        }
    }

    /**
     * A null result is sent as an empty object, so "result" is never missing.
     */
    fun success(result: JsonElement? = null): JsonObject {
        return JsonObject().apply {
            addProperty("code", 1)
            addProperty("msg", "")
            add("result", result ?: JsonObject())
        }
    }
}
