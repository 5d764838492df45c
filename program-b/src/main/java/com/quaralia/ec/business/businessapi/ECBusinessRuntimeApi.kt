/*
 * Answers JS queries about the host app: app key, platform and security type, plugin enablement
 * and version, app version and platform URL, plus fixed replies. Most values come from an
 * ICommonInfoProvider looked up once from ServiceLocator; every use is null-safe, so a missing
 * provider yields JSON null values rather than errors. Each method replies through its callback,
 * and log and checkUpdate always answer with replyError.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.common.AppContext
import app.common2.AppUtils
import app.service2.ServiceLocator
import app.logging.LogFormatter
import com.quaralia.core.util.reflect.ReflectUtil
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

@Suppress("unused")
open class ECBusinessRuntimeApi : ECAppletRuntimeApi() {

    /**
     * This may be null, which is why each read below goes through a safe call.
     */
    private val commonInfoProvider = ServiceLocator.findService(ICommonInfoProvider::class.java)
    val compositeDisposable = CompositeDisposable()

    open fun getAppKey(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            addProperty("appKey", commonInfoProvider?.appKey)
        })
    }

    open fun log(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replyError("no longer supported")
    }

    /**
     * 获取js运行环境
     */
    open fun platform(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            // If reading platformType throws, the string resource found under "security_type" is
            // used instead; either way, "platform" and "type" carry the same value.
            try {
                addProperty("platform", commonInfoProvider?.platformType)
                addProperty("type", commonInfoProvider?.platformType)
            } catch (e: Exception) {
                e.printStackTrace()
                // A lookup result of 0 is treated as no resource, and the literal "0" is sent
                // instead.
                val type = ResManager.getStringInt("security_type").let {
                    if (it != 0) {
                        AppContext.getApplication().getString(it)
                    } else {
                        "0"
                    }
                }
                addProperty("platform", type)
                addProperty("type", type)
            }
        })
    }

    /**
     * 获取认证平台类型。
     */
    open fun securityType(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            try {
                // This uses the same fallback as platform: on an exception, the "security_type"
                // resource or "0".
                addProperty("type", commonInfoProvider?.securityType)
            } catch (e: Exception) {
                e.printStackTrace()
                addProperty("type", ResManager.getStringInt("security_type").let {
                    if (it != 0) {
                        AppContext.getApplication().getString(it)
                    } else {
                        "0"
                    }
                })
            }

        })
    }

    /**
     * 判断插件是否启用。
     */
    open fun pluginIsEnable(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            // The key here is "pluginname" in lower case, unlike the "pluginName" that
            // getPluginVersion reads.
            val pluginName = params?.get("pluginname")?.asString
            // The reply is "1" only when the provider exists and returns true; a missing provider
            // or false gives "0".
            if (commonInfoProvider?.pluginEnable(pluginName) == true) {
                addProperty("enable", "1")
            } else {
                addProperty("enable", "0")
            }
        })
    }

    open fun logPanel(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing text passes null to LogFormatter.format; the success reply carries no payload.
        timber.log.Timber.tag("ECH5Log").d(LogFormatter.format(params?.get("text")?.asString))
        callback?.replySuccess()
    }

    open fun getAppVersion(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            addProperty("version", AppUtils.getVersionName(AppContext.getApplication()))
        })
    }

    /**
     * Unlike the other methods, this takes only the callback, and it always replies with a
     * constant version string.
     */
    open fun getEjsVersion(callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            addProperty("version", "4.2.3")
        })
    }

    open fun getPlatformUrl(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replySuccess(JsonObject().apply {
            addProperty("platformUrl", commonInfoProvider?.platformRestUrl)
        })
    }

    open fun checkUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.replyError("no longer supported")
    }

    open fun getPluginVersion(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val pluginName = params?.get("pluginName")?.asString
        var version: String
        // An absent or empty name gives "" without any reflection.
        if (!pluginName.isNullOrEmpty()) {
            // Reflection reads VERSION_NAME from the plugin's BuildConfig. For example, pluginName
            // "map" reads com.quaralia.map.BuildConfig, and a null result becomes "".
            version = ReflectUtil.getField(
                "com.quaralia.$pluginName.BuildConfig",
                "VERSION_NAME"
            ) as String? ?: ""
        } else {
            version = ""
        }
        callback?.replySuccess(JsonObject().apply {
            addProperty("version", version)
        })
    }

}
