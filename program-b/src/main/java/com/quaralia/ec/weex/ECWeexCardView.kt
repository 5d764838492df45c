/*
 * A FrameLayout that hosts one Weex SDK instance and acts as its own LifecycleOwner, following the
 * host lifecycle passed to attach. render creates the instance on first use, registers a listener
 * that swaps the rendered root view into this layout, and renders the URL asynchronously; later
 * renders reuse that instance. release destroys the instance so render can start over. destroy
 * also moves this view's lifecycle to DESTROYED, and the host's ON_DESTROY triggers it.
 */
package com.quaralia.ec.weex

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXRenderStrategy
import com.taobao.weex.WXSDKInstance

/**
 * 承载 Weex 页面/卡片的视图，生命周期跟随宿主
 */
class ECWeexCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleOwner {

    /**
     * Attaches at once; the primary constructor leaves attach to the caller.
     */
    constructor(context: Context, owner: LifecycleOwner) : this(context) {
        attach(owner)
    }

    /**
     * Initialized before the secondary constructor's attach runs, because property initializers
     * belong to the primary constructor.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    var appId: String? = null

    var pageUrl: String? = null
        private set

    val appletCardDetailLiveData = MutableLiveData<ECAppletCardDetailEntity>()

    /**
     * 卡片页面的消息模块（持有卡片的 API 注册表），event.config 向其注册扩展 API
     */
    var messageCenter: ECWeexMessageModule? = null

    private var instance: WXSDKInstance? = null

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * 跟随宿主的生命周期，宿主销毁时释放页面
     */
    fun attach(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // ON_DESTROY is not forwarded directly: destroy releases the page and then moves
                // the registry to DESTROYED itself.
                destroy()
            } else {
                // Every other host event is forwarded, so this view's state follows the host up
                // and back down.
                lifecycleRegistry.handleLifecycleEvent(event)
            }
        })
    }

    @JvmOverloads
    fun render(pageUrl: String?, params: Map<String, Any> = emptyMap()) {
        // A null or empty URL is ignored and leaves the current page and pageUrl untouched.
        if (pageUrl.isNullOrEmpty()) {
            return
        }
        this.pageUrl = pageUrl
        val wxInstance = instance ?: WXSDKInstance(context).also {
            instance = it
            // 渲染出的根视图放入本布局
            it.registerRenderListener(object : IWXRenderListener {
                override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
                    // Replaces any earlier content, so only the latest rendered root view is
                    // shown.
                    removeAllViews()
                    addView(view)
                }

                override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {}

                override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {}

                override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {}
            })
        }
        // appId is used as the page name when set, otherwise the URL itself; params are copied
        // into a HashMap for the SDK.
        wxInstance.renderByUrl(appId ?: pageUrl, pageUrl, HashMap(params), null, WXRenderStrategy.APPEND_ASYNC)
    }

    fun loadUrl(url: String?) = render(url)

    fun loadPage(url: String, options: Map<String, Any>) = render(url, options)

    /**
     * 向页面发送全局事件
     */
    fun fireEvent(eventName: String, data: Map<String, Any>?) {
        // Does nothing before the first render or after release; null data becomes an empty map.
        instance?.fireGlobalEventCallback(eventName, data?.let { HashMap(it) } ?: HashMap())
    }

    fun setCornerRadius(radius: Int) {
        // Zero or a negative radius turns clipping off but leaves any earlier outline provider in
        // place.
        if (radius <= 0) {
            clipToOutline = false
            return
        }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        clipToOutline = true
    }

    /**
     * 释放当前页面实例，可再次 render
     */
    fun release() {
        instance?.destroy()
        instance = null
        removeAllViews()
    }

    fun destroy() {
        release()
        // Skips the event when the registry never reached CREATED or is already DESTROYED, so a
        // second destroy changes nothing further.
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
}
