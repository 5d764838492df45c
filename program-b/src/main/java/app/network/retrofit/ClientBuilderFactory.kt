package app.network.retrofit

import com.quaralia.core.util.security.SecurityParam
import okhttp3.OkHttpClient

/**
 * OkHttpClient.Builder生成工厂
 */
interface ClientBuilderFactory {
    /**
     * 创建OkHttpClient.Builder
     *
     * @param param 安全参数
     * @return OkHttpClient.Builder
     */
    fun createClientBuilder(param: SecurityParam?, secureOnly: Boolean): OkHttpClient.Builder
}
