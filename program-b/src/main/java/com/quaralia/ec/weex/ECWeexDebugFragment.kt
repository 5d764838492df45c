/*
 * In debuggable builds this fragment reads the page URL and a socket port, can point the Weex
 * engine at a remote devtool, opens a hot-reload socket to the page host, and registers a local
 * broadcast receiver. Socket reloads, refresh broadcasts and reload broadcasts all end the same
 * way: wxCardView is released and rendered again from pageUrl. initView sets up the socket and
 * receiver, and onDestroy tears them down. In other builds neither is created, and onDestroy finds
 * nothing to release.
 */
package com.quaralia.ec.weex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.AppContext
import app.logging.Logger
import ui.page.settings.FragmentSettingsBean
import app.weex.page.WeexPageFragment
import app.weex.support.HotReloadManager
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Weex page fragment that re-renders its card on hot-reload socket messages and on local debug
 * broadcasts.
 */
class ECWeexDebugFragment : WeexPageFragment() {

    /**
     * Filled from the "socketPort" argument in initView. When it is null or empty, the socket URL
     * carries no port.
     */
    private var socketPort: String? = null
    /**
     * Stays null outside debuggable builds, and is set to null again in onDestroy.
     */
    private var debugSocket: HotReloadManager? = null

    companion object Factory {
        /**
         * 创建Fragment
         */
        fun create(bundle: Bundle?): ECWeexDebugFragment {
            // Only attaches the bundle. initView later reads its "socketPort" string.
            val fragment = ECWeexDebugFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(bundle: Bundle?): ECWeexDebugFragment = create(bundle)
    }

    fun getSocketPort(): String? = socketPort

    private var receiver: BroadcastReceiver? = null

    override fun createPageConfig(): FragmentSettingsBean = FragmentSettingsBean(false)

    /**
     * 注册广播，接收跟新通知
     */
    fun registerReceiver() {
        if (receiver == null) {
            // The receiver is built once and reused; a second call registers the same instance
            // again.
            receiver = DefaultBroadcastReceiver().apply {
                // Builds params as an empty map when entryRouterPath is null. Otherwise params is
                // {"env": {"entry_router_path": path}}. pageUrl!! throws if the page has no URL.
                onRefreshListener = {
                    Logger.d(tag = "EC_Weex", msg = "refresh listener invoke")
                    binding.wxCardView.release()
                    binding.wxCardView.render(
                        pageUrl = pageUrl!!, params = (HashMap<String, Any>().apply {
                            entryRouterPath?.let {
                                this["env"] = HashMap<String, String>().apply {
                                    this["entry_router_path"] = it
                                }
                            }
                        }).toMap()
                    )
                }
                // Does exactly the same work as the refresh listener, so both broadcast actions
                // produce the same re-render.
                onReloadListener = {
                    Logger.d(tag = "EC_Weex", msg = "reload listener invoke")
                    binding.wxCardView.release()
                    binding.wxCardView.render(
                        pageUrl = pageUrl!!, params = (HashMap<String, Any>().apply {
                            entryRouterPath?.let {
                                this["env"] = HashMap<String, String>().apply {
                                    this["entry_router_path"] = it
                                }
                            }
                        }).toMap()
                    )
                }
            }
        }

        Logger.v(tag = "EC_Weex", msg = "register broadcast receiver")
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive.
        LocalBroadcastManager.getInstance(AppContext.application).registerReceiver(receiver!!, IntentFilter().apply {
            addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH)
            addAction("js_framework_reload")
        })
    }

    /**
     * 注销广播
     */
    @Synchronized
    fun unregisterReceiver() {
        Logger.i(tag = "EC_Weex", msg = "unregister broadcast receiver")
        // Thanks to the null check, a second call only logs. @Synchronized locks on the fragment
        // instance, so concurrent calls cannot unregister the same receiver twice.
        if (receiver != null) {
            // Listeners are cleared after unregistering so the receiver no longer holds references
            // to this fragment's binding.
            LocalBroadcastManager.getInstance(AppContext.application).unregisterReceiver(receiver!!)
            if (receiver is DefaultBroadcastReceiver) {
                (receiver as DefaultBroadcastReceiver).apply {
                    this.onRefreshListener = null
                    this.onReloadListener = null
                }
            }
            receiver = null
        }
    }

    override fun initView() {
        // Read before the debug check, so getSocketPort returns the value in every build.
        socketPort = arguments?.getString("socketPort")
        // Outside debuggable builds nothing below runs, including super.initView().
        if (WXEnvironment.isApkDebugable()) {
            // 是否使用远程调试
            val pageUri: Uri = Uri.parse(pageUrl)
            // Used only when it is non-empty. The weexappid parameter is applied to the card
            // whether or not this one is present.
            val devtoolUrl = pageUri.getQueryParameter("_wx_devtool")
            binding.wxCardView.appId = pageUri.getQueryParameter("weexappid")
            // A _wx_devtool query parameter points the Weex engine at a remote debug proxy and
            // reloads the engine.
            if (!devtoolUrl.isNullOrEmpty()) {
                WXEnvironment.sRemoteDebugProxyUrl = devtoolUrl
                WXEnvironment.sDebugServerConnectable = true
                WXSDKEngine.reload(AppContext.application, false)
            }

            val host = pageUri.host
            Logger.i(tag = "EC_Weex", msg = "host: $host, port: $socketPort")

            debugSocket = HotReloadManager(
                "ws://$host${
                    if (socketPort.isNullOrEmpty()) {
                        ""
                    } else {
                        ":$socketPort"
                    }
                }", object : HotReloadManager.ReloadListener {
                    override fun reload() {
                        // Re-rendering runs in lifecycleScope, so no reload runs after the
                        // fragment is destroyed.
                        lifecycleScope.launch {
                            // The flow emits a single 0, so each reload() call runs reloadCard
                            // once with debounce 0.
                            flow<Int> { emit(0) }.collect {
                                reloadCard(it)
                            }
                        }
                    }
                })
            // The receiver is registered after the socket is built and before super.initView(), so
            // broadcasts can arrive while the base view is still being set up.
            registerReceiver()
            super.initView()
        }
    }

    /**
     * The debounce argument is not read; every call releases and re-renders the card at once.
     */
    private suspend fun reloadCard(debounce: Int) {
        Logger.i(tag = "EC_Weex", msg = "hot reload")
        // Releasing before rendering keeps the previous instance from staying alive next to the
        // new one.
        binding.wxCardView.release()
        binding.wxCardView.render(
            pageUrl = pageUrl!!, params = (HashMap<String, Any>().apply {
                entryRouterPath?.let {
                    this["env"] = HashMap<String, String>().apply {
                        this["entry_router_path"] = it
                    }
                }
            }).toMap()
        )
    }

    override fun onDestroy() {
        // The receiver is unregistered and the socket destroyed before super.onDestroy().
        unregisterReceiver()
        // destroy() runs only if initView created a socket. Nulling the field stops a later
        // reference from reusing the closed manager.
        debugSocket?.destroy()
        debugSocket = null
        super.onDestroy()
    }

    /**
     * 可以重写该方法，重写刷新和重载逻辑
     */
    open class DefaultBroadcastReceiver : BroadcastReceiver() {
        /**
         * Both listeners are assigned in registerReceiver and cleared in unregisterReceiver. A
         * broadcast arriving after that invokes nothing.
         */
        var onRefreshListener: (() -> Unit)? = null
        var onReloadListener: (() -> Unit)? = null

        /**
         * A null intent or any other action matches neither branch. The broadcast is then only
         * logged.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            Logger.v(tag = "EC_Weex", msg = "onreceive")
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH == intent?.action) {
                Logger.v(tag = "EC_Weex", msg = "broadcast refresh")
                onRefreshListener?.invoke()
            } else if ("js_framework_reload" == intent?.action) {
                Logger.v(tag = "EC_Weex", msg = "broadcast reload")
                onReloadListener?.invoke()
            }
        }
    }
}
