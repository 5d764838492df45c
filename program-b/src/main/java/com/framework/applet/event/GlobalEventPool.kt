package com.framework.applet.event

import com.google.gson.JsonObject

/**
 * 小程序全局事件池：事件 key -> (页面标题 -> (是否一次性, 回调))，由 event.on/once/off/emit 维护
 */
val ecGlobalEventPool = HashMap<String, HashMap<String, Pair<Boolean, ((JsonObject) -> Unit)?>>>()
