package app.socket.debug

import android.net.Uri
import app.logging.LogFormatter
import e.b.b.b
import h.a.z0
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import o.a.a
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import ui.livedata.SingleEventLiveData

object SocketManager {
    /**
     * 是否有与此 IDE 的 socket 连接
     */
    val connectionState = SingleEventLiveData<Boolean>()

    private var url: String? = null

    /**
     * 与 Socket 建立连接
     */
    fun connect(host: String, port: Int) {
        url = if (port == 0) "http://$host" else "http://$host:$port"
        a.c("EC_Socket").f(LogFormatter.format("connecting to url: $url"))
        disconnect()

        // 使用最新的 IDE 值创建新的实例
        SocketHolder.socket = b.a(url)

        SocketHolder.socket?.L()

        SocketHolder.socket?.y()

        // 接收来自 IDE 数据
        SocketHolder.socket?.e("connect", ::onConnect)
        SocketHolder.socket?.e("disconnect", ::onDisconnect)

        // app 接收来自 ide 的命令
        SocketHolder.socket?.e("ide_2_app", ::onAppMessages)

        // app 接收来自 ide 的文件
        SocketHolder.socket?.e("ide_2_app_file", ::writeFileFromIde)

        // 收到错误
        SocketHolder.socket?.e("error", ::onReceiveError)
    }

    /**
     * 开始 Socket 连接
     */
    fun connectFromUrl(rawUrl: String?) {
        a.c("EC_Socket").a(LogFormatter.format("try connect to $rawUrl"))
        if (rawUrl.isNullOrEmpty() || !rawUrl.startsWith("ecli://")) {
            a.c("EC_Socket").a(LogFormatter.format("illegal url for socket connecting"))
            return
        }
        val uri = Uri.parse(rawUrl)
        val host = uri.host
        val port = uri.port
        val id = uri.getQueryParameter("ideid")
        IdeSocketCommands.ideId = id ?: ""
        a.c("EC_Socket").a(LogFormatter.format("host: $host , port: $port , ideid: ${IdeSocketCommands.ideId}"))
        if (host.isNullOrEmpty() || IdeSocketCommands.ideId.isEmpty()) return
        try {
            connect(host, port)
            connectionState.k(true)
        } catch (e: Exception) {
            e.printStackTrace()
            connectionState.k(false)
        }
    }

    private fun onReceiveError(args: Array<Any?>) {
        a.c("EC_Socket").b(LogFormatter.format("on receive error"))
        args.forEach { a.c("EC_Socket").l(LogFormatter.format(it)) }
        GlobalScope.launch {
            flow<Int> {
                disconnect()
            }.flowOn(z0.c()).collect { }
        }
    }

    private fun onConnect(args: Array<Any?>?) {
        a.c("EC_Socket").f(LogFormatter.format("connected on url: $url"))
        SocketHolder.socket?.a("r", IdeSocketCommands.createEmptyResponse())
    }

    private fun onDisconnect(args: Array<Any?>) {
        a.c("EC_Socket").f(LogFormatter.format("disconnected from url: $url"))
        args.forEach { a.c("EC_Socket").l(LogFormatter.format(it)) }
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        SocketHolder.socket?.A()
        SocketHolder.socket?.x()
        connectionState.k(false)
        IdeSocketCommands.scheduleSocketUpdate(false)
    }

    /**
     * 处理来自 IDE 的消息
     */
    private fun onAppMessages(msg: Array<Any?>) {
        msg.forEach {
            if (it is JSONObject) {
                dispatchCommand(it)
            } else {
                a.c("EC_Socket").b(LogFormatter.format("unknown socket command: $it"))
            }
        }
    }

    /**
     * 处理来自 IDE 的消息
     */
    private fun dispatchCommand(msg: JSONObject) {
        val argvs = msg.get("argvs")
        a.c("EC_Socket").a(LogFormatter.format(msg))
        if (argvs !is JSONArray) return
        if (argvs.length() < 4) {
            a.c("EC_Socket").b(LogFormatter.format("invalid command >> $argvs"))
            return
        }
        GlobalScope.launch {
            flow<Int> {
                a.c("EC_Socket").a(LogFormatter.format("on command: ${argvs.get(2)}"))
                IdeSocketCommands.requestId = msg.getString("id")
                when (argvs.get(2)) {
                    "ls" -> IdeSocketCommands.listDirectory()
                    "pwd" -> IdeSocketCommands.sendCurrentDirectory()
                    "cd" -> IdeSocketCommands.changeDirectory(argvs)
                    "scp" -> IdeSocketCommands.uploadFile(url!!, argvs)
                    "dlog" -> IdeSocketCommands.toggleSocket(argvs)
                    "openmp" -> IdeSocketCommands.openPage(argvs)
                    else -> a.c("EC_Socket").b(LogFormatter.format("unknown command: ${argvs.get(2)}"))
                }
            }.flowOn(z0.c()).collect { }
        }
    }

    /**
     * 接收来自 IDE 及保存到本地传来的文件
     */
    private fun writeFileFromIde(args: Array<Any?>?) {
        if (IdeSocketCommands.remoteTarget.isNullOrEmpty()) {
            return
        }
        var out: BufferedOutputStream? = null
        var outputstream: FileOutputStream? = null

        val file = File(IdeSocketCommands.remoteTarget!!)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        try {
            outputstream = FileOutputStream(file)
            out = BufferedOutputStream(outputstream)
            out.write(args!![0] as ByteArray)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            out?.close()
            outputstream?.close()
        }
    }
}
