/*
 * Bridges five play and record actions to an ECAppletAudioApi that ECAppletAudioApiFactory creates
 * on first use, under the name "audio" at API level 1. invoke matches the method name and forwards
 * the lifecycle owner, params and callback, so injectLifecycleOwner has to run first. The
 * blacklist is empty for every name, but each of the five actions gets a check set holding "h5"
 * and a whitelist holding "mp". Names outside the five get empty sets from all three providers.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.ec.api.ECAppletAudioApi
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

@Keep
class ECAppletAudioApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * The delegate runs the factory at most once; provideApi also triggers creation if invoke has
     * not done so yet.
     */
    val api: ECAppletAudioApi by lazy(ECAppletAudioApiFactory.instance)

    /**
     * Set only through injectLifecycleOwner; each invoke branch reads it and throws
     * UninitializedPropertyAccessException if it was never set.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun invoke(target: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, map: HashMap<String, (JsonObject) -> Unit>?) {
        // An empty or null name, or one matching none of the five branches, ends the call without
        // touching the callback.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when(methodName){
            "startPlay" -> {
                return api.startPlay(lifecycleOwner, params, callback)
            }
            "startRecord" -> {
                return api.startRecord(lifecycleOwner, params, callback)
            }
            "cancelRecord" -> {
                return api.cancelRecord(lifecycleOwner, params, callback)
            }
            "stopRecord" -> {
                return api.stopRecord(lifecycleOwner, params, callback)
            }
            "stopPlay" -> {
                return api.stopPlay(lifecycleOwner, params, callback)
            }
        }
    }

    /**
     * 根据methodName获取方法级别黑名单
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when(methodName){
            "startPlay" -> {
                return hashSetOf<String>().apply { }
            }
            "startRecord" -> {
                return hashSetOf<String>().apply { }
            }
            "cancelRecord" -> {
                return hashSetOf<String>().apply { }
            }
            "stopRecord" -> {
                return hashSetOf<String>().apply { }
            }
            "stopPlay" -> {
                return hashSetOf<String>().apply { }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    /**
     * 根据methodName获取方法级别特殊校验
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when(methodName){
            "startPlay" -> {
                // Example: provideCheckListByMethodName("stopPlay") returns a set holding only
                // "h5", while "pause" falls past the when and returns an empty set.
                return hashSetOf<String>().apply { add("h5") }
            }
            "startRecord" -> {
                return hashSetOf<String>().apply { add("h5") }
            }
            "cancelRecord" -> {
                return hashSetOf<String>().apply { add("h5") }
            }
            "stopRecord" -> {
                return hashSetOf<String>().apply { add("h5") }
            }
            "stopPlay" -> {
                return hashSetOf<String>().apply { add("h5") }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    /**
     * 根据methodName获取方法级别白名单
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        when(methodName){
            "startPlay" -> {
                return hashSetOf<String>().apply { add("mp") }
            }
            "startRecord" -> {
                return hashSetOf<String>().apply { add("mp") }
            }
            "cancelRecord" -> {
                return hashSetOf<String>().apply { add("mp") }
            }
            "stopRecord" -> {
                return hashSetOf<String>().apply { add("mp") }
            }
            "stopPlay" -> {
                return hashSetOf<String>().apply { add("mp") }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi(): ECAppletAudioApi {
        return api
    }

    /**
     * Lists the same five names invoke handles, in a different order; keep this list, invoke and
     * the providers in step when adding an action.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply { 
            add("startRecord")
            add("stopRecord")
            add("cancelRecord")
            add("startPlay")
            add("stopPlay")
        }
    }

    /**
     * Differs from the custom and card wrappers, which return 0.
     */
    override fun provideApiLevel(): Int {
        return 1
    }

    override fun provideApiName(): String {
        return "audio"
    }
}
