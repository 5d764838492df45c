package app.log2

import c.n.v

object LogEvents {
    /**
     * Single shared stream that LogTree publishes every accepted entry into.
     */
    val logLiveData = v<LogEntry>()
}
