package app.network.retrofit

import com.quaralia.core.util.security.SecurityParam

/**
 * Retrofit Service工厂
 */
interface ServiceFactory {
    /**
     * 创建Retrofit Service
     *
     * @param baseUrl 基础URL
     * @param c Service类
     * @param <T> Service类型
     * @return Retrofit Service
     */
    fun <T> createService(baseUrl: String, c: Class<*>): T?

    /**
     * 创建带有默认安全参数的Retrofit Service
     *
     * @param baseUrl 基础URL
     * @param c Service类
     * @param <T> Service类型
     * @return Retrofit Service
     */
    public fun <T> createServiceWithDefaultParam(baseUrl: String, c: Class<*>): T?

    /**
     * 创建Retrofit Service
     *
     * @param baseUrl 基础URL
     * @param c Service类
     * @param param 安全参数
     * @param <T> Service类型
     * @return Retrofit Service
     */
    fun <T> createServiceWithParam(baseUrl: String, c: Class<*>, param: SecurityParam?): T?
}
