/*
 * Exposes the navigator bridge API: invoke routes a method name from the JavaScript bridge to the
 * matching call on a lazily created ECBusinessNavigatorApi, passing the injected lifecycle owner,
 * the callback id, the raw params and the callback. Before calling the api, setSearchWord and
 * setTitle check their required string parameter and reply with an error through the callback if
 * it fails. The three provide...ByMethodName methods return a name set for each method.
 * provideMethodNames lists the same fifteen names that invoke handles. injectLifecycleOwner must
 * run before invoke, since every navigator branch reads the lateinit lifecycleOwner.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.business.businessapi.ECBusinessNavigatorApi
import com.google.gson.JsonObject

@Keep
class ECBusinessNavigatorApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * 注入的生命周期所有者
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * API具体实现类
     */
    val api by lazy { ECBusinessNavigatorApi() }

    /**
     * Dispatches on the exact method name. A null or empty name, or one with no branch below,
     * returns without calling privilegeCallback, so the caller gets no reply. params are passed on
     * unchanged, so each api method reads its own fields.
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

            "setLeftBtn" -> {
                api.setLeftBtn(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "setMultiTitle" -> {
                api.setMultiTitle(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "hookBackBtn" -> {
                api.hookBackBtn(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "hookSysBack" -> {
                api.hookSysBack(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "setRightBtn" -> {
                api.setRightBtn(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "showStatusBar" -> {
                // showStatusBar, hideStatusBar, show and hide receive no callbackId, unlike the
                // other navigator branches.
                api.showStatusBar(lifecycleOwner, params, privilegeCallback)
            }

            "hideStatusBar" -> {
                api.hideStatusBar(lifecycleOwner, params, privilegeCallback)
            }

            "setSearchBar" -> {
                api.setSearchBar(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "setSearchWord" -> {
                try {
                    // A missing key, a JSON null or an empty string all give the error reply. A
                    // number such as 5 becomes "5" and passes. A value asString cannot convert,
                    // such as an object, throws, and the catch replies with the exception text
                    // instead.
                    val keyword = params?.get("keyword")?.takeUnless { it.isJsonNull }?.asString
                    if (keyword.isNullOrEmpty()) {
                        privilegeCallback?.invoke(JsonResponses.error("required string param: keyword"))
                        return
                    }
                } catch (e: Exception) {
                    privilegeCallback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                // The check above only validates and keeps nothing; the api gets the original
                // params and reads keyword itself.
                api.setSearchWord(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "getSearchWord" -> {
                api.getSearchWord(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "setTitle" -> {
                try {
                    // Same rule as keyword in setSearchWord: missing, null or empty titles are
                    // rejected before the api is reached.
                    val title = params?.get("title")?.takeUnless { it.isJsonNull }?.asString
                    if (title.isNullOrEmpty()) {
                        privilegeCallback?.invoke(JsonResponses.error("required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    privilegeCallback?.invoke(JsonResponses.error(e.toString()))
                    return
                }
                api.setTitle(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "show" -> {
                api.show(lifecycleOwner, params, privilegeCallback)
            }

            "showSearchBar" -> {
                api.showSearchBar(lifecycleOwner, callbackId, params, privilegeCallback)
            }

            "hide" -> {
                api.hide(lifecycleOwner, params, privilegeCallback)
            }

            "hideSearchBar" -> {
                api.hideSearchBar(lifecycleOwner, callbackId, params, privilegeCallback)
            }

        }
    }

    /**
     * Reading api here also triggers the lazy creation if invoke has not run yet.
     */
    override fun provideApi() = api

    override fun provideApiName() = "navigator"

    override fun provideApiLevel() = 2

    /*
     * 配置黑名单
     * */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // A null or empty name gets the same empty set that the else branch gives an unknown name.
        if (methodName.isNullOrEmpty()) {
            return HashSet()
        }
        return when (methodName) {

            "setLeftBtn" -> {
                // Every navigator method maps to the single entry "weex". Only names outside the
                // fifteen fall through to the empty set.
                hashSetOf("weex")
            }

            "setMultiTitle" -> {
                hashSetOf("weex")
            }

            "hookBackBtn" -> {
                hashSetOf("weex")
            }

            "hookSysBack" -> {
                hashSetOf("weex")
            }

            "setRightBtn" -> {
                hashSetOf("weex")
            }

            "showStatusBar" -> {
                hashSetOf("weex")
            }

            "hideStatusBar" -> {
                hashSetOf("weex")
            }

            "setSearchBar" -> {
                hashSetOf("weex")
            }

            "setSearchWord" -> {
                hashSetOf("weex")
            }

            "getSearchWord" -> {
                hashSetOf("weex")
            }

            "setTitle" -> {
                hashSetOf("weex")
            }

            "show" -> {
                hashSetOf("weex")
            }

            "showSearchBar" -> {
                hashSetOf("weex")
            }

            "hide" -> {
                hashSetOf("weex")
            }

            "hideSearchBar" -> {
                hashSetOf("weex")
            }

            else -> HashSet()
        }
    }

    /*
     * 白名单
     * */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Only setRightBtn, show and hide get the entry "h5". Every other name, known or not, gets
        // an empty set.
        if (methodName.isNullOrEmpty()) {
            return HashSet()
        }
        return when (methodName) {

            "setLeftBtn" -> {
                HashSet()
            }

            "setMultiTitle" -> {
                HashSet()
            }

            "hookBackBtn" -> {
                HashSet()
            }

            "hookSysBack" -> {
                HashSet()
            }

            "setRightBtn" -> {
                hashSetOf("h5")
            }

            "showStatusBar" -> {
                HashSet()
            }

            "hideStatusBar" -> {
                HashSet()
            }

            "setSearchBar" -> {
                HashSet()
            }

            "setSearchWord" -> {
                HashSet()
            }

            "getSearchWord" -> {
                HashSet()
            }

            "setTitle" -> {
                HashSet()
            }

            "show" -> {
                hashSetOf("h5")
            }

            "showSearchBar" -> {
                HashSet()
            }

            "hide" -> {
                hashSetOf("h5")
            }

            "hideSearchBar" -> {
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
        // Every branch and the else return an empty set, so no name gets any entry here.
        if (methodName.isNullOrEmpty()) {
            return HashSet()
        }
        return when (methodName) {

            "setLeftBtn" -> {
                HashSet()
            }

            "setMultiTitle" -> {
                HashSet()
            }

            "hookBackBtn" -> {
                HashSet()
            }

            "hookSysBack" -> {
                HashSet()
            }

            "setRightBtn" -> {
                HashSet()
            }

            "showStatusBar" -> {
                HashSet()
            }

            "hideStatusBar" -> {
                HashSet()
            }

            "setSearchBar" -> {
                HashSet()
            }

            "setSearchWord" -> {
                HashSet()
            }

            "getSearchWord" -> {
                HashSet()
            }

            "setTitle" -> {
                HashSet()
            }

            "show" -> {
                HashSet()
            }

            "showSearchBar" -> {
                HashSet()
            }

            "hide" -> {
                HashSet()
            }

            "hideSearchBar" -> {
                HashSet()
            }

            else -> HashSet()
        }
    }

    /**
     * Must hold the same names as the when in invoke. A name listed here without a branch there is
     * silently ignored by invoke.
     */
    override fun provideMethodNames() = arrayListOf("showSearchBar", "hideSearchBar", "setLeftBtn", "show", "hide", "setTitle", "setMultiTitle", "hookBackBtn", "hookSysBack", "setRightBtn", "showStatusBar", "hideStatusBar", "setSearchBar", "setSearchWord", "getSearchWord")

    /**
     * Sets the owner that every later invoke passes to the api. Calling it again replaces the
     * owner for subsequent calls.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }
}
