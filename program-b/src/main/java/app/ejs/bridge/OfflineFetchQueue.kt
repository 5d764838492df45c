/*
 * Keeps a small, persisted queue of request descriptions (JSON objects with url, method, headers
 * and body) and replays them through one shared OkHttp client. retryOnUnauthorized adds a request
 * when code 4001 arrives with passAuth set, saves the queue to ConfigStore and starts a replay
 * through retryRunner. The replay reloads the queue from ConfigStore and sends the head entry each
 * time the enabled flag is false. FetchCallback clears that flag when a response or failure
 * arrives, which lets the loop send the next head. doRequest can also be called on its own for
 * one-off requests.
 */
package app.ejs.bridge

import app.common.ConfigStore
import app.common2.StringUtils
import app.logging.LogConfig
import app.logging.LogFormatter
import app.net.HttpService
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import app.task.ResultTask
import com.quaralia.platform.service.providers.INetworkProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.URLDecoder
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

internal object OfflineFetchQueue {
    private val client: OkHttpClient
    private val retryRunner: ResultTask = ResultTask()
    /**
     * Starts as a five-slot queue whose offer returns false when it is full. loadQueue replaces it
     * with the queue Gson reads back from ConfigStore.
     */
    private var pendingRequests: Queue<JSONObject>? = ArrayBlockingQueue(5) // 请求缓存初始化
    private val gson = Gson()

    /**
     * enabled is true while a replayed request is in flight; the replay loop waits while it is
     * set.
     */
    @Volatile
    private var enabled = true

    /**
     * fetching is set only for the duration of retryFetch, so retryOnUnauthorized does not start a
     * second replay while one is running.
     */
    @Volatile
    private var fetching = false

    /**
     * The number of seconds FetchCallback sleeps after a 4001 failure before letting the same
     * entry be sent again.
     */
    @Volatile
    private var offlineInterval = 300

    val queue: Queue<JSONObject>?
        get() {
            return pendingRequests
        }

    /**
     * A missing Content-Type key yields an empty string, which MediaType.parse rejects with null,
     * so the default is returned; "application/json" would be used as given.
     */
    @JvmStatic
    fun mediaTypeOrDefault(headers: JSONObject?, defaultMediaType: MediaType): MediaType {
        if (headers == null) return defaultMediaType

        val contentType = headers.optString("Content-Type")
        val type = MediaType.parse(contentType)
        return type ?: defaultMediaType
    }

    
    init {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(20, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        // Keeps at most five idle connections, each for one second.
        builder.connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))
        client = builder.build()

    }


    /**
     * Hands retryFetch to retryRunner; fetching stays false until that task actually begins.
     */
    @JvmStatic
    fun scheduleRetry() {
        retryRunner.execute({ this.retryFetch() }, null)
    }

    private fun retryFetch() {
        // fetching brackets the whole replay, which returns only once the queue is empty.
        fetching = true
        loadQueue()
        fetching = false
    }

    @JvmStatic
    fun retryOnUnauthorized(code: Int, passAuth: Boolean, param: JSONObject): Boolean {
        // Only code 4001 with passAuth set queues the request. If an entry with identical JSON
        // text is already queued, the method returns false and the caller handles the result
        // itself.
        if (code == 4001 && passAuth) {
            val contains = contains(param)
            if (!contains) {
                try {
                    // Removes the stored Authorization header so that doRequest supplies the
                    // current bearer token when the request is replayed.
                    param.optJSONObject("headers")
                        ?.remove("Authorization")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                enqueue(param)
                // A running replay picks up the new entry, because it keeps looping on the same
                // queue object until that queue is empty.
                if (!fetching) scheduleRetry()
                return true
            }
        }
        return false
    }

    /**
     * Every request starts with the Authorization header from HttpService.bearerAuthHeader().
     * Caller headers are set afterwards, so a caller-supplied Authorization replaces it.
     */
    @JvmStatic
    fun doRequest(
        headers: JSONObject?,
        builder: Request.Builder,
        callback: ResponseCallback<MutableMap<String, Any>>?,
    ) {
        val headerBuilder = Headers.Builder()
        headerBuilder.set("Authorization", HttpService.bearerAuthHeader())

        // 转换header
        if (null != headers) {
            val keys = headers.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                headerBuilder.set(key, headers.optString(key))
            }
        }
        builder.headers(headerBuilder.build())

        // The call runs asynchronously. The callback receives a map with data, statusCode and
        // header; the last two are empty strings when the response has no body.
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val dataMap: MutableMap<String, Any> = HashMap()
                val body = response.body()
                val data: String = if (body == null) "" else body.string()
                dataMap["data"] = data
                dataMap["statusCode"] = if (body == null) "" else response.code()
                dataMap["header"] = if (body == null) "" else response.headers()
                callback?.onResponse(dataMap)
            }

            override fun onFailure(call: Call, e: IOException) {
                val exception = ServiceLocator.getService(
                    INetworkProvider::class.java
                ).handleException(e)
                // INetworkProvider converts the IOException, and the converted code is passed to
                // the callback along with the exception text.
                callback?.onFailure(exception!!.code, e.toString(), null)
                if (!call.isCanceled()) call.cancel()
            }
        })
    }


    /**
     * The stored value (300 if absent or not a number) acts as an upper bound: a smaller or equal
     * interval is stored and used, and a larger one falls back to the stored value. For example,
     * with 300 stored, a call with 60 stores 60, and a later call with 120 keeps 60.
     */
    @JvmStatic
    fun setOfflineInterval(interval: Int) {
        val expect = StringUtils.toIntOrDefault(
            ConfigStore.getString("ejs_fetch_offlineInterval"), 300
        )
        if (expect >= interval) {
            ConfigStore.putString("ejs_fetch_offlineInterval", interval.toString())
            offlineInterval = interval
        } else {
            offlineInterval = expect
        }
    }

    private fun enqueue(fetchRequest: JSONObject) {
        pendingRequests?.offer(fetchRequest)
        // The whole queue is re-serialized after every change so that loadQueue can restore it.
        ConfigStore.putString("ejs_offline_fetchs", gson.toJson(pendingRequests))
    }

    private fun contains(fetchRequest: JSONObject?): Boolean {
        val text = fetchRequest?.toString()
        // Entries are compared by JSON text, so the same keys in a different order count as
        // different entries.
        return pendingRequests?.any { it.toString() == text } == true
    }

    private fun loadQueue() {
        enabled = false
        try {
            // If parsing throws, the current in-memory queue is kept. A null result is replaced
            // below by an empty five-slot queue.
            val token = object : TypeToken<Queue<JSONObject?>?>() {}
            pendingRequests = gson.fromJson(
                ConfigStore.getString("ejs_offline_fetchs"), token.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (pendingRequests == null) {
            pendingRequests = ArrayBlockingQueue(5) // 请求缓存初始化
        }
        // Spins while a request is in flight and sends the current head only after FetchCallback
        // clears enabled. The head is the same entry again if the previous attempt left it queued.
        while (hasPending()) {
            if (enabled) {
                continue
            } else {
                enabled = true
            }
            val request = peekPending()

            val url = request!!.optString("url")
            val method = request.optString("method")
            val headers = request.optJSONObject("headers")
            val body = request.optString("body")

            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            // Any method other than GET is sent as a POST. The body is URL-decoded and typed from
            // the Content-Type header, with HttpService.formMediaType as the default.
            if ("GET" == method) requestBuilder.get()
            else {
                val type = mediaTypeOrDefault(headers, HttpService.formMediaType)
                requestBuilder.post(RequestBody.create(type, URLDecoder.decode(body)))
            }

            doRequest(headers, requestBuilder, FetchCallback(request))
        }
    }

    private fun hasPending(): Boolean {
        return pendingRequests != null && !pendingRequests!!.isEmpty()
    }

    private fun peekPending(): JSONObject? {
        return pendingRequests?.peek()
    }

    private fun removeRequest(jsonObject: JSONObject) {
        pendingRequests?.remove(jsonObject)
        ConfigStore.putString("ejs_offline_fetchs", gson.toJson(pendingRequests))
    }

    /**
     * This writes enabled, not fetching.
     */
    fun setFetching(fetching: Boolean) { // 不考虑竞态
        this.enabled = fetching
    }

    private class FetchCallback constructor(private val request: JSONObject) :
        ResponseCallback<MutableMap<String, Any>> {
        /**
         * Any HTTP response counts as done whatever its status: the entry is removed and the loop
         * may send the next one.
         */
        override fun onResponse(resultData: MutableMap<String, Any>?) {
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("count: " + queue?.size))
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format(resultData))
            removeRequest(request)
            setFetching(false)
        }

        override fun onFailure(code: Int, message: String?, result: JsonObject?) {
            // A 4001 failure keeps the entry and blocks this callback thread for offlineInterval
            // seconds (300 gives 300000 ms) before releasing the loop to retry it. Any other
            // failure discards the entry.
            if (code == 4001) {
                try {
                    Thread.sleep((offlineInterval * 1000).toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            } else {
                removeRequest(request)
            }
            setFetching(false)
        }
    }
}
