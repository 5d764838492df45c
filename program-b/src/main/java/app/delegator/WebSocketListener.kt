/*
 * Socket events: opened, text received, closed with code and reason, failed.
 */
package app.delegator

interface WebSocketListener {
    fun onOpen()
    fun onMessage(message: String)
    fun onClosed(code: Int, reason: String)
    fun onFailure(t: Throwable)
}
