/*
 * Opens one OkHttp WebSocket per send call and relays its open, message, failure and close events
 * to the listener set through setListener. Each event reads the listener at the moment it fires,
 * so a listener registered after send still receives events, while earlier events are dropped.
 */
package app.bridge2

import app.delegator.WebSocketListener as SocketActionListener
import app.delegator.WebSocketDelegator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import java.util.Random

class SocketBridge : WebSocketDelegator {

    /**
     * Holds only the latest socket; calling send again closes the previous one before replacing
     * the reference.
     */
    private var webSocket: WebSocket? = null

    private var socketListener: SocketActionListener? = null

    override fun send(wsUrl: String) {
        // A fresh OkHttpClient is built on every send, so no client is shared between connections.
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder().url(wsUrl).build()
        // ping interval of 100 seconds
        val realWebSocket = RealWebSocket(request, object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket, response: Response) {
                getListener()?.onOpen()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                getListener()?.onMessage(text)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                getListener()?.onFailure(t)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                getListener()?.onClosed(code, reason)
            }

        }, Random(), 100000L)
        // The previous socket keeps the same relay, so its onClosed can still reach the current
        // listener after the new socket takes its place.
        webSocket?.close(1001, "GOING_AWAY")
        webSocket = realWebSocket
        realWebSocket.connect(client)
    }

    override fun setListener(socketActionListener: SocketActionListener) {
        socketListener = socketActionListener
    }

    fun getListener(): SocketActionListener? = socketListener

    /**
     * The reference and the listener are kept, so a later send closes this socket again before it
     * connects.
     */
    override fun destroy() {
        webSocket?.close(1001, "GOING_AWAY")
    }
}
