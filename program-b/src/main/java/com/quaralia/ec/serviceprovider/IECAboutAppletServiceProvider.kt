/*
 * Service2 hooks for the more menu: resetMoreMenuList takes and returns an ordered
 * string-to-action menu for a key, and onAboutEventCall receives two event strings plus JSON
 * params defaulting to null.
 */
package com.quaralia.ec.serviceprovider

import app.service.api2.Service2
import com.google.gson.JsonObject

interface IECAboutAppletServiceProvider : Service2 {

    /**
     * more菜单扩展，如无扩展，直接返回[originMenu]
     */
    fun resetMoreMenuList(key: String, originMenu: LinkedHashMap<String, () -> Unit>): LinkedHashMap<String, () -> Unit>


    /**
     * more菜单事件回调
     *
     * [eventType]事件callId
     *
     * [eventName]事件类型
     *
     * [params] 额外的事件，自定义格式
     */
    fun onAboutEventCall(eventType: String, eventName: String, params: JsonObject? = null)
}
