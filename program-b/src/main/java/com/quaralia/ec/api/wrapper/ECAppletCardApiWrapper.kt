/*
 * Connects nine actions to an ECAppletCardApi that ECAppletCardApiFactory makes on first use,
 * registered as "card" at API level 0. invoke matches the method name and forwards only the params
 * and callback, so unlike the audio and custom calls, these do not hand the lifecycle owner to the
 * API. All three per-method providers return a new empty set for every name, listed or not.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.ec.api.ECAppletCardApi
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

@Keep
class ECAppletCardApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * Lazy delegate: the factory runs on the first read of api, synchronized by default, and the
     * same instance serves every later call.
     */
    val api: ECAppletCardApi by lazy(ECAppletCardApiFactory.instance)

    /**
     * Assigned in injectLifecycleOwner; as a lateinit property it throws if anything reads it
     * before that assignment.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun invoke(target: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, map: HashMap<String, (JsonObject) -> Unit>?) {
        // Returns without a reply on a null or empty name; an unknown non-empty name also matches
        // no branch and returns with the callback never called.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when(methodName){
            "hideTitleBar" -> {
                // Each branch returns the Unit result of the API call, so invoke ends right after
                // the matching call.
                return api.hideTitleBar(params, callback)
            }
            "hide" -> {
                return api.hide(params, callback)
            }
            "setTitleBtn" -> {
                return api.setTitleBtn(params, callback)
            }
            "hideActionBar" -> {
                return api.hideActionBar(params, callback)
            }
            "setContentHeight" -> {
                return api.setContentHeight(params, callback)
            }
            "hideTip" -> {
                return api.hideTip(params, callback)
            }
            "setTitle" -> {
                return api.setTitle(params, callback)
            }
            "addActionBtns" -> {
                return api.addActionBtns(params, callback)
            }
            "showTip" -> {
                return api.showTip(params, callback)
            }
        }
    }

    /**
     * 根据methodName获取方法级别黑名单
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // A fresh HashSet per call; for example "setTitle" and an unknown "foo" both yield an
        // empty set.
        when(methodName){
            "hideTitleBar" -> {
                return hashSetOf<String>().apply { }
            }
            "hide" -> {
                return hashSetOf<String>().apply { }
            }
            "setTitleBtn" -> {
                return hashSetOf<String>().apply { }
            }
            "hideActionBar" -> {
                return hashSetOf<String>().apply { }
            }
            "setContentHeight" -> {
                return hashSetOf<String>().apply { }
            }
            "hideTip" -> {
                return hashSetOf<String>().apply { }
            }
            "setTitle" -> {
                return hashSetOf<String>().apply { }
            }
            "addActionBtns" -> {
                return hashSetOf<String>().apply { }
            }
            "showTip" -> {
                return hashSetOf<String>().apply { }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    /**
     * 根据methodName获取方法级别特殊校验
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        // Same shape as the blacklist: every listed name, and any other, gets an empty check set.
        when(methodName){
            "hideTitleBar" -> {
                return hashSetOf<String>().apply { }
            }
            "hide" -> {
                return hashSetOf<String>().apply { }
            }
            "setTitleBtn" -> {
                return hashSetOf<String>().apply { }
            }
            "hideActionBar" -> {
                return hashSetOf<String>().apply { }
            }
            "setContentHeight" -> {
                return hashSetOf<String>().apply { }
            }
            "hideTip" -> {
                return hashSetOf<String>().apply { }
            }
            "setTitle" -> {
                return hashSetOf<String>().apply { }
            }
            "addActionBtns" -> {
                return hashSetOf<String>().apply { }
            }
            "showTip" -> {
                return hashSetOf<String>().apply { }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    /**
     * 根据methodName获取方法级别白名单
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Empty for every name too, in contrast to the audio wrapper, which puts "mp" in the
        // whitelist for its actions.
        when(methodName){
            "hideTitleBar" -> {
                return hashSetOf<String>().apply { }
            }
            "hide" -> {
                return hashSetOf<String>().apply { }
            }
            "setTitleBtn" -> {
                return hashSetOf<String>().apply { }
            }
            "hideActionBar" -> {
                return hashSetOf<String>().apply { }
            }
            "setContentHeight" -> {
                return hashSetOf<String>().apply { }
            }
            "hideTip" -> {
                return hashSetOf<String>().apply { }
            }
            "setTitle" -> {
                return hashSetOf<String>().apply { }
            }
            "addActionBtns" -> {
                return hashSetOf<String>().apply { }
            }
            "showTip" -> {
                return hashSetOf<String>().apply { }
            }
        }
        return hashSetOf<String>().apply {  }
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
     * Reading api here creates the instance if invoke has not already done so.
     */
    override fun provideApi(): ECAppletCardApi {
        return api
    }

    /**
     * Nine entries, each matching a branch in invoke though in a different order; a new action
     * needs an entry here, a branch there and cases in the three providers.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply { 
            add("setTitle")
            add("hide")
            add("hideTitleBar")
            add("addActionBtns")
            add("hideActionBar")
            add("showTip")
            add("hideTip")
            add("setTitleBtn")
            add("setContentHeight")
        }
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideApiName(): String {
        return "card"
    }
}
