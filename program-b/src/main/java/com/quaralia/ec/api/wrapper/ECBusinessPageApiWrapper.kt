/*
 * Exposes the page bridge API: invoke routes a method name to the matching call on a lazily
 * created ECBusinessPageApi, forwarding params and privilegeCallback unchanged. open and replace
 * require a non-empty string param and showError an int param. A missing or unconvertible value
 * gets an error reply through the callback, and the api is not called. Every set from the
 * provide...ByMethodName methods is empty, and provideMethodNames lists the six names invoke
 * handles. reload and showError never read lifecycleOwner, so only the other four need
 * injectLifecycleOwner to have run first.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.business.businessapi.ECBusinessPageApi
import com.google.gson.JsonObject

@Keep
class ECBusinessPageApiWrapper : JsBridgeHandler<LifecycleOwner>{

    /**
     * 注入的生命周期所有者
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * API具体实现类
     */
    val api by lazy { ECBusinessPageApi() }

    /**
     * An unknown, null or empty method name returns without any reply through privilegeCallback.
     */
    override fun invoke(callbackId: String?,
                        methodName: String?,
                        params: JsonObject?,
                        privilegeCallback: ((JsonObject) -> Unit)?,
                        callbackMap: HashMap<String, (JsonObject) -> Unit>?) {
        //目标方法名无效，直接结束
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {

            "openLocal" -> {
                api.openLocal(lifecycleOwner, params, privilegeCallback)
            }

            "open" -> {
                try {
                    // pageUrl must be present, not JSON null and not empty. An object value makes
                    // asString throw, and the catch turns that into an error reply carrying the
                    // exception text.
                    val pageUrl = params?.get("pageUrl")?.takeUnless { it.isJsonNull }?.asString
                    if (pageUrl.isNullOrEmpty()) {
                        privilegeCallback?.invoke(JsonResponses.error("required string param: pageUrl"))
                        return
                    }
                } catch (e: Exception) {
                    privilegeCallback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.open(lifecycleOwner, params, privilegeCallback)
            }

            "close" -> {
                api.close(lifecycleOwner, params, privilegeCallback)
            }

            "reload" -> {
                // Called without lifecycleOwner, so it works even if no owner was injected.
                api.reload(params, privilegeCallback)
            }

            "showError" -> {
                try {
                    // There is no isJsonNull guard here, unlike the string checks. A JSON null
                    // makes asInt throw, and the catch replies with the exception text. A string
                    // "3" converts to 3 and passes, while "abc" fails with a number format error.
                    val type = params?.get("type")?.asInt
                    if (type == null) {
                        privilegeCallback?.invoke(JsonResponses.error("required int param: type"))
                        return
                    }
                } catch (e: Exception) {
                    privilegeCallback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.showError(params, privilegeCallback)
            }

            "replace" -> {
                try {
                    // Same rule as pageUrl in open: url must be a non-empty string before replace
                    // reaches the api.
                    val url = params?.get("url")?.takeUnless { it.isJsonNull }?.asString
                    if (url.isNullOrEmpty()) {
                        privilegeCallback?.invoke(JsonResponses.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    privilegeCallback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.replace(lifecycleOwner, params, privilegeCallback)
            }

        }
    }

    override fun provideApi() = api

    override fun provideApiName() = "page"

    override fun provideApiLevel() = 2

    /*
     * 配置黑名单
     * */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // All three list methods return an empty set for every name, whether known, unknown or
        // empty.
        if (methodName.isNullOrEmpty()) {
            return HashSet()
        }
        return when (methodName) {

            "openLocal" -> {
                HashSet()
            }

            "open" -> {
                HashSet()
            }

            "close" -> {
                HashSet()
            }

            "reload" -> {
                HashSet()
            }

            "showError" -> {
                HashSet()
            }

            "replace" -> {
                HashSet()
            }

            else -> HashSet()
        }
    }

    /*
     * 白名单
     * */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        if (methodName.isNullOrEmpty()) {
            return HashSet()
        }
        return when (methodName) {

            "openLocal" -> {
                HashSet()
            }

            "open" -> {
                HashSet()
            }

            "close" -> {
                HashSet()
            }

            "reload" -> {
                HashSet()
            }

            "showError" -> {
                HashSet()
            }

            "replace" -> {
                HashSet()
            }

            else -> HashSet()
        }
    }

    /**
     * 按方法名提供检查名单
     * @param methodName 当前正在调用的方法名
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        if (methodName.isNullOrEmpty()) {
            return HashSet()
        }
        return when (methodName) {

            "openLocal" -> {
                HashSet()
            }

            "open" -> {
                HashSet()
            }

            "close" -> {
                HashSet()
            }

            "reload" -> {
                HashSet()
            }

            "showError" -> {
                HashSet()
            }

            "replace" -> {
                HashSet()
            }

            else -> HashSet()
        }
    }

    /**
     * Must match the branches in invoke. A name listed here without a branch there gets no reply.
     */
    override fun provideMethodNames() = arrayListOf("openLocal", "open", "close", "reload", "showError", "replace")

    /**
     * Sets the owner that later calls to openLocal, open, close and replace pass to the api.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }
}
