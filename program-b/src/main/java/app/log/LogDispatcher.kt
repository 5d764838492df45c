package app.log

import app.logging.Logger

/**
 * Writes log lines under one tag through the app's logger.
 */
class LogDispatcher private constructor(private val tag: String) {

    fun log(message: String) {
        Logger.logInfoWithTag(tag) { message }
    }

    companion object {
        @JvmStatic
        fun forTag(tag: String): LogDispatcher = LogDispatcher(tag)
    }
}
