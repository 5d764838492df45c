/*
 * Wraps one multi-process MMKV instance per app id and writes JSON objects into it key by key,
 * with values stored as strings.
 */
package app.kvstore

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV

class KvStore private constructor(value: String) {
    /**
     * The id and the crypt key are both "EC_" followed by the app id, so each app id gets its own
     * separate storage.
     */
    private val store = MMKV.mmkvWithID("EC_${value}", MMKV.MULTI_PROCESS_MODE,"EC_${value}")

    companion object {
        fun create(appid: String) = KvStore(appid)

        /** The launcher's name for [create]. */
        fun getStore(appid: String) = KvStore(appid)
    }

    /**
     * For example, {"a":{"x":1},"b":2,"c":null} stores "a" as the text {"x":1}, stores "b" as "2",
     * and removes "c".
     */
    fun putJsonObject(json: JsonObject) {
        for (key in json.keySet()) {
            val ele = json.get(key)
            if (ele.isJsonObject) {
                store.encode(key, ele.asJsonObject.toString())
            } else if (ele is JsonArray) {
                store.encode(key, ele.asJsonArray.toString())
            } else if (ele.isJsonNull) {
                store.remove(key)
            } else {
                store.encode(key, ele.asString)
            }
        }
    }

    fun remove(key: String) {
        store.remove(key)
    }

    fun clear() {
        store.clear()
    }

    fun putString(key: String, value: String?) {
        store.encode(key, value)
    }

    /**
     * A key that is missing gives an empty string, not null.
     */
    fun getString(key: String): String {
        return store.decodeString(key) ?: ""
    }

    fun replaceAll(json: JsonObject) {
        // Clearing first means that keys absent from the new JSON do not survive.
        clear()
        putJsonObject(json)
    }
}
