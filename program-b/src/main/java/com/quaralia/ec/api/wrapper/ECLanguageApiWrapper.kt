/*
 * Routes bridge calls for the API named "language" to a lazily built ECLanguageApi, where
 * getLanguageType is the only method handled. Every per-method list is empty and the API level is
 * 1.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.valvirio.api.ECLanguageApi
import com.google.gson.JsonObject

@Keep
class ECLanguageApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Set by injectLifecycleOwner, but getLanguageType does not take it, so invoke works even if
     * it was never injected.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    val api by lazy { ECLanguageApi() }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?
    ) {
        if (methodName.isNullOrEmpty()) {
            return
        }
        // Any name other than getLanguageType is ignored and the callback is not called.
        when (methodName) {
            "getLanguageType" -> api.getLanguageType(param, callback)
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getLanguageType" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getLanguageType" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getLanguageType" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApi(): ECLanguageApi {
        return api
    }

    /**
     * Must stay in step with the branches of invoke.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("getLanguageType")
    }

    override fun provideApiLevel(): Int {
        return 1
    }

    override fun provideApiName(): String {
        return "language"
    }
}
