/*
 * Finds Service2 implementations through java.util.ServiceLoader and caches each one by class
 * name. getService wraps findService and turns a missing implementation into an exception.
 */
package app.service2

import app.service.api2.Service2
import java.util.ServiceLoader

object ServiceLocator {
    /**
     * services.
     */
    private val services = HashMap<String, Service2>()

    /**
     * 通过参数类型查找对应的实现
     */
    @JvmStatic
    fun <T : Service2> getService(tClass: Class<T>): T {
        val service = findService(tClass)
        if (service == null) {
            throw IllegalStateException("service ${tClass.name} implementation not found in project scope")
        } else {
            return service
        }
    }

    /**
     * 查找service，如果没有首次加载，自动缓存
     *
     * @param tClass service Class类型
     * @return 如果存在返回对象，如果不存在返回null
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Service2> findService(tClass: Class<T>): T? {
        // After the first successful load, later calls return the cached instance without going
        // through ServiceLoader.
        if (services.containsKey(tClass.name)) {
            return services[tClass.name] as T
        }

        val iterator = ServiceLoader.load(tClass).iterator()
        var service: T? = null
        // Only the first implementation found is used; any others registered for the same
        // interface are ignored.
        if (iterator.hasNext()) {
            service = iterator.next()
        }

        // A miss is not cached, so each later lookup for that class runs ServiceLoader again.
        return if (service != null) {
            services[tClass.name] = service
            service
        } else {
            service
        }
    }
}
