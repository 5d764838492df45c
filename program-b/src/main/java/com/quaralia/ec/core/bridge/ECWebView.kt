/*
 * Hosts web pages that call native APIs through a JavaScript bridge and sends the results back to
 * the page as scripts run with evaluateJavascript. A page call enters
 * InnerJavascriptInterface.call, which parses the request, may pass it through a visit check and
 * an authority check, and then invokeBridge looks the API up in the ApiRegistry and runs it. Each
 * reply is built into a callback script and handed to jsCallback, which runs it on the lifecycle
 * owner's coroutine scope. setLifecycleOwner must come before setJsBridge, because the checkers
 * are only installed when an owner is already set, and scripts are dropped while no owner is set.
 */
package com.quaralia.ec.core.bridge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.registry.ApiRegistry
import app.authority.ui.AuthorityCheckHelper
import app.authority.ui.JsVisitChecker
import app.common.AppContext
import app.jsbridge2.JsCallbackBuilder
import app.jsbridge2.JsonResponses
import app.logging.LogFormatter
import app.service2.ServiceLocator
import app.web.client.ChromeClientWrapper
import app.web.client.WebClientWrapper
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.net.URLDecoder

class ECWebView : WebView {

    /**
     * Read each time a reply arrives, so replies produced after clearReferences, or before an
     * owner is set, are silently discarded.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Installed once through super in initWebSettings; the public setWebChromeClient override only
     * swaps the delegate inside this wrapper.
     */
    private val chromeClientDecorator: ChromeClientWrapper by lazy { ChromeClientWrapper() }

    private val webViewClient: WebClientWrapper = WebClientWrapper()

    @Suppress("CanBePrimaryConstructorProperty")
    constructor(context: Context?) : super(context) {
        initWebSettings()
    }

    @Suppress("CanBePrimaryConstructorProperty")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initWebSettings()
    }

    @Suppress("CanBePrimaryConstructorProperty")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initWebSettings()
    }

    private fun openInBrowser(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        // The download URL is handed to whatever activity handles ACTION_VIEW for it, started from
        // this view's context.
        val uri = Uri.parse(url)

        // 创建一个Intent并指定动作为ACTION_VIEW
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // 启动Activity(context为当前活动的Context)
        context.startActivity(intent)
    }

    /**
     * Replies may come from the bridge's background thread; launching on lifecycleScope moves
     * evaluateJavascript onto the main thread and ties it to the owner's lifecycle, so scripts are
     * cancelled once the owner is destroyed.
     */
    private val jsCallback: (String) -> Unit = { result ->
        lifecycleOwner?.let { lifecycleOwner ->
            lifecycleOwner.lifecycleScope.launch {
                flow { emit(result) }.collect {
                    evaluateJavascript(it, null)
                }
            }
        }
    }

    /**
     * @param registry 配置需要的api信息，使网页中的jsBridge可以正常使用
     */
    fun setJsBridge(registry: ApiRegistry) {
        // Each call creates a fresh interface, so an earlier setIsLoadingLocal value is lost and
        // loadingLocal starts as false again.
        chromeClientDecorator.jsInterface = InnerJavascriptInterface()
        chromeClientDecorator.jsInterface?.bridge = registry
        chromeClientDecorator.jsInterface?.resultCallback = jsCallback
        // Without an owner, lifecycleHelper and requestHandler stay null, so call dispatches
        // directly and dispatch skips the authority check.
        if (lifecycleOwner != null) {
            lifecycleOwner?.let {
                //设置统计组件网页统计判断
                chromeClientDecorator.jsInterface?.lifecycleHelper =
                    JsVisitChecker(it)
                //设置鉴权配置
                chromeClientDecorator.jsInterface?.requestHandler =
                    AuthorityCheckHelper(it)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        (settings.also { webSettings ->
            webSettings.userAgentString =
                webSettings.userAgentString + " SampleMiniH5/2.0.2-sp17"
        }).also {
            // The user agent suffix is appended once per instance because every constructor calls
            // this method exactly once.
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = false
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.builtInZoomControls = false
            it.setAllowContentAccess(true)
            it.setAllowFileAccessFromFileURLs(true)
            it.allowFileAccess = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.domStorageEnabled = true
            //跨域访问
            it.setAllowUniversalAccessFromFileURLs(true)
            //允许http和https资源混加载
            it.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            //阻止图像加载找到更好的用户体验。它禁用站点中包含的图像，以允许文本呈现更快而不显示图像。
            it.blockNetworkImage = false
        }

        // super is used because the overridden setters below would only set delegates inside these
        // wrappers rather than install them.
        super.setWebChromeClient(chromeClientDecorator)
        super.setWebViewClient(webViewClient)

        this.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            openInBrowser(url, userAgent, contentDisposition, mimeType, contentLength)
        }
    }

    /**
     * Must be called before setJsBridge for the visit and authority checkers to be created.
     */
    internal fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * After this, jsCallback finds no owner and drops every reply, and setIsLoadingLocal has
     * nothing to act on.
     */
    internal fun clearReferences() {
        chromeClientDecorator.jsInterface?.lifecycleHelper = null
        chromeClientDecorator.jsInterface?.requestHandler = null
        chromeClientDecorator.jsInterface = null
        lifecycleOwner = null
        refreshStateListener = null
    }

    var startX = 0
    var startY = 0

    /**
     * Receives true when a vertical overscroll is clamped at an edge, and false at the start of
     * every touch; for example, pulling down at the top of a page first reports false and then
     * true.
     */
    var refreshStateListener: ((Boolean) -> Unit)? = null

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        refreshStateListener?.invoke(clampedY)
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event?.action == MotionEvent.ACTION_DOWN) {
            refreshStateListener?.invoke(false)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Javascript interface for handling JSBridge calls
     */
    inner class InnerJavascriptInterface {

        /**
         * When null, requests skip the visit check and go straight to dispatch.
         */
        internal var lifecycleHelper: JsVisitChecker? = null

        internal var requestHandler: AuthorityCheckHelper? = null

        internal var bridge: ApiRegistry? = null

        internal var resultCallback: ((result: String) -> Unit)? = null

        private val authorityService: IECAuthorityServiceProvider? =
            ServiceLocator.getService(IECAuthorityServiceProvider::class.java)

        /**
         * When true, requests bypass the authority check even if a requestHandler is present.
         */
        internal var loadingLocal: Boolean = false

        /**
         * Always returns an empty string to the page; real results arrive later as callback
         * scripts through resultCallback.
         */
        @JavascriptInterface
        @Keep
        fun call(message: String): String {

            // The decoded text is only logged; parseRequest receives the raw message.
            val oldMessage = try {
                URLDecoder.decode(message, "utf-8")
            } catch (e: Exception) {
                message
            }

            // The suffix is this interface instance's hashCode, so log lines from different
            // instances can be told apart.
            val jsApiTag = "EC_JsRequest_${hashCode()}"
            timber.log.Timber.tag(jsApiTag).i(LogFormatter.format(oldMessage))

            val jsRequest = JsCallbackBuilder.parseRequest(message)
            timber.log.Timber.tag("EC_JsRequest").d(LogFormatter.format(jsRequest))
            // The elvis fallback runs when lifecycleHelper is null, and also if checkVisit itself
            // evaluates to null.
            lifecycleHelper?.checkVisit(
                bridge,
                jsRequest,
                {
                    run {
                        dispatch(jsRequest)
                    }
                },
                resultCallback
            ) ?: run {
                dispatch(jsRequest)
            }
            return ""

        }

        private fun dispatch(jsRequest: ECJsRequest?) {

            // The authority check is only consulted for non-local content with a handler
            // installed.
            if (loadingLocal || requestHandler == null) {
                invokeBridge(jsRequest)
            } else {
                requestHandler?.checkAuthority(jsRequest, {
                    run {
                        invokeBridge(jsRequest)
                    }
                }, resultCallback)
            }
        }

        private fun invokeBridge(jsRequest: ECJsRequest?) {
            // A null registry or apiName simply yields no wrapper and takes the error path below.
            val api = bridge?.getWrapper(jsRequest?.apiName)

            // An unknown API is answered with an error script only if the request carries a port;
            // otherwise it is just logged.
            if (api == null) {
                if (jsRequest?.port.isNullOrEmpty()) {
                    timber.log.Timber.tag("EC").w(
                        LogFormatter.format(
                            "${
                                AppContext.getApplication().getString(R.string.ec_error_empty_port)
                            }: $jsRequest"
                        )
                    )
                } else {
                    val script = JsCallbackBuilder.buildCallbackScript(
                        responseId = jsRequest?.port!!,
                        responseJson = JsonResponses.instance.error(
                            AppContext.getApplication().getString(R.string.ec_error_api_not_bound) + " : $jsRequest"
                        ),
                        iframeUuid = jsRequest.iframePort
                    )
                    resultCallback?.invoke(script)
                }
                return
            }
            timber.log.Timber.tag("EC_Js").v(LogFormatter.format("${api.javaClass.simpleName} invoking"))

            // Maps each extra callback name to a closure that sends a parameter callback script to
            // the port stored in that entry's value, so an API can reply on several ports.
            val extraCallbacks =
                hashMapOf<String, (JsonObject) -> Unit>()
            for (entry in jsRequest?.extraCallbackPorts?.entries.orEmpty()) {
                extraCallbacks[entry.key] = { result ->
                    val runCallbackScript =
                        JsCallbackBuilder.buildParamCallbackScript(
                            responseId = entry.value,
                            responseJson = result,
                            iframeUuid = jsRequest!!.iframePort
                        )
                    resultCallback?.invoke(runCallbackScript)
                }
            }

            // This local resultCallback shadows the field, so the field is reached with
            // this@InnerJavascriptInterface below.
            val resultCallback: (JsonObject?) -> Unit = { result ->
                val longTermPort = result
                    ?.get("result")
                    ?.takeIf { it.isJsonObject }
                    ?.asJsonObject
                    ?.get("ecLongTermPort")
                    ?.asString
                if (longTermPort.isNullOrEmpty()) {
                    // Normal replies go to the request's own port; without one the reply is only
                    // logged.
                    if (jsRequest?.port.isNullOrEmpty()) {
                        timber.log.Timber.tag("EC").w(
                            LogFormatter.format(
                                "${
                                    AppContext.getApplication().getString(R.string.ec_error_empty_port)
                                }: $jsRequest"
                            )
                        )
                    } else {
                        val callbackScript = JsCallbackBuilder.buildCallbackScript(
                            responseId = jsRequest?.port!!,
                            responseJson = result,
                            iframeUuid = jsRequest.iframePort
                        )
                        timber.log.Timber.tag("EC_JsCallback_${hashCode()}").i(LogFormatter.format(callbackScript))
                        this@InnerJavascriptInterface.resultCallback?.invoke(callbackScript)
                    }
                } else {
                    // 如果存在长期响应端口，则启动一个使用该端口的新脚本回调。
                    result?.get("result")?.asJsonObject
                        ?.remove("ecLongTermPort")
                    // A long-term port takes priority over the request port and is removed before
                    // the script is built; for example, {"result":{"ecLongTermPort":"p7","x":1}}
                    // becomes a script for p7 carrying {"result":{"x":1}}.
                    val subscriptionScript = JsCallbackBuilder.buildCallbackScript(
                        responseId = longTermPort,
                        responseJson = result,
                        iframeUuid = jsRequest?.iframePort
                    )
                    timber.log.Timber.tag("EC_JsCallback_LongTerm").i(LogFormatter.format(subscriptionScript))
                    this@InnerJavascriptInterface.resultCallback?.invoke(subscriptionScript)
                }
            }

            val jsBridgeCallback = WeakReference(resultCallback)

            // The port, method name, params, reply closure and extra callbacks are passed to the
            // wrapper, which decides when and how often to reply.
            api.invoke(
                jsRequest?.port,
                jsRequest?.methodName,
                jsRequest?.params,
                jsBridgeCallback.get(),
                extraCallbacks
            )
        }

    }

    /**
     * Sets the flag marking that local (offline) resources are being loaded
     */
    fun setIsLoadingLocal(isLocal: Boolean) {
        // Has no effect until setJsBridge has created the interface, and a later setJsBridge
        // resets the flag.
        chromeClientDecorator.jsInterface?.loadingLocal = isLocal
    }

    /**
     * Replaces the delegate target of the decorated [WebChromeClient] instance
     * @param client The delegate target
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        // Keeps the wrapper installed so bridge handling stays in place while callers supply their
        // own client.
        chromeClientDecorator.setDelegate(client)
    }

    /**
     * Replaces the delegate target of the decorated [WebViewClient] instance
     * @param client The delegate target
     */
    override fun setWebViewClient(client: WebViewClient?) {
        // Same delegation as for the chrome client: the wrapper installed in initWebSettings
        // stays, and only its delegate changes.
        webViewClient.setDelegate(client)
    }
}
