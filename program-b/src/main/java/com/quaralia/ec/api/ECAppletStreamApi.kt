/*
 * Relays JS bridge requests to HTTP: fetch sends a GET, or a POST with a JSON or form body, and
 * uploadMultipartFile sends a local file as a multipart part. Both build an OkHttp request on the
 * calling thread, then run HttpClientHelper.execute2 on Dispatchers.IO inside the owner's
 * lifecycleScope and pass either the response or the exception text to the reply callback. The
 * upload path first tries to compress image files with Luban, then hands the compressed or
 * original file to doUpload, which adds the dataForm fields as extra parts.
 */
package com.quaralia.ec.api

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.jsbridge.api.JsBridgeApi
import app.authority.ui.HttpClientHelper
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.logging.LogFormatter
import com.quaralia.ec.R
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.net.URLDecoder

open class ECAppletStreamApi : JsBridgeApi {

    private fun doUpload(
        lifecycleOwner: LifecycleOwner,
        url: String?,
        fileName: String?,
        upload: File?,
        params: JsonObject,
        reply: ((JsonObject) -> Unit)?
    ) {
        // params must hold headers, file and dataForm objects, since a missing one throws here,
        // before upload is checked for null.
        val headers = params["headers"].asJsonObject
        val fileJson = params["file"].asJsonObject
        val formJson = params["dataForm"].asJsonObject

        val partName = fileJson["name"].asString
        val mediaType = fileJson["mediaType"]?.asString ?: "*/*"

        if (upload == null) {
            reply?.replyError(AppContext.getApplication().getString(R.string.ec_empty_file))
            return
        }

        val request = Request.Builder().apply {
            url(url ?: "")
        }

        // MultipartBody
        val body = MultipartBody.Builder().apply {
            setType(HttpClientHelper.resolveMediaType(headers, MultipartBody.FORM))
            addFormDataPart(
                Uri.encode(partName),
                Uri.encode(fileName),
                RequestBody.create(MediaType.parse(mediaType), upload)
            )
            // Each dataForm key becomes its own text part, and every value must be a JSON
            // primitive because asString is read.
            formJson.keySet()?.forEach { key ->
                addFormDataPart(key, formJson[key].asString)
            }
        }.build()

        request.post(body)

        // The coroutine is tied to the owner's lifecycle, so if the owner is destroyed first, no
        // reply is sent.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // flowOn moves this blocking call to the IO dispatcher, while the catch and
                // collect callbacks run in lifecycleScope's main-thread context.
                val response = HttpClientHelper.execute2(headers, request)
                emit(response)
            }.flowOn(Dispatchers.IO)
                .catch {
                    reply?.replyError(it.toString())
                }.collect {
                    reply?.replySuccess(it)
                }
        }
    }

    open fun fetch(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // params, url and method are required; the !! and asString calls throw if any is absent.
        val url = params!!["url"].asString
        val method = params["method"].asString
        val headers = params["headers"]?.asJsonObject
        // body can be a json object, a json array or a form string
        var isJson = false
        // isJson is set only for object or array bodies, which are serialized to JSON text; any
        // other body is read as a string, or stays null when absent.
        val jsonParams = if (params["body"]?.isJsonObject == true) {
            isJson = true
            params["body"].asJsonObject.toString()
        } else if (params["body"]?.isJsonArray == true) {
            isJson = true
            params["body"].asJsonArray.toString()
        } else {
            params["body"]?.asString
        }
        // The method is compared case-insensitively, so "put" is rejected before any request is
        // built.
        when (method.uppercase()) {

            "POST", "GET" -> {
            }
            else -> {
                callback?.replyError("method must be POST or GET")
                return
            }
        }
        val request = Request.Builder().apply {
            url(url)
            if (method.uppercase() == "GET") {
                get()
            } else {
                val typeString = if (isJson) "application/json; charset=utf-8" else "application/x-www-form-urlencoded"
                // Form bodies are URL-decoded before sending, so "a=1%262" is posted as "a=1&2",
                // and a missing body is posted as an empty string.
                val requestBody = RequestBody.create(MediaType.parse(typeString), if (isJson) jsonParams ?: "" else URLDecoder.decode(jsonParams ?: "", "utf-8"))
                post(requestBody)
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val response = HttpClientHelper.execute2(headers, request)
                emit(response)
            }.flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    callback?.replyError(it.toString())
                }.collect {
                    callback?.replySuccess(it)
                }
        }
    }

    open fun uploadMultipartFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {

        var url = params!!["url"].asString
        val fileJson = params["file"].asJsonObject
        val path = fileJson["path"].asString
        val fileName = fileJson.get("fileName").asString

        // percent-encode the file name inside the url
        val encodeFileName: String = Uri.encode(fileName)
        // Every occurrence of the raw file name in the url is replaced, so "a b.jpg" becomes
        // "a%20b.jpg" wherever it appears.
        url = url.replace(fileName, encodeFileName)

        // 检查文件是否存在
        val file = File(path)

        // A missing file is rejected before any compression or network work.
        if (!file.exists()) {
            callback?.replyError("file path is not exist")
            return
        }
        try {
            // throws for files that cannot be decoded as images, which are then uploaded uncompressed
            BitmapFactory.decodeFile(path).width
            // Compression is asynchronous, so the upload starts from the listener rather than
            // after launch returns.
            Luban.with(AppContext.getApplication())
                .apply {
                    this.load(path)
                    // set compress condition
                    this.filter { path ->
                        (!path.isNullOrEmpty() && !path.lowercase().endsWith(".gif"))
                    }
                    this.setCompressListener(object : OnCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(file: File) {
                            doUpload(lifecycleOwner, url, fileName = fileName, upload = file, params = params, callback)
                        }

                        override fun onError(e: Throwable) {
                            // On compression failure the original, uncompressed file is uploaded
                            // instead.
                            doUpload(lifecycleOwner, url, fileName = fileName, upload = file, params = params, callback)
                        }
                    })
                }
                .launch()
        } catch (e: Exception) {
            // Non-image files land here and are uploaded as they are, after the error is logged.
            timber.log.Timber.tag("EC").e(LogFormatter.format(e.toString()))
            doUpload(lifecycleOwner, url, fileName = fileName, upload = file, params = params, callback)
        }
    }
}
