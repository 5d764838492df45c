/*
 * Handlers reach the map either from ServiceLoader, filtered by a requested name set, or by
 * reflection from a name-to-class map, and in both paths the owner is injected before the handler
 * is stored. Lookups return the stored handler or its provideApi() result, and clear empties the
 * map so later lookups return null.
 */
package app.api.registry

import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeApi
import app.jsbridge.api.JsBridgeHandler
import java.util.ServiceLoader

/**
 * JS 桥 API 注册表：按 API 名保存已注入 [LifecycleOwner] 的 [JsBridgeHandler]。
 * 同名 API 以 provideApiLevel 较高者为准。
 */
class ApiRegistry(val lifecycleOwner: LifecycleOwner) {

    private val wrappers = HashMap<String, JsBridgeHandler<LifecycleOwner>>()

    fun registerWrappers(apiNames: Set<String>) = loadFromServiceLoader(apiNames)

    @Suppress("UNCHECKED_CAST")
    fun loadFromServiceLoader(apiNames: Set<String>) {
        for (handler in ServiceLoader.load(JsBridgeHandler::class.java)) {
            val name = handler.provideApiName()
            if (name !in apiNames) continue
            val current = wrappers[name]
            // Strict > keeps the first-loaded handler on a tie: levels 1 then 1 keep the first, 1
            // then 2 keep the second. Only a handler that wins gets the owner injected.
            if (current == null || handler.provideApiLevel() > current.provideApiLevel()) {
                (handler as JsBridgeHandler<LifecycleOwner>).injectLifecycleOwner(lifecycleOwner)
                wrappers[name] = handler
            }
        }
    }

    /** apiName -> wrapper class name (event.config 的 jsApiList) */
    @Suppress("UNCHECKED_CAST")
    fun registerWrappers(classNames: Map<String, String>) {
        for ((name, className) in classNames) {
            // Replaces any existing entry regardless of level; Class.forName throws for an unknown
            // class, and newInstance needs an accessible no-argument constructor.
            val handler = Class.forName(className).newInstance() as JsBridgeHandler<LifecycleOwner>
            handler.injectLifecycleOwner(lifecycleOwner)
            wrappers[name] = handler
        }
    }

    fun getWrapper(apiName: String?): JsBridgeHandler<LifecycleOwner>? = wrappers[apiName]

    fun getApi(apiName: String?): JsBridgeApi? = getWrapper(apiName)?.provideApi()

    fun clear() = wrappers.clear()
}
