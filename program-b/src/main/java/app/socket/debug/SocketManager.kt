package app.socket.debug

import android.net.Uri
import app.logging.LogFormatter
import io.socket.client.IO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import timber.log.Timber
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

    /**
     * Set by connect and never cleared, so it is still set after disconnect; the "scp" branch
     * asserts it is non-null.
     */
    private var url: String? = null

    /**
     * 与 Socket 建立连接
     */
    fun connect(host: String, port: Int) {
        url = if (port == 0) "http://$host" else "http://$host:$port"
        Timber.tag("EC_Socket").i(LogFormatter.format("connecting to url: $url"))
        // Tears down any earlier socket before SocketHolder.socket is replaced, and posts false,
        // so this false comes before the true that connectFromUrl posts.
        disconnect()

        // 使用最新的 IDE 值创建新的实例
        SocketHolder.socket = IO.socket(url)

        SocketHolder.socket?.open()

        SocketHolder.socket?.connect()

        // 接收来自 IDE 数据
        SocketHolder.socket?.on("connect", ::onConnect)
        SocketHolder.socket?.on("disconnect", ::onDisconnect)

        // app 接收来自 ide 的命令
        SocketHolder.socket?.on("ide_2_app", ::onAppMessages)

        // app 接收来自 ide 的文件
        SocketHolder.socket?.on("ide_2_app_file", ::writeFileFromIde)

        // 收到错误
        SocketHolder.socket?.on("error", ::onReceiveError)
    }

    /**
     * 开始 Socket 连接
     */
    fun connectFromUrl(rawUrl: String?) {
        Timber.tag("EC_Socket").d(LogFormatter.format("try connect to $rawUrl"))
        if (rawUrl.isNullOrEmpty() || !rawUrl.startsWith("ecli://")) {
            Timber.tag("EC_Socket").d(LogFormatter.format("illegal url for socket connecting"))
            return
        }
        val uri = Uri.parse(rawUrl)
        val host = uri.host
        // Uri.getPort gives -1 when the link names no port.
        val port = uri.port
        val id = uri.getQueryParameter("ideid")
        // ideId is overwritten even when this attempt is rejected below, and a missing ideid
        // becomes empty, which stops the connect.
        IdeSocketCommands.ideId = id ?: ""
        Timber.tag("EC_Socket").d(LogFormatter.format("host: $host , port: $port , ideid: ${IdeSocketCommands.ideId}"))
        if (host.isNullOrEmpty() || IdeSocketCommands.ideId.isEmpty()) return
        try {
            connect(host, port)
            // True only means connect returned without throwing; the server's acceptance shows up
            // later in onConnect.
            connectionState.postValue(true)
        } catch (e: Exception) {
            e.printStackTrace()
            connectionState.postValue(false)
        }
    }

    private fun onReceiveError(args: Array<Any?>) {
        Timber.tag("EC_Socket").e(LogFormatter.format("on receive error"))
        args.forEach { Timber.tag("EC_Socket").w(LogFormatter.format(it)) }
        // The flow emits nothing; flowOn(Dispatchers.Main) makes disconnect run on the main
        // dispatcher, and the empty collect only drives it.
        GlobalScope.launch {
            flow<Int> {
                disconnect()
            }.flowOn(Dispatchers.Main).collect { }
        }
    }

    private fun onConnect(args: Array<Any?>?) {
        Timber.tag("EC_Socket").i(LogFormatter.format("connected on url: $url"))
        // Answers each successful connection with an empty response on the "r" event.
        SocketHolder.socket?.emit("r", IdeSocketCommands.createEmptyResponse())
    }

    private fun onDisconnect(args: Array<Any?>) {
        Timber.tag("EC_Socket").i(LogFormatter.format("disconnected from url: $url"))
        args.forEach { Timber.tag("EC_Socket").w(LogFormatter.format(it)) }
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        SocketHolder.socket?.disconnect()
        SocketHolder.socket?.close()
        connectionState.postValue(false)
        IdeSocketCommands.resetSocketListener(false)
    }

    /**
     * 处理来自 IDE 的消息
     */
    private fun onAppMessages(msg: Array<Any?>) {
        msg.forEach {
            if (it is JSONObject) {
                dispatchCommand(it)
            } else {
                Timber.tag("EC_Socket").e(LogFormatter.format("unknown socket command: $it"))
            }
        }
    }

    /**
     * 处理来自 IDE 的消息
     */
    private fun dispatchCommand(msg: JSONObject) {
        // JSONObject.get throws JSONException when "argvs" is absent.
        val argvs = msg.get("argvs")
        Timber.tag("EC_Socket").d(LogFormatter.format(msg))
        if (argvs !is JSONArray) return
        // At least four entries are required, because index 2 picks the command. For example,
        // ["a","b","ls","c"] lists the directory.
        if (argvs.length() < 4) {
            Timber.tag("EC_Socket").e(LogFormatter.format("invalid command >> $argvs"))
            return
        }
        GlobalScope.launch {
            flow<Int> {
                Timber.tag("EC_Socket").d(LogFormatter.format("on command: ${argvs.get(2)}"))
                // Shared state set before each command so that its replies carry this message's
                // id; getString throws if "id" is missing.
                IdeSocketCommands.requestId = msg.getString("id")
                when (argvs.get(2)) {
                    "ls" -> IdeSocketCommands.listDirectory()
                    "pwd" -> IdeSocketCommands.sendCurrentDirectory()
                    "cd" -> IdeSocketCommands.changeDirectory(argvs)
                    "scp" -> IdeSocketCommands.uploadFile(url!!, argvs)
                    "dlog" -> IdeSocketCommands.toggleLogForwarding(argvs)
                    "openmp" -> IdeSocketCommands.openPage(argvs)
                    else -> Timber.tag("EC_Socket").e(LogFormatter.format("unknown command: ${argvs.get(2)}"))
                }
            }.flowOn(Dispatchers.Main).collect { }
        }
    }

    /**
     * 接收来自 IDE 及保存到本地传来的文件
     */
    private fun writeFileFromIde(args: Array<Any?>?) {
        // Incoming data is ignored until remoteTarget has been set.
        if (IdeSocketCommands.remoteTarget.isNullOrEmpty()) {
            return
        }
        var out: BufferedOutputStream? = null
        var outputstream: FileOutputStream? = null

        // A relative target is taken from the current directory, as scp's local path is, and the
        // file is written only inside the app root.
        val target = File(IdeSocketCommands.remoteTarget!!)
        // For example, remoteTarget "logs/a.txt" with currentDir /data/x resolves to
        // /data/x/logs/a.txt.
        val file = if (target.isAbsolute) target else File(IdeSocketCommands.currentDir, target.path)
        if (!IdeSocketCommands.isInsideAppRoot(file)) {
            IdeSocketCommands.sendError("illegal path: ${file.path}")
            return
        }
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        try {
            outputstream = FileOutputStream(file)
            out = BufferedOutputStream(outputstream)
            // The first argument must be a ByteArray; otherwise the exception is only printed.
            // FileOutputStream has already created or emptied the file by this point.
            out.write(args!![0] as ByteArray)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing the buffered stream first flushes its buffer into the file.
            out?.close()
            outputstream?.close()
        }
    }
}
