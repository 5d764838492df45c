/*
 * Bridges H5 storage calls to key-value stores. Four methods check their input, then run a
 * one-shot flow in the owner's lifecycleScope. A thrown exception goes through catch to
 * replyError, and the single emission goes through collect to a success reply. Entries live in the
 * SHARED_DB store when _shared is "1", or else in a per-actor store named from the owner's
 * TitleProvider title plus "_detail". setLongCache instead writes into the in-memory
 * StorageKeys.keyMap.
 */
package com.quaralia.ec.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.ec.ui.TitleProvider
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.StorageKeys
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.kvstore.EcDbRepository
import com.quaralia.ec.R
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

open class ECAppletStorageApi : JsBridgeApi {
    companion object {
        /**
         * Store chosen when a request carries _shared "1", so every actor reads and writes the
         * same data there.
         */
        const val SHARED_DB = "ec_shared"
    }

    // 缓存长缓存数据（设置到系统级缓存池String），H5传入缓存的键值对
    fun setLongCache(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // A null params returns silently; no path of this method invokes the callback.
        if (params == null) return
        if (params.keySet().isNotEmpty()) {
            params.keySet().forEach {
                // Null or empty values are skipped, so an empty string leaves any existing keyMap
                // entry unchanged and cannot remove it.
                val value = params.get(it)?.asString
                if (!value.isNullOrEmpty()) StorageKeys.keyMap[it] = value
            }
        }
    }

    // 获取缓存在本地的数据
    open fun getItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // key must be a JSON array of names, e.g. {"key":["a","b"]}; anything else replies the
        // params error at once, before any coroutine is launched.
        if (params == null || params["key"] == null || params["key"].isJsonArray == false) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // 如果是共享数据库，可以在全局艺人使用
        val isShared = params["_shared"]?.asString == "1"
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            // An owner that is not a TitleProvider gives "", which fails only for non-shared
            // requests at the check below.
            val actor = ((lifecycleOwner as? TitleProvider)?.getTitle()).orEmpty()
            flow {
                val data = if (isShared) {
                    EcDbRepository.create(SHARED_DB).queryJson()
                } else {
                    if (actor.isEmpty()) {
                        throw Exception(AppContext.application.getString(R.string.ec_error_params_not_correct))
                    }
                    // Actor stores are named from the title, e.g. title "foo" uses "foo_detail".
                    EcDbRepository.create("${actor}_detail").queryJson()
                }
                // Reads the whole store and keeps only the requested keys. With store
                // {"a":1,"b":{"x":2},"c":null} and keys ["a","b","c","d"], the reply is
                // {"a":"1","b":{"x":2}}: objects and arrays are kept as they are, other values
                // become strings, and JSON null or missing keys are left out.
                val array = JsonObject().also {
                    if (data.isJsonObject) {
                        data.asJsonObject.let { obj ->
                            keys.map { ele -> ele.asString }.forEach { key ->
                                when (val value = obj[key]) {
                                    is JsonObject -> it.add(key, value)
                                    is JsonArray -> it.add(key, value)
                                    is JsonNull -> {}
                                    null -> {}
                                    else -> it.addProperty(key, value.asString)
                                }
                            }
                        }
                    }
                }
                // Single emission, so the callback gets either the error from catch or one
                // success, unless lifecycleScope is cancelled first.
                emit(array)
            }.catch { cause ->
                callback?.replyError(cause.toString())
            }.collect { result ->
                callback?.replySuccess(result)
            }
        }
    }

    // 开放给H5调用，设置缓存在本地的数据
    open fun setItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        if (params == null || params.isJsonNull || params.keySet().isEmpty()) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // 如果是共享数据库，可以在全局艺人使用
        val isShared = params["_shared"]?.asString == "1"
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val actor = ((lifecycleOwner as? TitleProvider)?.getTitle()).orEmpty()
                val data = if (isShared) {
                    EcDbRepository.create(SHARED_DB).queryJson()
                } else {
                    if (actor.isEmpty()) {
                        throw Exception(AppContext.application.getString(R.string.ec_error_params_not_correct))
                    }
                    EcDbRepository.create("${actor}_detail").queryJson()
                }
                // Merges into the stored object. Keys not in params stay; named keys are
                // overwritten with their string form. An object or array value makes asString
                // throw into catch before replaceJson runs, so nothing is written.
                params.keySet().forEach { key ->
                    data.addProperty(key, params.get(key).asString)
                }
                // The merged object replaces the whole store in one write.
                EcDbRepository.create(if (isShared) SHARED_DB else "${actor}_detail").replaceJson(data)
                emit(JsonObject())
            }.catch { cause ->
                callback?.replyError(cause.toString())
            }.collect {
                callback?.replySuccessDefault()
            }
        }
    }

    // 开放给H5调用，删除缓存在本地的数据
    open fun removeItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        if (params == null || params["key"] == null || params["key"].isJsonArray == false) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // 如果是共享数据库，可以在全局艺人使用
        val isShared = params["_shared"]?.asString == "1"
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val actor = ((lifecycleOwner as? TitleProvider)?.getTitle()).orEmpty()
            flow {
                if (isShared) {
                    // Each key gets its own delete call; a failure partway leaves earlier
                    // deletions done and replies an error.
                    keys.map { it.asString }.forEach { key ->
                        EcDbRepository.create(SHARED_DB).delete(key)
                    }
                } else {
                    if (actor.isEmpty()) {
                        throw Exception(AppContext.application.getString(R.string.ec_error_params_not_correct))
                    }
                    keys.map { it.asString }.forEach { key ->
                        EcDbRepository.create("${actor}_detail").delete(key)
                    }
                }
                // The emitted value is ignored; it only triggers the success reply.
                emit(0)
            }.catch { cause ->
                callback?.replyError(cause.toString())
            }.collect {
                callback?.replySuccessDefault()
            }
        }
    }

    // 开放给H5调用，，清空内部缓存数据
    fun clear(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // The actor is checked before launching, so an unbound owner gets a distinct error
        // immediately.
        val actor = ((lifecycleOwner as? TitleProvider)?.getTitle())
        if (actor.isNullOrEmpty()) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // Clears only the actor store and leaves SHARED_DB untouched; collect ignores the
                // deleteAll result.
                val result = EcDbRepository.create("${actor}_detail").deleteAll()
                emit(result)
            }.catch { cause ->
                callback?.replyError(cause.toString())
            }.collect {
                callback?.replySuccessDefault()
            }
        }
    }
}
