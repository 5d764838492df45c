/*
 * Looks up a service through java.util.ServiceLoader and caches the result by class name in
 * services, so later calls skip the loader.
 */
package app.service

import app.service.api.BaseService
import java.util.ServiceLoader

/**
 * 服务模块
 */
object ServiceLocator {
    /**
     * 服务接口实例映射表
     */
    private val services: MutableMap<String, BaseService> = HashMap()

    /**
     * 根据类型返回允许null的[BaseService]对象
     */
    internal fun <T : BaseService> getService(tClass: Class<T>): T? {
        if (services.containsKey(tClass.name)) {
            return services[tClass.name] as T
        }
        // Only the first provider found is used. When there is none, null is returned and not
        // cached, so the next call searches again.
        val service: T? = ServiceLoader.load(tClass).iterator().run {
            if (hasNext()) next() else null
        }
        service?.let { services[tClass.name] = it }
        return service
    }
}
