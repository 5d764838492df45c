/*
 * Bridges navigation-bar and status-bar commands from a web page to the native toolbar and status
 * bar of the hosting fragment or activity. Each command method checks its port and the lifecycle
 * owner. It then either changes the toolbar directly or publishes a code-and-payload pair on
 * eventLiveData for an observer to handle. Replies go back through the supplied callback: at once
 * for one-shot actions, or later through callbackPool, whose entries callAliveEvent fires by port.
 * Entries stay in the pool after firing, so a single port can answer many times, for example on
 * every toolbar click.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.common.AppContext
import app.delegator.DelegatorHub
import app.toolbar.ECWebFragment
import app.ui.fragment.HostFragment
import ui.livedata.SingleEventLiveData
import app.common.util.ScreenUtils

open class ECAppletNavigatorApi : JsBridgeApi {

    companion object {

        /**
         * Each code is the first element of an eventLiveData pair and tells the observer how to
         * read the payload. SET_TITLE is not published by any method here.
         */
        const val SET_TITLE = 1

        const val SET_MULTI_TITLE = 2

        const val SET_SEARCH_BAR = 9

        const val SET_SEARCH_WORD = 16

        const val GET_SEARCH_WORD = 17
    }

    /** 一次性事件liveData*/
    val eventLiveData = SingleEventLiveData<Pair<Int, JsonObject>>()

    /**
     * Maps a port string to the callback to fire when that port's event happens. A later
     * registration under the same port replaces the earlier one.
     */
    val callbackPool = HashMap<String, ((jsonObject: JsonObject) -> Unit)?>()

    /**
     * Collects the ports registered by getSearchWord, setSearchBar and setSearchWord. Being a set,
     * a port that is registered again is stored only once.
     */
    val searchWordPortSet = HashSet<String>()

    // 长期监听事件池
    private val longTermEventPool = HashMap<String, Pair<String, ((jsonObject: JsonObject) -> Unit)?>>()

    /**
     * 通知js，根据port执行对应的回调，这里是只保持当时的监听，并不销毁
     * ```
     * {
     *     "port": 123123, // 对应的端口
     *     这里写事件参数、格式
     * }
     * ```
     *
     */
    open fun callAliveEvent(backParams: JsonObject, integer: Int? = null) {
        // A payload with no "port", or a JSON-null one, is ignored silently, and so is a port with
        // no entry in callbackPool.
        if (backParams.has("port") && !backParams["port"].isJsonNull) {
            val port = backParams["port"].asString
            // The port is removed before invoking, so the page receives only the event fields.
            // Because backParams itself is changed, a caller that reuses the object will no longer
            // find its "port".
            backParams.remove("port")
            callbackPool[port]?.invoke(backParams)

        }
    }

    /**
     * Returns false on every path, including after a successful reply. Callers therefore cannot
     * use the result to tell whether anything was delivered.
     */
    open fun callLongTermEvent(id: String?, jsonObject: JsonObject? = null): Boolean {
        if (id.isNullOrEmpty()) return false
        // Stops here when the id has no entry, so no empty reply is sent.
        longTermEventPool[id] ?: return false
        val params = jsonObject ?: JsonObject()
        // Tags the outgoing payload with the port kept beside the callback. For example, an entry
        // ("p7", cb) turns {} into {"ecLongTermPort":"p7"}. When no payload is given, a fresh
        // JsonObject is used.
        params.addProperty("ecLongTermPort", longTermEventPool[id]?.first)
        longTermEventPool[id]?.second?.let {
            it.replySuccess(params)
        }
        return false
    }

    /**
     * 获取搜索关键字
     */
    open fun getSearchWord(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        // Without a port, a later callAliveEvent could not find this callback, so the request is
        // rejected up front.
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // The payload carries the port and the raw request under "paramsJson", so the observer can
        // answer through callAliveEvent with the same port.
        eventLiveData.value = Pair(GET_SEARCH_WORD, JsonObject().apply {
            addProperty("port", port)
            add("paramsJson", params)
        })
        searchWordPortSet.add(port)
        callbackPool[port] = callback
    }


    /**
     * 隐藏工具栏
     */
    open fun hide(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        // Only a HostFragment exposes contentBinding. Any other owner gets an error reply and
        // nothing changes.
        if (lifecycleOwner !is HostFragment) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // Hides the whole content binding root with GONE, so the space it used is released. show
        // reverses this by setting VISIBLE.
        lifecycleOwner.contentBinding.root.visibility = View.GONE
        callback?.replySuccess()
    }

    /**
     * 隐藏状态栏
     */
    open fun hideStatusBar(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        // A fragment is resolved to its activity, which is null when the fragment is detached.
        // That case takes the same error path as an unsupported owner.
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            else -> null
        }
        if (activity == null) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        ScreenUtils.setStatusBarVisible(activity, false)
        callback?.replySuccess()

    }

    /**
     * 设置左侧按钮，点击时通过port回调
     */
    open fun setLeftBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // The button is added only for an ECWebFragment. The callback below is still stored for
        // any other owner, but no click will ever fire it.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.toolbarHelper.addLeftView(
                ECPrimeAuxiliaryView(lifecycleOwner.requireContext(), false, true, true).apply {
                    setOnLeftListener {
                        // Each click sends a payload that holds only the port. callAliveEvent
                        // strips it, so the callback receives an empty object.
                        callAliveEvent(JsonObject().apply {
                            addProperty("port", port)
                        })
                    }
                }, R.id.toolbar_left_a)
        }
        callbackPool[port] = callback
    }

    /**
     * 设置右边按钮
     *
     * ```
     * {
     *     "text": "测试文字", // 要显示的文字
     *     "imageUrl": "/pageRelative/assets/test.png", // 如果是图片则显示图片
     *     "port": 123123
     * }
     * ```
     *
     */
    open fun setRightBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // asString on a JSON object or array value throws, and nothing in this method catches it.
        val text = params?.get("text")?.asString
        val imgUrl = params?.get("imageUrl")?.asString

        if (lifecycleOwner is ECWebFragment) {
            // The image takes priority. With both "text" and "imageUrl" set, only the image is
            // shown. With neither set, no view is added.
            if (!imgUrl.isNullOrEmpty()) {
                lifecycleOwner.toolbarHelper.addStartView(ImageView(lifecycleOwner.context).apply {
                    // If no image engine delegator is registered, the ImageView is still added,
                    // but nothing loads into it.
                    DelegatorHub.getImageEngineDelegator()?.loadUrlImage(AppContext.getApplication(), imgUrl, this, null, null)
                    setOnClickListener {
                        callAliveEvent(JsonObject().apply {
                            addProperty("port", port)
                        })
                    }
                }, R.id.toolbar_right_a)
            } else if (!text.isNullOrEmpty()) {
                lifecycleOwner.toolbarHelper.createTextView(
                    text,
                    R.id.toolbar_right_a
                ).setOnClickListener {
                    callAliveEvent(JsonObject().apply {
                        addProperty("port", port)
                    })
                }
            }

        }
        // The callback is kept without an immediate reply, so the page first hears back on a
        // click.
        callbackPool[port] = callback

    }

    /**
     * 设置导航标题
     *
     * ```
     * {
     *     "title": "测试" // 标题名称
     *     "subTitle": "测试副标题" // 副标题名称，没有则不配置
     *     "clickable":"1" // 可点击则1，不可点击则不配置
     * }
     * ```
     *
     */
    open fun setTitle(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        // A missing title is treated as an empty string, so the toolbar title is cleared.
        val title = params?.get("title")?.asString ?: ""
        val subTitle = params?.get("subTitle")?.asString
        // asInt accepts both 1 and "1". A value that is not a number, such as "yes", throws here.
        val clickable = params?.get("clickable")?.asInt
        if (lifecycleOwner !is ECWebFragment) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        lifecycleOwner.toolbarHelper.setTitle(title)
        if (!subTitle.isNullOrEmpty())
            lifecycleOwner.toolbarHelper.setSubtitle(subTitle)
        if (clickable == 1) {
            // The down arrow is drawn at the end of the title to show that it can be tapped.
            lifecycleOwner.contentBinding.toolbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(lifecycleOwner.requireContext(), R.drawable.ec_ic_arrow_down_dark),
                null
            )
            lifecycleOwner.contentBinding.toolbarTitle.setOnClickListener {
                // A tap replies to whichever callback is in the pool for this port when the tap
                // happens.
                if (!port.isNullOrEmpty())
                    callbackPool[port]?.replySuccess()
            }
        } else
            lifecycleOwner.contentBinding.toolbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, null,
                null
            )
        // The callback is stored only when a port is given and "clickable" reads as "1". Otherwise
        // the caller gets an immediate success. For example, {"title":"A"} replies at once, while
        // {"title":"A","clickable":"1"} with port "p1" waits for taps.
        if (port.isNullOrEmpty() || params?.get("clickable")?.asString != "1")
            callback?.replySuccess()
        else
            callbackPool[port] = callback
    }

    /**
     * 设置导航标题（切换结构）
     *
     * ```
     * {
     *     "titles":[] // 不能为空
     * }
     * ```
     *
     */
    open fun setMultiTitle(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        if (lifecycleOwner !is ECWebFragment) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // Reading "titles" and publishing are wrapped, so any exception becomes an error reply
        // with its text.
        try {
            val titles = params?.get("titles")
            // A missing value, a value that is not an array, or an empty array all get the "titles
            // not valid" error.
            if (titles is JsonArray && titles.size() > 0) {
                eventLiveData.value = Pair(SET_MULTI_TITLE, JsonObject().apply {
                    add("paramsJson", params)
                    addProperty("port", port)
                })
                callbackPool[port] = callback
            } else
                callback?.replyError("titles not valid")
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.replyError(e.toString())
        }

    }

    /**
     * 开启搜索
     */
    open fun setSearchBar(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // The port and callback are stored before the event is published.
        searchWordPortSet.add(port)
        callbackPool[port] = callback
        eventLiveData.value = Pair(SET_SEARCH_BAR, JsonObject().apply {
            addProperty("port", port)
            add("paramsJson", params)
        })
    }

    /**
     * 设置搜索关键字
     */
    open fun setSearchWord(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // Publishes the requested word with its port for the observer to apply to the search bar.
        eventLiveData.value =
            Pair(SET_SEARCH_WORD, JsonObject().apply {
                addProperty("port", port)
                add("paramsJson", params)
            })
        searchWordPortSet.add(port)
        callbackPool[port] = callback
    }

    /**
     * 显示工具栏
     */
    open fun show(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        // Same owner check as hide, so show and hide accept the same set of owners.
        if (lifecycleOwner !is HostFragment) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        lifecycleOwner.contentBinding.root.visibility = View.VISIBLE
        callback?.replySuccess()

    }

    /**
     * 显示状态栏
     */
    open fun showStatusBar(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            else -> null
        }
        if (activity == null) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // The status bar is changed through ScreenUtils on the resolved activity, for a Fragment
        // or an Activity owner alike.
        ScreenUtils.setStatusBarVisible(activity, true)
        callback?.replySuccess()
    }

    /**
     * 通过event处理器注册OnClickBack事件
     */
    open fun hookSysBack(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        // Without a port, the event handler could not route back presses to the page, so the
        // request is rejected.
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // Re-expressed as a registerEvent request for the "OnClickBack" key, so system back
        // presses are delivered through the event handler under this port.
        val registerEventParams = JsonObject().apply {
            addProperty("key", "OnClickBack")
            addProperty("port", port)
        }
        // When the owner is not an ECWebFragment, or it has no "event" wrapper, nothing is
        // registered and the callback is never called.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wrapper.getWrapper("event")?.let {
                it.invoke(port, "registerEvent", registerEventParams, callback)
            }
        }
    }

    /**
     * 通过event处理器注册OnClickNbBack事件
     */
    open fun hookBackBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((jsonObject: JsonObject) -> Unit)?,
    ) {
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // Identical to hookSysBack apart from the "OnClickNbBack" key, which registers for the
        // toolbar back button instead of the system back press.
        val registerEventParams = JsonObject().apply {
            addProperty("key", "OnClickNbBack")
            addProperty("port", port)
        }
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wrapper.getWrapper("event")?.let {
                it.invoke(port, "registerEvent", registerEventParams, callback)
            }
        }

    }
}
