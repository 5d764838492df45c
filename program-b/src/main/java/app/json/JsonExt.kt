/*
 * Small conversion helpers. Each JSON conversion builds a new Gson and serializes with it, and the
 * string lookup reads the application context rather than the lifecycle owner.
 */
package app.json

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONObject

fun LifecycleOwner.getStringRes(@StringRes resId: Int): String {
    return AppContext.application.getString(resId)
}

fun JsonObject.toJSONObject(): JSONObject {
    return try {
        JSONObject(this.elementToJsonString())
    } catch (exception: Exception) {
        // Any failure while parsing the Gson output gives an empty JSONObject instead of an
        // exception.
        JSONObject()
    }
}

fun JsonElement.elementToJsonString(): String {
    return Gson().toJson(this)
}

fun Any.toJsonString(): String {
    val gson: Gson = Gson()
    return gson.toJson(this)
}
