/*
 * Implements script event handling through three separate mechanisms. on, once, off and emit work
 * on the shared ecGlobalEventPool, which is keyed first by event key and then by page title, so
 * listeners from different pages can receive one another's events. registerEvent, callEvent,
 * unRegisterEvent and isRegisterEvent use this instance's eventPool. When callEvent fires one of
 * three page-lifecycle keys before a listener exists, the key is parked in pendingEventPool and
 * replayed once the script registers. dispatchEventToNative turns page-load signals into
 * eventLiveData values, and config registers wrapper class names for API names with the hosting
 * fragment or card.
 */
package com.quaralia.ec.api

import androidx.lifecycle.LifecycleOwner
import app.ec.ui.TitleProvider
import com.framework.applet.event.ecGlobalEventPool
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.jsbridge.api.JsBridgeApi
import app.toolbar.ECWebFragment
import ui.livedata.SingleEventLiveData
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonObject

/**
 * desc   : 事件相关的api
 */
open class ECAppletEventApi : JsBridgeApi {

    /**
     * Maps each event key to the port given at registration and to the script callback; a later
     * registerEvent for the same key replaces the earlier entry.
     */
    private val eventPool = HashMap<String, Pair<String, (JsonObject) -> Unit>>()
    /**
     * Receives DOM_CONTENT_LOADED, DOM_CONTENT_UNLOADED or TABBAR_VIEW_LOADED from
     * dispatchEventToNative.
     */
    val eventLiveData: SingleEventLiveData<Int> = SingleEventLiveData<Int>()

    //受理待注册的事件
    private val pendingEventPool = HashSet<String>()

    companion object {
        const val DOM_CONTENT_LOADED = 1
        const val DOM_CONTENT_UNLOADED = 2
        const val TABBAR_VIEW_LOADED = 3
    }

    open fun on(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A null params or a missing key throws here, before anything is stored; on, off, once and
        // emit all share this precondition.
        val key = params!!["key"].asString
        // All owners without a TitleProvider share the title "h5", so their listeners for one key
        // overwrite each other.
        val title = (lifecycleOwner as? TitleProvider)?.getTitle() ?: "h5"
        if (ecGlobalEventPool[key] == null) {
            ecGlobalEventPool[key] = HashMap()
        }
        // Pair.first is the one-shot flag. false here keeps the listener until off is called,
        // while true from once removes it after the first emit. A null callback is stored as well.
        ecGlobalEventPool[key]!![title] = Pair(false, callback)
    }

    open fun off(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val eventKey = params!!["key"].asString
        val title = (lifecycleOwner as? TitleProvider)?.getTitle() ?: "h5"
        // Only this page's entry is removed, and an inner map that becomes empty stays in the
        // pool.
        ecGlobalEventPool[eventKey]?.apply {
            this.remove(title)
        }
    }

    open fun once(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val key = params!!["key"].asString
        val title = (lifecycleOwner as? TitleProvider)?.getTitle() ?: "h5"
        if (ecGlobalEventPool[key] == null) {
            ecGlobalEventPool[key] = HashMap()
        }
        ecGlobalEventPool[key]!![title] = Pair(true, callback)
    }

    open fun emit(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val eventKey = params!!["key"].asString
        ecGlobalEventPool[eventKey]?.apply {
            // The explicit iterator lets one-shot entries be removed during the loop without a
            // ConcurrentModificationException.
            val iterator = this.entries.iterator()
            while (iterator.hasNext()) {
                val pair = iterator.next()
                // Each listener receives the emitter's whole params object, key included, while
                // the emitter's own callback gets no reply.
                pair.value.second?.replySuccess(params)
                //如果是一次性的回调，从事件池移除
                if (pair.value.first) {
                    iterator.remove()
                }
            }

        }
    }


    open fun registerEvent(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // The port in params takes precedence over the argument, which must then be non-null; a
        // null params gets past this line but still throws on the next.
        val longTermPort = params?.get("port")?.asString ?: port!!
        val key = params!!["key"].asString
        callback?.apply {
            // With a null callback nothing is stored, and a pending event for the key is neither
            // replayed nor cleared.
            eventPool.put(key, Pair(longTermPort, callback))

            // The listener is stored before the replay, so callEvent finds it instead of parking
            // the key again. Pages without a title skip replaying OnMiniPageResume, and titled
            // pages skip OnPageResume. For example, a titled page that registers a parked
            // OnPageCreated gets it delivered once.
            if (pendingEventPool.contains(key)) {
                val title = (lifecycleOwner as? TitleProvider)?.getTitle()

                // 有标题是MP,无标题是H5
                if (title.isNullOrEmpty()) {
                    // 小程序页面回来不重试
                    if (key != "OnMiniPageResume") {
                        callEvent(key)
                    }
                } else {
                    if (key != "OnPageResume") {
                        callEvent(key)
                    }
                }
                // Cleared even when the replay was skipped, so a parked event is delivered at most
                // once.
                pendingEventPool.remove(key)
            }
        }
    }

    open fun unRegisterEvent(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val eventKey = params!!["key"].asString
        eventPool.remove(eventKey)
        // Replies success whether or not the key was registered.
        callback?.replySuccessDefault()
    }

    open fun dispatchEventToNative(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val eventKey = params?.get("key")?.asString
        // Unknown or missing keys leave eventLiveData unchanged but still get a success reply.
        when (eventKey) {
            "DOMContentUnLoaded" -> {
                this.eventLiveData.value = DOM_CONTENT_UNLOADED
            }
            "DOMContentLoaded" -> {
                this.eventLiveData.value = DOM_CONTENT_LOADED
            }
            "EC_LONGEVENT_OnTabBarViewDidLoaded_KEY" -> {
                this.eventLiveData.value = TABBAR_VIEW_LOADED
            }
        }

        callback?.replySuccessDefault()
    }

    open fun config(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val title = (lifecycleOwner as? TitleProvider)?.getTitle()

        val jsApiList = params?.get("jsApiList")?.asJsonArray
        val failStr = StringBuilder()
        val jsApiHashMap = HashMap<String, String>()
        // A missing or empty jsApiList replies success without registering anything.
        if (jsApiList == null || jsApiList.size() == 0) {
            callback?.replySuccessDefault()
        } else {
            for (jsonElement in jsApiList) {
                // Each element must be an object mapping API names to class names; any other
                // element is recorded as a failure and the loop continues.
                if (jsonElement is JsonObject) {
                    for (apiName in jsonElement.keySet()) {
                        //值为jsapi类名,统一映射到wrapper包下对应的Wrapper类
                        val clazzName = jsonElement[apiName].asString
                        // Empty class names are skipped silently and are not added to the failure
                        // text.
                        if (clazzName.isNullOrEmpty()) {
                            continue
                        }

                        // Names that end in "Wrapper" are used as they are; otherwise the simple
                        // name is mapped into the wrapper package, e.g. "a.b.Foo" becomes
                        // "com.quaralia.ec.api.wrapper.FooWrapper".
                        val wrapperApiClassName =
                            if (clazzName.endsWith("Wrapper")) clazzName else {
                                "com.quaralia.ec.api.wrapper." + clazzName.substringAfterLast(".") + "Wrapper"
                            }

                        // For a duplicate API name, the last class name seen wins.
                        jsApiHashMap[apiName] = wrapperApiClassName
                    }
                } else {
                    //出现格式错误
                    failStr.append("$jsonElement invalid for applet $title" + "\r")
                }
            }

            // Registration happens even when some elements failed. For any other owner type the
            // map is built but never registered, and the reply still depends only on failStr.
            if (lifecycleOwner is ECWebFragment) {
                lifecycleOwner.wrapper.registerWrappers(jsApiHashMap)
            } else if (lifecycleOwner is ECWeexCardView) {
                lifecycleOwner.messageCenter?.apiWrapperPackage?.registerWrappers(jsApiHashMap)
            }
            // All failures are returned together in one error reply, each one ending in a carriage
            // return.
            if (failStr.isEmpty()) {
                callback?.replySuccessDefault()
            } else {
                callback?.replyError(failStr.toString())
            }
        }

    }

    /**
     * Returns true when the event was delivered or parked, and false for an empty key or for an
     * unregistered key other than the three parkable ones.
     */
    fun callEvent(eventKey: String?, params: JsonObject? = null): Boolean {
        if (eventKey.isNullOrEmpty()) {
            return false
        }
        if (eventPool[eventKey] == null) {
            // 待受理的事件,进入事件池子
            if (eventKey == "OnPageCreated" || eventKey == "OnMiniPageResume"
                || eventKey == "OnPageResume"
            ) {
                // A set, so repeated calls before registration still lead to only one replay.
                pendingEventPool.add(eventKey)
                return true
            }
            return false
        }

        // 根据注册事件返回的port，对event响应进行封装
        val eventParams = params ?: JsonObject()
        // Adds the stored port under ecLongTermPort to the caller's params when one is given. For
        // example, registering key "A" with port "p1" makes callEvent("A") reply
        // {"ecLongTermPort":"p1"}.
        eventParams.addProperty("ecLongTermPort", eventPool[eventKey]?.first)
        eventPool[eventKey]?.second?.replySuccess(eventParams)
        return true
    }

    open fun isRegisterEvent(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val eventKey = params!!["key"].asString
        // Replies {"isRegister":1} when a listener is stored for the key and 0 otherwise; a null
        // callback gets no reply.
        val isRegister = if (eventPool[eventKey] != null) 1 else 0
        callback?.apply {
            val result = JsonObject().apply {
                addProperty("isRegister", isRegister)
            }
            replySuccess(result)
        }

    }
}
