package app.socket.debug

import io.socket.client.Socket

object SocketHolder {

    /**
     * 保持 socket 的变量
     */
    var socket: Socket? = null
}
