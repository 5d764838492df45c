package app.jsbridge.api

import com.google.gson.JsonObject
import java.util.HashSet

/**
 * JsBridge API处理器接口基类
 * 以类型参数: 传递LifecycleOwner类实现类型
 */
interface JsBridgeHandler<L> {
    /**
     * 获取API名称
     */
    fun provideApiName(): String

    /**
     * 获取支持的方法名
     */
    fun provideMethodNames(): List<String>

    /**
     * JsBridge API访问等级
     */
    fun provideApiLevel(): Int

    /**
     * 获取JsBridgeApi方法名白名单
     */
    fun provideWhiteListByMethodName(methodName: String?): HashSet<String>

    /**
     * 获取JsBridgeApi方法名黑名单
     */
    fun provideBlackListByMethodName(methodName: String?): HashSet<String>

    /**
     * 获取JsBridgeApi方法名检查名单
     */
    fun provideCheckListByMethodName(methodName: String?): HashSet<String>

    /**
     * 获取API实例
     */
    fun provideApi(): JsBridgeApi

    /**
     * 调用JsBridgeApi
     */
    fun invoke(
        apiName: String?, methodName: String?, params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        jsCallbacks: HashMap<String, (JsonObject) -> Unit>? = null
    )

    /**
     * 注入LifecycleOwner
     */
    fun injectLifecycleOwner(lifecycleOwner: L)
}
