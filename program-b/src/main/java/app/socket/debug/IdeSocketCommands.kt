/*
 * Handles commands that an IDE sends over a socket: moving a current directory that must stay
 * under the app's root path, listing that directory, opening an H5 page in a web activity,
 * uploading a local file and forwarding app log entries. Every reply goes through buildResponse,
 * which wraps the payload with the device id, role, ideId and, when set, requestId. The reply is
 * then emitted on SocketHolder.socket as app_2_ide, or as error with code 0. Arguments arrive as a
 * JSONArray of flags such as -p, -t, -r and -disable, each followed by its value where one is
 * needed. currentDir is shared state: changeDirectory moves it, and listDirectory,
 * sendCurrentDirectory and relative upload paths read it.
 */
package app.socket.debug

import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Observer
import app.common.AppContext
import app.common.util.ScreenUtils
import app.ec.ui.AppBootstrap
import app.log2.LogEntry
import app.log2.LogEvents
import app.logging.LogFormatter
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.JsonObject
import timber.log.Timber
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * IDE Socket 命令处理（切换目录、列目录、上传文件、打开页面等），
 * 以及向 IDE 发送响应与日志。
 */
object IdeSocketCommands {

    /**
     * Within this object it is set only by uploadFile when the command carries -r, taken from the
     * string that follows -t.
     */
    var remoteTarget = ""
        private set
    /**
     * ideId goes into every response and every forwarded log line, and requestId is added as id
     * only when it is non-empty.
     */
    var ideId = ""
    var requestId: String? = ""

    /** 应用根路径（不含末级目录） */
    private val appRoot = AppContext.application.filesDir.path.substringBeforeLast("/")
    /** 当前目录 */
    var currentDir = appRoot
        private set

    /**
     * Sends each log entry to the IDE as an app_2_ide_log event, skipping entries tagged
     * EC_Socket, which is the tag that buildResponse and UploadCallback log under.
     */
    private val logListener =
        Observer<LogEntry> { entry ->
            if (entry.tag != "EC_Socket") {
                // Maps the Android priority to a level prefix, so Log.WARN with message "x"
                // becomes "W:x", and unknown priorities get no prefix.
                val level =
                    when (entry.priority) {
                        Log.VERBOSE -> "V:"
                        Log.DEBUG -> "D:"
                        Log.INFO -> "I:"
                        Log.WARN -> "W:"
                        Log.ERROR -> "E:"
                        else -> ""
                    }
                val content = level + entry.message
                // Empty messages are dropped, even though content would still hold the level
                // prefix.
                if (entry.message.isNotEmpty()) {
                    SocketHolder.socket?.emit("app_2_ide_log", JSONObject().apply {
                        put("deviceid", ScreenUtils.getDeviceId(AppContext.application))
                        put("role", "app")
                        put("ideid", ideId)
                        put("content", content)
                        put("data", JsonObject())
                    })
                }
            }
        }

    /** 在 Handler 中按 socket 开关注册或移除日志监听 */
    fun resetSocketListener(enabled: Boolean) {
        // Handler() binds to the calling thread's Looper, so the caller needs one. Removing before
        // adding keeps at most one registration of logListener, so repeated enables never send a
        // line twice.
        Handler().post {
            LogEvents.logLiveData.removeObserver(logListener)
            if (enabled) {
                LogEvents.logLiveData.observeForever(logListener)
            }
        }
    }

    /** 带 -disable 参数时关闭日志转发，否则开启 */
    fun toggleLogForwarding(array: JSONArray) {
        if (array.length() == 0) {
            sendError("empty command: $array")
            return
        }
        // A -disable anywhere in the array wins, and any other non-empty array, e.g. ["-x"], turns
        // forwarding on.
        for (i in 0 until array.length()) {
            if (array[i] == "-disable") {
                resetSocketListener(false)
                return
            }
        }
        resetSocketListener(true)
    }

    /**
     * Replies with entry names only, not full paths, with currentDir under root.
     */
    fun listDirectory() {
        val dir = File(currentDir)
        if (!dir.isDirectory) {
            sendError("not a directory : $currentDir")
            return
        }
        val files = dir.listFiles()
        val list = JSONArray()
        for (f in files) {
            list.put(f.name)
        }
        val dirInfo = JSONObject().apply {
            put("items", list)
            put("root", currentDir)
        }
        sendToIde(dirInfo)
    }

    /**
     * The last -p that is followed by a string supplies the URL. A missing URL, or one that
     * AppBootstrap.isH5Url rejects, is ignored without any reply.
     */
    fun openPage(array: JSONArray) {
        var path = ""
        for (i in 0 until array.length()) {
            if (array[i] == "-p" && array.length() > i + 1 && array[i + 1] is String) {
                path = array[i + 1] as String
            }
        }
        if (path.isNotEmpty() && AppBootstrap.isH5Url(path)) {
            val intent = Intent(AppContext.application, ECWebActivity::class.java)
            intent.putExtra("pageUrl", path)
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.application.startActivity(intent)
        }
    }

    fun sendCurrentDirectory() {
        sendToIde(currentDir)
    }

    /**
     * Resolves the -p value against currentDir one segment at a time, and commits the result only
     * if every intermediate directory exists and its path starts with appRoot.
     */
    fun changeDirectory(array: JSONArray) {
        if (array.length() == 0) {
            sendError("empty command: $array")
            return
        }
        var relativePath = ""
        for (i in 0 until array.length()) {
            if (array[i] == "-p" && array.length() > i + 1 && array[i + 1] is String) {
                relativePath = array[i + 1] as String
            }
        }
        if (relativePath.isEmpty()) {
            sendError("invalid command: $array")
            return
        }
        // With currentDir = appRoot + "/files" and -p "../cache/", the segments are "..", "cache"
        // and "", which give appRoot and then appRoot + "/cache", and the trailing empty segment
        // is skipped. A leading "/" also yields an empty segment, so an absolute path is treated
        // as relative.
        val segments = relativePath.split("/")
        var targetDir = currentDir
        for (segment in segments) {
            when (segment) {
                "", "." -> {}
                ".." -> targetDir = targetDir.substringBeforeLast("/")
                else -> targetDir += "/$segment"
            }
            val file = File(targetDir)
            if (file.exists() && file.isDirectory) {
                if (!file.path.startsWith(appRoot)) {
                    sendError("illegal path: " + file.path)
                    return
                }
            } else {
                sendError("invalid path: " + file.path)
                return
            }
        }
        // currentDir changes only after all segments have passed, so any error leaves it as it
        // was.
        currentDir = targetDir
        val dirInfo = JSONObject().apply { put("root", currentDir) }
        sendToIde(dirInfo)
    }

    fun createEmptyResponse(): JSONObject {
        return buildResponse()
    }

    fun sendToIde(data: Any?) {
        SocketHolder.socket?.emit("app_2_ide", buildResponse(result = data))
    }

    /**
     * Errors carry code 0 and the given text, and go out on the error event rather than on
     * app_2_ide.
     */
    fun sendError(error: String?) {
        SocketHolder.socket?.emit("error", buildResponse(0, error))
    }

    /**
     * Works in two modes: with -r anywhere it only records the -t value in remoteTarget, and
     * otherwise it uploads the file named by -p and echoes the -t value back as local.
     */
    fun uploadFile(url: String, array: JSONArray) {
        if (array.length() == 0) {
            sendError("empty command: $array")
            return
        }
        var isUpload = true
        for (i in 0 until array.length()) {
            if (array[i] == "-r") {
                isUpload = false
            }
        }
        if (isUpload) {
            var localPath = ""
            var cmd = ""
            for (i in 0 until array.length()) {
                if (array[i] == "-p") {
                    if (array.length() > i + 1 && array[i + 1] is String) {
                        localPath = array[i + 1] as String
                    }
                } else if (array[i] == "-t") {
                    if (array.length() > i + 1 && array[i + 1] is String) {
                        cmd = array[i + 1] as String
                    }
                }
            }
            // Relative paths are joined onto currentDir, so "a.txt" becomes currentDir + "/a.txt",
            // and an empty -p resolves to currentDir itself.
            if (!localPath.startsWith("/")) {
                localPath = "$currentDir/$localPath"
            }
            val file = File(localPath)
            if (!isInsideAppRoot(file)) {
                sendError("illegal path: $localPath")
                return
            }
            if (!file.exists()) {
                sendError("未检测到本地路径")
                return
            }
            // The IDE gets the path and size before the upload starts. The upload runs
            // asynchronously, and its outcome is only logged, never sent to the IDE.
            sendToIde(JSONObject().apply {
                put("path", localPath)
                put("size", file.length())
                put("local", cmd)
                put("cmd", "scp")
            })
            uploadMultipart("$url/apptoidefile?ideid=$ideId", file)
        } else {
            for (i in 0 until array.length()) {
                if (array[i] == "-t" && array.length() > i + 1 && array[i + 1] is String) {
                    remoteTarget = array[i + 1] as String
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison, and the separator
     * suffix keeps a sibling such as root + "x" from matching. Any IOException counts as outside
     * the root.
     */
    fun isInsideAppRoot(file: File): Boolean {
        return try {
            val root = File(appRoot).canonicalFile.path
            val target = file.canonicalFile.path
            target == root || target.startsWith(root + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * A null code becomes 0, and a null error or result becomes an empty string, so data always
     * carries code, err and result.
     */
    fun buildResponse(
        code: Int? = 1,
        error: String? = null,
        result: Any? = null
    ): JSONObject {
        val json = JSONObject()
        json.put("deviceid", ScreenUtils.getDeviceId(AppContext.application))
        json.put("role", "app")
        json.put("ideid", ideId)
        val data = JSONObject()
        data.put("code", code ?: 0)
        data.put("err", error ?: "")
        data.put("result", result ?: "")
        json.put("data", data)

        if (!requestId.isNullOrEmpty()) {
            json.put("id", requestId)
        }

        // Each response is logged under EC_Socket, the tag that logListener filters out.
        Timber.tag("EC_Socket").d(LogFormatter.format(json))
        return json
    }

    fun uploadMultipart(url: String, file: File) {
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileBody)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .header("boundary", file.length().toString())
            .header("Accept-Encoding", "identity")
            .build()
        // A new client is built for each upload, with 30-second connect, read and write timeouts.
        val client = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
        client.newCall(request).enqueue(UploadCallback())
    }

    /**
     * A failure only prints its stack trace. Any response, successful or not, is logged at error
     * level under EC_Socket, and its body is not read.
     */
    class UploadCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        override fun onResponse(call: Call, response: Response) {
            Timber.tag("EC_Socket").e(LogFormatter.format(response.toString()))
        }
    }
}
