/*
 * Socket contract: send text, attach one WebSocketListener, then destroy.
 */
package app.delegator

interface WebSocketDelegator {
    fun send(message: String)
    fun setListener(listener: WebSocketListener)
    fun destroy()
}
