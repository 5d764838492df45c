/*
 * Wraps one multi-process MMKV store with the ID "config" as a singleton string key-value store.
 * Writes turn a null value into an empty string, and reads return an empty string for an absent
 * key, so callers never receive null.
 */
package app.common

import com.tencent.mmkv.MMKV

object ConfigStore {

  /** The store under the names Java and Kotlin callers reach it by. */
  @JvmField
  val instance: ConfigStore = this

  @JvmField
  val Companion: ConfigStore = this

  @JvmStatic
  fun getInstance(): ConfigStore = this

  private val store = MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE, "<mmkv-crypt-key>")!!

  fun removeKey(key: String?) {
    // A null or empty key is ignored rather than passed to MMKV.
    if (key.isNullOrEmpty()) return
    store.remove(key)
  }

  fun getString(key: String?): String {
    return store.decodeString(key, "") ?: ""
  }

  fun put(key: String, value: String?): Boolean {
    return putString(key, value)
  }

  fun putString(key: String, value: String?): Boolean {
    val valueToSave = if (value.isNullOrEmpty()) "" else value
    return store.encode(key, valueToSave)
  }
}
