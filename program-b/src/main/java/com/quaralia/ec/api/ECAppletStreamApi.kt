package com.quaralia.ec.api

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.jsbridge.api.JsBridgeApi
import app.authority.ui.HttpClientHelper
import app.framework.jsbridge.v2.callback.ext.replyError
import app.framework.jsbridge.v2.callback.ext.replySuccess
import app.logging.LogFormatter
import com.quaralia.ec.R
import com.google.gson.JsonObject
import k.b0
import k.c0
import k.g0
import k.h0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import p.a.a.e_2
import p.a.a.f_2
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
        val headers = params["headers"].asJsonObject
        val fileJson = params["file"].asJsonObject
        val formJson = params["dataForm"].asJsonObject

        val partName = fileJson["name"].asString
        val mediaType = fileJson["mediaType"]?.asString ?: "*/*"

        if (upload == null) {
            reply?.replyError(AppContext.getApplication().getString(R.string.ec_empty_file))
            return
        }

        val request = g0.a().apply {
            j(url ?: "")
        }

        // MultipartBody
        val body = c0.a().apply {
            f(HttpClientHelper.resolveMediaType(headers, c0.f))
            b(
                Uri.encode(partName),
                Uri.encode(fileName),
                h0.c(b0.d(mediaType), upload)
            )
            formJson.keySet()?.forEach { key ->
                a(key, formJson[key].asString)
            }
        }.e()

        request.g(body)

        lifecycleOwner.lifecycleScope.launch {
            flow {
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
        val url = params!!["url"].asString
        val method = params["method"].asString
        val headers = params["headers"]?.asJsonObject
        // body can be a json object, a json array or a form string
        var isJson = false
        val jsonParams = if (params["body"]?.isJsonObject == true) {
            isJson = true
            params["body"].asJsonObject.toString()
        } else if (params["body"]?.isJsonArray == true) {
            isJson = true
            params["body"].asJsonArray.toString()
        } else {
            params["body"]?.asString
        }
        when (method.uppercase()) {

            "POST", "GET" -> {
            }
            else -> {
                callback?.replyError("method must be POST or GET")
                return
            }
        }
        val request = g0.a().apply {
            j(url)
            if (method.uppercase() == "GET") {
                c()
            } else {
                val typeString = if (isJson) "application/json; charset=utf-8" else "application/x-www-form-urlencoded"
                val requestBody = h0.d(b0.d(typeString), URLDecoder.decode(jsonParams, "utf-8"))
                g(requestBody)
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
        url = url.replace(fileName, encodeFileName)

        // 检查文件是否存在
        val file = File(path)

        if (!file.exists()) {
            callback?.replyError("file path is not exist")
            return
        }
        try {
            // throws for files that cannot be decoded as images, which are then uploaded uncompressed
            BitmapFactory.decodeFile(path).width
            e_2.j(AppContext.getApplication())
                .apply {
                    this.j(path)
                    // set compress condition
                    this.h { path ->
                        (!path.isNullOrEmpty() && !path.lowercase().endsWith(".gif"))
                    }
                    this.k(object : f_2 {
                        override fun onStart() {

                        }

                        override fun a(file: File) {
                            doUpload(lifecycleOwner, url, fileName = fileName, upload = file, params = params, callback)
                        }

                        override fun onError(e: Throwable) {
                            doUpload(lifecycleOwner, url, fileName = fileName, upload = file, params = params, callback)
                        }
                    })
                }
                .i()
        } catch (e: Exception) {
            o.a.a.c("EC").b(LogFormatter.format(e.toString()))
            doUpload(lifecycleOwner, url, fileName = fileName, upload = file, params = params, callback)
        }
    }
}
