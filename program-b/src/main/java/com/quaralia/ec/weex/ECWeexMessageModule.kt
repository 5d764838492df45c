/*
 * Receives JSON messages from Weex page scripts, routes them to named API wrappers, and pushes
 * results back to the page as "onJSAPIResponse" global events. postMessage builds the API registry
 * on first use from the bound lifecycle owner. It handles the two "card" notification methods
 * itself, passes other requests through the visit checker when one exists, and then doCall looks
 * up the wrapper and invokes it. bindLifecycle must run before the first message, or no registry
 * or checker is created. destroy drops the stored callback, instance, owner and registry.
 */
package com.quaralia.ec.weex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.serviceprovider.IECApiServiceProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

import app.common.AppContext
import app.ec.ui.TitleProvider
import app.api.registry.ApiRegistry
import app.jsbridge2.JsCallbackBuilder
import app.jsbridge2.JsonResponses
import app.authority.ui.JsVisitChecker
import app.service2.ServiceLocator
import app.weex.support.CallbackRegistry
import app.logging.LogFormatter

import timber.log.Timber

import java.net.URLDecoder
import java.util.HashMap

/**
 * 功　　能: 供 Weex页面 与 JS侧 通信
 */
class ECWeexMessageModule : WXSDKEngine.DestroyableModule() {

    /**
     * Weex页面的生命周期
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * 拦截小程序中的JS事件请求, 判断是否有权限
     */
    private var visitCheckHelper: JsVisitChecker? = null

    /**
     * api调用方的集合
     */
    var apiWrapperPackage: ApiRegistry? = null

    private val apiServiceProvider = ServiceLocator.findService(IECApiServiceProvider::class.java)

    private fun checkBinding() {
        // The registry is built only once; later calls return at once while apiWrapperPackage is
        // set.
        if (apiWrapperPackage != null) return
        if (lifecycleOwner == null) {
            Timber.tag("EC_Weex").e(LogFormatter.format("apiWrapperPackage not bound"))
            return
        }
        bindWrapperPackage(lifecycleOwner!!)
    }

    /**
     * 绑定api
     */
    private fun bindWrapperPackage(owner: LifecycleOwner) {
        val apiWrapperPackage = ApiRegistry(owner)
        // Base API names every registry loads; a TitleProvider owner can add more names, which the
        // service provider returns for its title.
        val apiNames: MutableSet<String> = hashSetOf(
            "event", "device", "io", "miniH5", "navigator",
            "page", "runtime", "storage", "ui", "util", "stream","audio"
        )
        if (owner is TitleProvider) {
            apiServiceProvider?.provideExtraApiConfigs(owner.getTitle(), owner)?.run {
                apiNames.addAll(this)
            }
        }
        apiWrapperPackage.loadFromServiceLoader(apiNames)
        this.apiWrapperPackage = apiWrapperPackage
        // If the "event" API is loaded, the observer below reports page create, resume, pause and
        // destroy to it; other lifecycle events are ignored.
        val api = apiWrapperPackage.getApi("event") as ECAppletEventApi?
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE  -> api?.callEvent("OnPageCreated")
                Lifecycle.Event.ON_RESUME  -> api?.callEvent("OnMiniPageResume")
                Lifecycle.Event.ON_PAUSE   -> api?.callEvent("OnPagePause")
                Lifecycle.Event.ON_DESTROY -> api?.callEvent("OnPageDestroy")
                else                       -> Unit
            }
        })
    }

    /**
     * The checker is created only for the first non-null owner; a later owner replaces
     * lifecycleOwner but keeps the earlier checker.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        if (visitCheckHelper == null && lifecycleOwner != null) {
            visitCheckHelper = JsVisitChecker(lifecycleOwner)
        }
    }

    override fun destroy() {
        // Callbacks are keyed by this module's hashCode, the same key registerNotification stores
        // under.
        CallbackRegistry.callbacks.remove(hashCode())
        visitCheckHelper = null
        mWXSDKInstance = null
        lifecycleOwner = null
        apiWrapperPackage?.clear()
        apiWrapperPackage = null
    }

    /**
     * 此方法可供 JS脚本 调用
     * 消息格式：
     * {
     * "port": "",
     * "apiName": "device",
     * "methodName": "model",
     * "params": {}
     * }
     */
    @JSMethod(uiThread = true)
    fun postMessage(message: String, callback: JSCallback?) {
        checkBinding()
        var body = message
        try {
            // If decoding throws, the raw message is used unchanged.
            body = URLDecoder.decode(body, "utf-8")
        } catch (e: Exception) {
        }
        Timber.tag("EC_WeexJsRequest").i(LogFormatter.format(body))
        val request = JsCallbackBuilder.parseRequest(body)
        Timber.tag("EC_WeexJsRequest").d(LogFormatter.format(request))
        if (request != null && request.apiName == "card" && request.methodName == "registerNotification") {
            // The JS callback is stored for later notifications, and this request gets no reply.
            CallbackRegistry.callbacks[hashCode()] = callback
            return
        }
        if (request != null && request.apiName == "card" && request.methodName == "sendNotification") {
            // sendNotification is sent straight back to the page as a global event, with no
            // wrapper call.
            val json = JsCallbackBuilder.buildWeexCallbackMap(request.port.orEmpty(), request.params, request.iframePort)
            mWXSDKInstance?.fireGlobalEventCallback("onJSAPIResponse", json)
            return
        }
        // With a checker, doCall runs only when the visit is allowed; otherwise the returned body
        // is parsed into a map and sent as the response. Without a checker, because no owner was
        // bound yet, doCall runs directly.
        visitCheckHelper?.checkVisit(apiWrapperPackage, request, {
            doCall(request, callback)
        }, { body ->
            val json = Gson().fromJson(body, HashMap<String, Any>().javaClass)
            mWXSDKInstance?.fireGlobalEventCallback("onJSAPIResponse", json)
        }) ?: doCall(request, callback)
    }

    private fun doCall(request: ECJsRequest?, callback: JSCallback?) {
        val wrapper = apiWrapperPackage?.getWrapper(request?.apiName)
        if (wrapper == null) {
            // With no port, a reply cannot be addressed, so the missing wrapper is only logged.
            if (request?.port.isNullOrEmpty()) {
                Timber.tag("EC_WeexCallback").w(LogFormatter.format("${AppContext.getApplication().getString(R.string.ec_error_empty_port)}: $request"))
                return
            }
            val json = JsCallbackBuilder.buildWeexCallbackMap(
                request!!.port!!,
                JsonResponses.error(
                    AppContext.getApplication().getString(R.string.ec_error_api_not_bound) + " : " + request
                ),
                request.iframePort
            )
            Timber.tag("EC_WeexJsCallback").i(LogFormatter.format("weex callback >> $json"))
            mWXSDKInstance?.fireGlobalEventCallback("onJSAPIResponse", json)
            return
        }

        Timber.tag("EC_WeexJs").v(LogFormatter.format("${wrapper.javaClass.simpleName} invoking"))
        val extraCallbacks: HashMap<String, (JsonObject) -> Unit> = HashMap()
        // Each extra callback port gets its own PortResponseCallback, so a wrapper can answer on
        // ports besides the main one.
        request?.extraCallbackPorts?.forEach { item ->
            extraCallbacks[item.key] = PortResponseCallback(item, request!!, this)
        }
        // 将此次JS请求的回调端口 跟进 修改为 结果回调端口, 进行响应，并通知JS
        val resultCallback = ResultResponseCallback(request, this)
        wrapper.invoke(request?.port, request?.methodName, request?.params, resultCallback, extraCallbacks)
    }
}
