/*
 * Holds one process-wide two-level map of callbacks, each paired with a Boolean flag.
 */
package app.bridge.registry

import com.google.gson.JsonObject

object NestedCallbackRegistry {
    val callbackMaps =
        HashMap<String, HashMap<String, Pair<Boolean, (JsonObject) -> Unit>>>()
}
