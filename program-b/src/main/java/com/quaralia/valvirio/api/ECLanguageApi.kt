/*
 * Answers a web page's request for the current app language as a "languagetype" value.
 */
package com.quaralia.valvirio.api

import com.google.gson.JsonObject
import app.display.locale.LocaleManager
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replySuccess

open class ECLanguageApi: JsBridgeApi {
    open fun getLanguageType(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Nothing is done when the page passed no callback.
        if (callback != null) {
            val json = JsonObject()
            json.addProperty("languagetype", LocaleManager.getCurrentLanguage())
            callback.replySuccess(json)
        }
    }
}
