package app.socket.debug

import e.b.b.e_2

object SocketHolder {

    /**
     * 保持 socket 的变量
     */
    var socket: e_2? = null
}
