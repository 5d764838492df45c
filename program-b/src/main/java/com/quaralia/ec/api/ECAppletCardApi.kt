/*
 * Declares card-level bridge calls, such as title, tip, bar and height changes, as open methods
 * with empty bodies. Each method takes nullable params and a nullable callback and uses neither. A
 * call on this class therefore does nothing and never replies. Any behavior has to come from an
 * override, and unlike the audio and event APIs none of these methods receives a LifecycleOwner.
 */
package com.quaralia.ec.api

import app.jsbridge.api.JsBridgeApi
import com.google.gson.JsonObject

open class ECAppletCardApi : JsBridgeApi {

    open fun setContentHeight(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun setTitle(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun hideTitleBar(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun hideActionBar(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun showTip(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun hideTip(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun hide(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun setTitleBtn(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }

    open fun addActionBtns(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
    }
}
