/*
 * Bridges JavaScript calls under the API name "ysb_custom" to one lazily created YBSCustomApi. The
 * bridge must call injectLifecycleOwner before invoke, because every dispatched call passes that
 * owner along. invoke then routes the three names listed by provideMethodNames to the API method
 * of the same name, passing the raw params and callback unchanged. All three list providers return
 * an empty set for every name.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.workarea.ybs.ejsapi.YBSCustomApi
import com.google.gson.JsonObject

@Keep
class YBSCustomApiWrapper : JsBridgeHandler<LifecycleOwner> {
    /**
     * This is set only by injectLifecycleOwner. Reading it earlier throws
     * UninitializedPropertyAccessException, so invoke fails if it runs first.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * The instance is created on first access and then shared by provideApi and invoke.
     */
    val api: YBSCustomApi by lazy {
        YBSCustomApi()
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi(): YBSCustomApi {
        return api
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideApiName(): String {
        return "ysb_custom"
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "tencentFaceVerity",
            "changeUserInfo",
            "amapLocate",
        )
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        callbackMap: HashMap<String, (JsonObject) -> Unit>?,
    ) {
        // A null or empty name returns without invoking the callback, so the caller gets no
        // response at all.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // A name outside these three branches matches nothing and likewise produces no callback.
        when (methodName) {
            "tencentFaceVerity" ->
                api.tencentFaceVerity(lifecycleOwner, params, callback)

            "changeUserInfo" ->
                api.changeUserInfo(lifecycleOwner, params, callback)

            "amapLocate" ->
                api.amapLocate(lifecycleOwner, params, callback)
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "tencentFaceVerity" -> hashSetOf()
            "changeUserInfo" -> hashSetOf()
            "amapLocate" -> hashSetOf()
            else -> hashSetOf()
        }
    }


    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "tencentFaceVerity" -> hashSetOf()
            "changeUserInfo" -> hashSetOf()
            "amapLocate" -> hashSetOf()
            else -> hashSetOf()
        }
    }


    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "tencentFaceVerity" -> hashSetOf()
            "changeUserInfo" -> hashSetOf()
            "amapLocate" -> hashSetOf()
            else -> hashSetOf()
        }
    }

}
