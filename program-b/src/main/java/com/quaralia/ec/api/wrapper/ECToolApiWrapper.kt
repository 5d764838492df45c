/*
 * Publishes the single getAppParams method of ECToolApi to the JavaScript bridge under the name
 * "wplutil" at level 0, passing the params and callback through unchanged to a lazily built api.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.valvirio.api.ECToolApi
import com.google.gson.JsonObject
import app.jsbridge.api.JsBridgeHandler

@Keep
class ECToolApiWrapper : JsBridgeHandler<LifecycleOwner> {
    
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Created on the first invoke or provideApi call and reused after that.
     */
    val api by lazy { ECToolApi() }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        handlers: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // Null or empty names, and any name other than getAppParams, return without calling the
        // callback.
        if (methodName.isNullOrEmpty()) {
            return
        }

        // 调用方法
        when (methodName) {
            "getAppParams" -> api.getAppParams(params, callback)
        }
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName() = "wplutil"

    override fun provideApiLevel() = 0

    override fun provideApi() = api
    
    /**
     * Must stay in step with invoke's when, which handles only this one name.
     */
    override fun provideMethodNames() = arrayListOf(
        "getAppParams"
        )

    /**
     * Returns a new empty set for getAppParams and for every other name alike; the black and check
     * lists below do the same.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getAppParams" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getAppParams" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getAppParams" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }
}
