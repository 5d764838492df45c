/*
 * Reads, writes and deletes string values for a JS bridge in one of two stores: the global
 * ConfigStore, under keys prefixed "ejs_", or a per-applet EcDbRepository table named from the
 * owner's title plus "_detail". Each method checks params, then does its store work inside a flow
 * launched in the owner's lifecycleScope. An exception while building the result goes to
 * replyError, and an emitted value goes to replySuccess or replySuccessDefault. A "_shared" value
 * of "1" forces the global store, and getItem, setItem and removeItem also use it when the owner
 * gives no title. The platform-param wrappers write "_shared" into the caller's params and
 * delegate to getItem.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.common.ConfigStore
import app.ec.ui.TitleProvider
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.kvstore.EcDbRepository
import app.service2.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Holds no state of its own, so each call picks its store from params and the owner at call time.
 */
class ECBusinessStorageApi : ECAppletStorageApi() {
    /**
     * 获取业务接口地址
     */
    fun getBusinessRestUrl(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // If no ICommonInfoProvider is found, url is null and addProperty stores JsonNull, so the
        // reply still succeeds with "business-rest-url" set to null.
        val url = ServiceLocator.findService(ICommonInfoProvider::class.java)?.businessRestUrl
        callback?.replySuccess(JsonObject().apply {
            addProperty("business-rest-url",url)
        })
    }

    /**
     * 获取当前运行环境的存储信息
     * no auth
     */
    override fun getItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // "key" must be a JSON array of key names; null params, a missing key or a single string
        // ends here with the params error, and no coroutine is started.
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // Only a "_shared" value whose string form is "1" selects the global store; if it is
        // absent or holds another value, such as the "0" set by getPlatformPrivateParam, the
        // owner's title decides.
        var shared = params["_shared"]?.asString == "1"
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            // An owner that is not a TitleProvider yields null, which routes the call to the
            // global store.
            val appId = (lifecycleOwner as? TitleProvider)?.getTitle()
            flow {
                if (shared) {
                    val obj = JsonObject()
                    keys.forEach {
                        // Key "token" reads "ejs_token"; empty strings count as absent and are
                        // left out of the reply.
                        val v = ConfigStore.instance.getString("ejs_${it.asString}")
                        if (v.isNotEmpty()) {
                            obj.addProperty(it.asString, v)
                        }
                    }
                    emit(obj)
                } else if (appId.isNullOrEmpty()) {
                    val obj = JsonObject()
                    keys.forEach {
                        val v = ConfigStore.instance.getString("ejs_${it.asString}")
                        if (v.isNotEmpty()) {
                            obj.addProperty(it.asString, v)
                        }
                    }
                    emit(obj)
                } else {
                    // The whole applet record is read as one element; if it is not an object, the
                    // reply is an empty object rather than an error.
                    val element = EcDbRepository.create("${appId}_detail").queryJson()
                    val obj = JsonObject()
                    if (element.isJsonObject) {
                        // Objects and arrays are returned as JSON, null or JsonNull values are
                        // dropped, and other primitives become strings: a stored {"a":1,"b":null}
                        // asked for ["a","b","c"] replies {"a":"1"}.
                        keys.forEach { value ->
                            when (val e = element.asJsonObject[value.asString]) {
                                is JsonObject -> {
                                    obj.add(value.asString, e)
                                }
                                is JsonArray -> {
                                    obj.add(value.asString, e)
                                }
                                null, is JsonNull -> {
                                }
                                else -> {
                                    obj.addProperty(value.asString, e.asString)
                                }
                            }
                        }
                    }
                    emit(obj)
                }
            }.catch { e ->
                callback?.replyError(e.toString())
            }.collect {
                // Runs only after emit; an exception above, such as asString on a non-primitive
                // key, skips it. Because catch sits upstream of collect, an exception thrown by
                // the callback here is not turned into replyError.
                callback?.replySuccess(it)
            }
        }
    }

    /**
     * 获取应用存储信息，未取到时读取全局存储
     * 无需授权
     */
    fun getPlatformParam(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // The check is repeated here because the applet branch below reads keys directly, without
        // passing through getItem.
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        val keys = params["key"].asJsonArray
        // Read before launching, unlike getItem, because it decides whether to delegate.
        val title = (lifecycleOwner as? TitleProvider)?.getTitle()
        if (title.isNullOrEmpty()) {
            // Mutates the caller's params object, so getItem then serves the request from the
            // global store.
            params.addProperty("_shared", "1")
            getItem(lifecycleOwner, params, callback)
        } else {
            lifecycleOwner.lifecycleScope.launch {
                flow {
                    val obj = JsonObject()
                    keys.forEach {
                        // Each key tries the applet table first and then "ejs_" plus the key
                        // globally; unlike getItem, a key found in neither is still returned, as
                        // an empty string.
                        var v = EcDbRepository.create("${title}_detail")
                            .query(it.asString)
                        if (v.isEmpty()) {
                            v = ConfigStore.instance.getString("ejs_${it.asString}")
                        }
                        obj.addProperty(it.asString, v)
                    }
                    emit(obj)
                }.catch { e ->
                    callback?.replyError(e.toString())
                }.collect {
                    callback?.replySuccess(it)
                }
            }
        }
    }

    /**
     * 获取应用私有存储信息
     * 所属actor未绑定不允许获取
     */
    fun getPlatformPrivateParam(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // An owner without a title gets the actor-not-bound error before params are checked.
        val title = (lifecycleOwner as? TitleProvider)?.getTitle()
        if (title.isNullOrEmpty()) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        // "0" replaces any "_shared" the caller sent, so getItem reads the applet table; null
        // params skip this line and getItem replies with the params error.
        params?.addProperty("_shared", "0")
        getItem(lifecycleOwner, params, callback)
    }

    /**
     * 获取平台分享存储信息
     * 允许再任意位置使用
     */
    fun getPlatformShareParam(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Forces the global store for any owner; null params are rejected inside getItem.
        params?.addProperty("_shared", "1")
        getItem(lifecycleOwner, params, callback)
    }

    /**
     * 获取在全局存储的信息
     * no auth
     */
    fun getShareItem(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val obj = JsonObject()
                params["key"].asJsonArray.forEach {
                    // Always global, whatever the owner's title; empty values are left out, as in
                    // getItem.
                    val v = ConfigStore.instance.getString("ejs_${it.asString}")
                    if (v.isNotEmpty()) {
                        obj.addProperty(it.asString, v)
                    }
                }
                emit(obj)
            }.catch { e ->
                callback?.replyError(e.toString())
            }.collect {
                callback?.replySuccess(it)
            }
        }
    }

    /**
     * 删除当前运行环境的存储信息
     * no auth
     */
    override fun removeItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // Chosen the same way as in getItem.
        var shared = params["_shared"]?.asString == "1"
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val title = (lifecycleOwner as? TitleProvider)?.getTitle()
            flow {
                if (shared) {
                    // Shared and title-less requests remove "ejs_"-prefixed keys from ConfigStore.
                    keys.forEach { value ->
                        ConfigStore.instance.removeKey("ejs_${value.asString}")
                    }
                    emit(0)
                } else if (title.isNullOrEmpty()) {
                    keys.forEach { value ->
                        ConfigStore.instance.removeKey("ejs_${value.asString}")
                    }
                    emit(0)
                } else {
                    // Deletes each key from the applet table one at a time; an exception partway
                    // leaves earlier keys deleted and replies with an error.
                    keys.forEach { value ->
                        EcDbRepository.create("${title}_detail").delete(value.asString)
                    }
                    emit(0)
                }
            }.catch { e ->
                callback?.replyError(e.toString())
            }.collect {
                // Reached once after all keys are handled; the reply carries no data.
                callback?.replySuccessDefault()
            }
        }
    }

    /**
     * 删除在全局存储的信息
     * no auth
     */
    fun removeShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                params["key"].asJsonArray.forEach { value ->
                    ConfigStore.instance.removeKey("ejs_${value.asString}")
                }
                emit(0)
            }.catch { e ->
                callback?.replyError(e.toString())
            }.collect {
                callback?.replySuccessDefault()
            }
        }
    }

    /**
     * 修改当前运行环境的存储信息
     * no auth
     */
    override fun setItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // The values are the params object's own members, so an object with no members is
        // rejected; each member is written, including "_shared" itself when present.
        if (params == null || params.isJsonNull || params.keySet().isEmpty()) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        var shared = params["_shared"]?.asString == "1"
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val title = (lifecycleOwner as? TitleProvider)?.getTitle()
                if (shared) {
                    params.keySet().forEach {
                        // asString throws for values that cannot be read as one string, such as
                        // objects; catch then replies with an error, but keys already put stay
                        // written.
                        ConfigStore.instance.putString("ejs_${it}", params[it].asString)
                    }
                    emit(JsonObject())
                } else if (title.isNullOrEmpty()) {
                    params.keySet().forEach {
                        ConfigStore.instance.putString("ejs_${it}", params[it].asString)
                    }
                    emit(JsonObject())
                } else {
                    // Loads the existing record, adds the new members as strings, and writes it
                    // back whole with replaceJson, so other stored keys are kept; a conversion
                    // failure happens before replaceJson and leaves the table unchanged.
                    val result = EcDbRepository.create("${title}_detail").queryJson()
                    params.keySet().forEach {
                        result.addProperty(it, params[it].asString)
                    }
                    EcDbRepository.create("${title}_detail").replaceJson(result)
                    emit(JsonObject())
                }
            }.catch { e ->
                callback?.replyError(e.toString())
            }.collect {
                callback?.replySuccessDefault()
            }
        }
    }

    /**
     * 在全局存储的信息
     * no auth
     */
    fun setShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Same check as setItem, but the values are always written to the global store.
        if (params == null || params.isJsonNull || params.keySet().isEmpty()) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                params.keySet().forEach {
                    // As in setItem, an unreadable value stops the loop with an error after
                    // earlier keys are stored.
                    ConfigStore.instance.putString("ejs_${it}", params[it].asString)
                }
                emit(0)
            }.catch { e ->
                callback?.replyError(e.toString())
            }.collect {
                // Sent once after every member is written.
                callback?.replySuccessDefault()
            }
        }
    }
}
