/*
 * Compares and writes string values in the ConfigStore singleton, turning JSON objects and arrays
 * into their string form first. Every save overload funnels into the four-argument saveString,
 * which drops empty keys and, when asked, reads the stored value to skip unchanged writes;
 * putIfNotEmpty does the actual put.
 */
package app.image.util

import android.text.TextUtils
import app.common.ConfigStore
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonStore {

    @JvmStatic
    fun isStoredJsonEqual(key: String?, json: JsonObject?): Boolean {
        // A null object is compared as the empty string.
        return isStoredValueEqual(key, json?.toString() ?: "")
    }

    @JvmStatic
    fun isStoredValueEqual(key: String?, newValue: String?): Boolean {
        // An empty key is never considered equal, even when the value is empty too.
        if (TextUtils.isEmpty(key)) return false
        return TextUtils.equals(ConfigStore.getInstance().getString(key), newValue)
    }

    @JvmStatic
    fun isStoredEmpty(key: String?): Boolean {
        return TextUtils.isEmpty(ConfigStore.getInstance().getString(key))
    }

    @JvmStatic
    fun getStored(key: String?): String {
        return ConfigStore.getInstance().getString(key)
    }

    @JvmStatic
    fun saveJsonArray(key: String?, json: JsonElement?) {
        // Defaults to skipping unchanged values.
        saveJsonArray(key, json, true, false)
    }

    @JvmStatic
    fun saveJsonArray(
        key: String?,
        json: JsonElement?,
        diff: Boolean,
        clearIfNull: Boolean
    ) {
        // A null element stores ""; a non-array element makes asJsonArray throw.
        val value = json?.asJsonArray?.toString() ?: ""
        saveString(key, value, diff, clearIfNull)
    }

    @JvmStatic
    fun saveJsonObject(key: String?, json: JsonObject?, diff: Boolean) {
        saveJsonObject(key, json, diff, false)
    }

    @JvmStatic
    fun saveJsonObject(
        key: String?,
        json: JsonObject?,
        diff: Boolean,
        clearIfNull: Boolean
    ) {
        saveString(key, json?.toString() ?: "", diff, clearIfNull)
    }

    @JvmStatic
    fun saveString(key: String?, value: String?) {
        saveString(key, value, true, false)
    }

    @JvmStatic
    fun saveString(key: String?, value: String?, skipIfSame: Boolean) {
        saveString(key, value, skipIfSame, false)
    }

    @JvmStatic
    fun saveString(
        key: String?,
        value: String?,
        skipIfSame: Boolean,
        clearIfNull: Boolean
    ) {
        if (TextUtils.isEmpty(key)) return
        if (skipIfSame) {
            val old = ConfigStore.getInstance().getString(key)
            // A null value gives null here, so skipping mode never writes for a null value; equal
            // strings also write nothing.
            val newValue: String? = if (!TextUtils.equals(value, old)) value else null
            if (newValue != null) putIfNotEmpty(clearIfNull, key, newValue)
        } else if (value != null) {
            putIfNotEmpty(clearIfNull, key, value)
        }
    }
    
    fun putIfNotEmpty(clearIfNull: Boolean, key: String?, value: String) {
        if (!key.isNullOrEmpty()) {
            ConfigStore.getInstance().putString(key, value)
        }
    }
}
