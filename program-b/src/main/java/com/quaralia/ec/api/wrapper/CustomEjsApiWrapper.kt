/*
 * Exposes four actions to a JavaScript bridge under the name "custom". invoke matches a method
 * name and forwards the lifecycle owner, the JSON params and the callback to a CustomEjsApi that
 * CustomEjsApiFactory builds on first use. The bridge must call injectLifecycleOwner before any
 * invoke, because every branch reads the lateinit owner. The three per-method list providers
 * return a new empty set for every name, listed or not.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.workarea.ybs.api.CustomEjsApi
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

@Keep
class CustomEjsApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Built by CustomEjsApiFactory.instance on the first read, whether that comes through invoke
     * or provideApi, then reused for the wrapper's lifetime.
     */
    val api: CustomEjsApi by lazy(CustomEjsApiFactory.instance)

    lateinit var lifecycleOwner: LifecycleOwner

    override fun invoke(target: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, map: HashMap<String, (JsonObject) -> Unit>?) {
        // Null or empty names return at once without calling the callback; a non-empty name
        // matching no branch below also falls through silently, so the caller gets no reply.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when(methodName){
            "launchWXMiniProgram" -> {
                return api.launchWXMiniProgram(lifecycleOwner, params, callback)
            }
            "changeMainTab" -> {
                return api.changeMainTab(lifecycleOwner, params, callback)
            }
            "share" -> {
                return api.share(lifecycleOwner, params, callback)
            }
            "refreshUserInfo" -> {
                return api.refreshUserInfo(lifecycleOwner, params, callback)
            }
        }
    }

    /**
     * 根据methodName获取方法级别黑名单
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Each branch builds a fresh set, so a caller that adds to the result cannot change what
        // later calls return.
        when(methodName){
            "launchWXMiniProgram" -> {
                return hashSetOf<String>().apply { }
            }
            "changeMainTab" -> {
                return hashSetOf<String>().apply { }
            }
            "share" -> {
                return hashSetOf<String>().apply { }
            }
            "refreshUserInfo" -> {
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
            "launchWXMiniProgram" -> {
                return hashSetOf<String>().apply { }
            }
            "changeMainTab" -> {
                return hashSetOf<String>().apply { }
            }
            "share" -> {
                return hashSetOf<String>().apply { }
            }
            "refreshUserInfo" -> {
                return hashSetOf<String>().apply { }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    /**
     * 根据methodName获取方法级别白名单
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        when(methodName){
            "launchWXMiniProgram" -> {
                return hashSetOf<String>().apply { }
            }
            "changeMainTab" -> {
                return hashSetOf<String>().apply { }
            }
            "share" -> {
                return hashSetOf<String>().apply { }
            }
            "refreshUserInfo" -> {
                return hashSetOf<String>().apply { }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    /**
     * Must run before invoke, otherwise reading lifecycleOwner throws
     * UninitializedPropertyAccessException.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApi(): CustomEjsApi {
        return api
    }

    /**
     * Each name here has a matching branch in invoke; adding an action means updating this list,
     * invoke and the three list providers together.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply { 
            add("share")
            add("launchWXMiniProgram")
            add("refreshUserInfo")
            add("changeMainTab")
        }
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideApiName(): String {
        return "custom"
    }
}
