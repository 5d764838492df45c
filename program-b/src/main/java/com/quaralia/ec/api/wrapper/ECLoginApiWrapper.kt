/*
 * Routes bridge calls for the API named "login" to a lazily built ECLoginApi, covering
 * dealLoginResult, isLogin and saveToken. No parameter is checked here, so param is passed to the
 * API as received. Every per-method list is empty and the level is 1.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import com.quaralia.valvirio.api.ECLoginApi
import com.google.gson.JsonObject

@Keep
class ECLoginApiWrapper : JsBridgeHandler<LifecycleOwner> {

    /**
     * dealLoginResult and saveToken read this, so injectLifecycleOwner must run before either is
     * invoked, or the read throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    val api by lazy { ECLoginApi() }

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
        // isLogin is the only branch that does not need the lifecycle owner; names outside these
        // three are dropped without calling the callback.
        when (methodName) {
            "dealLoginResult" -> api.dealLoginResult(lifecycleOwner, param, callback)
            "isLogin" -> api.isLogin(param, callback)
            "saveToken" -> api.saveToken(lifecycleOwner, param, callback)
        }
    }

    /**
     * All three named methods and the else branch give a new empty set, and the check and white
     * lists below do the same.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "dealLoginResult" -> hashSetOf()
            "isLogin" -> hashSetOf()
            "saveToken" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "dealLoginResult" -> hashSetOf()
            "isLogin" -> hashSetOf()
            "saveToken" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "dealLoginResult" -> hashSetOf()
            "isLogin" -> hashSetOf()
            "saveToken" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApi(): ECLoginApi {
        return api
    }

    /**
     * Matches the three branches in invoke, and any method added there belongs here as well.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("dealLoginResult","isLogin","saveToken")
    }

    override fun provideApiLevel(): Int {
        return 1
    }

    override fun provideApiName(): String {
        return "login"
    }
}
