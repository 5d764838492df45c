/*
 * Service2 hooks for the JS bridge, in pairs: needInterceptRequestConvert goes with
 * convertRequest, which turns a possibly null request string into an ECJsRequest, and
 * needInterceptResponseConcat goes with the concat methods, which build the response string.
 */
package com.quaralia.ec.serviceprovider

import app.service.api2.Service2
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.google.gson.JsonObject

interface IECJsConvertServiceProvider : Service2 {

    /**
     * 入参自定义解析
     */
    fun needInterceptRequestConvert(request: String?): Boolean

    /**
     * 自定义参数转换
     */
    fun convertRequest(request: String?): ECJsRequest

    /**
     * 出参自定义处理
     */
    fun needInterceptResponseConcat(request: String, response: JsonObject?): Boolean

    /**
     * 自定义基础响应封装
     */
    fun concatResponse(request: String, response: JsonObject?): String

    /**
     * 自定义响应封装
     */
    fun concatParamsResponse(request: String, response: JsonObject): String
}
