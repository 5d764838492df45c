/*
 * Exposes recording and playback methods under the bridge name "audio" and forwards them to a
 * single, lazily built ECBusinessAudioApi. All five methods share the same lookup sets: "h5" to
 * check, nothing blacklisted and "mp" whitelisted. Only startPlay is checked locally before
 * delegation, and a bad path gets an error reply without reaching the delegate. Every branch reads
 * the lateinit owner, so injectLifecycleOwner must come first.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.business.businessapi.ECBusinessAudioApi
import com.google.gson.JsonObject

/**
 * Des：实现语音相关的 audio api
 *
 */
@Keep
class ECBusinessAudioApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Must be injected before any invoke, because every branch reads it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first use and shared with provideApi.
     */
    val api by lazy { ECBusinessAudioApi() }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "audio"
    }

    override fun provideMethodNames() = arrayListOf<String>().apply {
        add("startRecord")
        add("stopRecord")
        add("cancelRecord")
        add("startPlay")
        add("stopPlay")
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startRecord" -> hashSetOf("h5")
            "stopRecord" -> hashSetOf("h5")
            "cancelRecord" -> hashSetOf("h5")
            "startPlay" -> hashSetOf("h5")
            "stopPlay" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startRecord" -> hashSetOf()
            "stopRecord" -> hashSetOf()
            "cancelRecord" -> hashSetOf()
            "startPlay" -> hashSetOf()
            "stopPlay" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startRecord" -> hashSetOf("mp")
            "stopRecord" -> hashSetOf("mp")
            "cancelRecord" -> hashSetOf("mp")
            "startPlay" -> hashSetOf("mp")
            "stopPlay" -> hashSetOf("mp")
            else -> hashSetOf()
        }
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty method name is dropped silently, with no callback.
        if (methodName.isNullOrEmpty()) {
            return
        }

        when (methodName) {
            "startRecord" -> {
                api.startRecord(lifecycleOwner, params, callback)
            }
            "stopRecord" -> {
                api.stopRecord(lifecycleOwner, params, callback)
            }
            "cancelRecord" -> {
                api.cancelRecord(lifecycleOwner, params, callback)
            }
            "startPlay" -> {

                // Stays true only if the path check passes without throwing; it decides whether
                // startPlay runs.
                var isCheckSuccess = true

                // 必选的参数
                try {
                    // A null params gives a null element here, which fails the check below.
                    val pathElement = params?.get("path")
                    // For example, {"path": ""} fails with the required-param error, while
                    // {"path": 5} passes because asString turns the number into "5".
                    if (pathElement == null || pathElement.isJsonNull || params?.get("path")?.asString.isNullOrEmpty()) {
                        isCheckSuccess = false
                        callback?.invoke(JsonResponses.instance.error("required string param: path"))
                    }

                } catch (e: Exception) {
                    isCheckSuccess = false
                    // asString throws for a JSON object such as {"path": {}}, so the reply carries
                    // the exception's toString text instead.
                    callback?.invoke(JsonResponses.instance.error("$e"))
                }

                // With a null callback an invalid path still skips playback, but no error is
                // delivered.
                if (isCheckSuccess) {
                    api.startPlay(lifecycleOwner, params, callback)
                }
            }
            "stopPlay" -> {
                // No local check is made here; params go to the delegate as they are.
                api.stopPlay(lifecycleOwner, params, callback)
            }
        }
    }

    override fun provideApiLevel(): Int {
        // The level 2 is shared with ECBusinessAuthApiWrapper.
        return 2
    }

    override fun provideApi(): ECBusinessAudioApi {
        return api
    }
}
