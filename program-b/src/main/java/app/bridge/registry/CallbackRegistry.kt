/*
 * Holds one process-wide map from string keys to callbacks that take a JsonObject.
 */
package app.bridge.registry

import com.google.gson.JsonObject

object CallbackRegistry {
    val callbacks =
        HashMap<String, (JsonObject) -> Unit>()
}
