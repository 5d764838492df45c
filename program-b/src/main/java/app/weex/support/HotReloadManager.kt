/*
 * Connects to a hot-reload WebSocket on construction and calls the given listener's reload
 * whenever the message "refresh" arrives. It works through the shared delegator from DelegatorHub,
 * installing its listener before sending url, so the listener is in place before any reply. A
 * missing url, callback or delegator only logs and leaves it unconnected. destroy tears down the
 * shared delegator, not just this listener.
 */
package app.weex.support

import app.delegator.DelegatorHub
import app.delegator.WebSocketListener
import app.logging.LogConfig
import app.logging.LogFormatter

class HotReloadManager
    (private val url: String?, private val reloadCallback: ReloadListener?) {
    private var listener: ReloadListener? = null

    interface ReloadListener {
        fun reload()
    }

    init {
        connect()
    }

    fun connect() {
        // A null or empty url, or a null callback, aborts before the listener field is set.
        if (url.isNullOrEmpty() || reloadCallback == null) {
            timber.log.Timber.tag("EC_Weex").w(LogFormatter.format("HotReloadManager >> Illegal arguments"))
            return
        }
        listener = reloadCallback
        if (DelegatorHub.getWebSocketDelegator() == null) {
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("invalid websocket delegator"))
            return
        }
        DelegatorHub.getWebSocketDelegator()?.setListener(object : WebSocketListener {
            override fun onOpen() {
                timber.log.Timber.tag("EC_Weex").w(LogFormatter.format("ws session open"))
            }

            override fun onMessage(message: String) {
                timber.log.Timber.tag("EC_WeexSocket").e(LogFormatter.format("on message: $message"))
                if (message == "refresh") {
                    listener?.reload()
                }
            }

            override fun onClosed(code: Int, reason: String) {
                timber.log.Timber.tag("EC_Weex")
                    .w(LogFormatter.format("HotReloadManager >> Closed:$code, $reason"))
            }

            override fun onFailure(e: Throwable) {
                e?.printStackTrace()
            }
        })
        DelegatorHub.getWebSocketDelegator()?.send(url)
    }

    // Any failure thrown by the delegator's destroy is swallowed.
    fun destroy() {
        try {
            DelegatorHub.getWebSocketDelegator()?.destroy()
        } catch (_: Throwable) {
        }
    }
}
