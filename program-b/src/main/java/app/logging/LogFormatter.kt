package app.logging

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Turns what is logged into text: a Throwable into its stack trace, JSON into indented JSON,
 * anything else through toString().
 */
class LogFormatter {
    companion object {
        private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

        @JvmStatic
        fun format(message: Any?): String = when (message) {
            null -> "null"
            is Throwable -> Log.getStackTraceString(message)
            is JsonElement -> gson.toJson(message)
            else -> message.toString()
        }

        /**
         * An HTTP body: indented when it is JSON, as it is otherwise.
         */
        @JvmStatic
        fun formatBody(body: String?): String {
            if (body.isNullOrEmpty()) return ""
            return try {
                val json = JsonParser.parseString(body)
                if (json.isJsonObject || json.isJsonArray) gson.toJson(json) else body
            } catch (e: Exception) {
                body
            }
        }

        @JvmStatic
        fun formatMessage(message: String?): String = format(message)

        @JvmStatic
        fun formatError(throwable: Throwable?): String = format(throwable)

        fun String.formatMsg(): String = format(this)
    }
}
