/*
 * Builds per-module registrations for the JS bridge and records which API names are restricted.
 * createModule fills a config with a module name and a bridge implementation class.
 * registerConfigs then writes each ApiEnableConfig into the JSApiEnable lists through applyConfig,
 * and only afterwards registers the class with JSBridge. AuthJsApi.registerMethod also calls
 * applyConfig directly, so both paths write to the same global lists.
 */
package app.jsbridge

import com.quaralia.app.jsapi.BigCardEjsApi
import com.quaralia.ejs.jsbridge.IBridgeImpl
import com.quaralia.ejs.jsbridge.JSApiEnable
import com.quaralia.ejs.jsbridge.JSBridge

/**
 * 模块化JS单例接口接入配置类
 */
class JsModuleConfig {
    var moduleName: String? = null
    var bridgeImplClass: Class<out IBridgeImpl>? = null

    /**
     * Does nothing when the module name is null or empty or no implementation class is set, so
     * configs are applied only when registration also happens. An empty list registers the module
     * with no restrictions.
     */
    fun registerConfigs(apiEnableConfigList: List<ApiEnableConfig> = emptyList()) {
        if (moduleName.isNullOrEmpty() || bridgeImplClass == null) {
            return
        }
        for (config in apiEnableConfigList) {
            applyConfig(moduleName!!, config)
        }
        JSBridge.register(moduleName, bridgeImplClass)
    }

    /**
     * api可用性配置
     */
    class ApiEnableConfig {
        var systemLevel: Boolean = false
        /**
         * Default name for a config not tied to one API; it is stored as is in whichever lists the
         * flags select.
         */
        var apiName: String = "*"
        var publicEnabled: Boolean = true
        var h5Enabled: Boolean = true
        var cardEnabled: Boolean = true

    }

    companion object ModuleRegistry {
        fun createModule(moduleName: String, iBridgeImpl: Class<out IBridgeImpl>): JsModuleConfig {
            val config = JsModuleConfig()
            config.moduleName = moduleName
            config.bridgeImplClass = iBridgeImpl
            return config
        }

        /**
         * 按配置把接口名记入对应的可用性名单
         */
        fun applyConfig(moduleName: String, apiEnableConfig: ApiEnableConfig) {
            // Each flag is checked on its own, so one config can land in several lists. Example:
            // apiName "foo" with publicEnabled and cardEnabled false adds "foo" only to the
            // module's PUBLIC_EXPOSED_API and CARD_UNABLE_LIST sets. An entry is made when public,
            // h5 or card is false, or when systemLevel is true.
            if (!apiEnableConfig.publicEnabled) {
                // A missing set is created already holding the name, so the add below changes
                // nothing; repeated configs never duplicate a name.
                val set = JSApiEnable.PUBLIC_EXPOSED_API[moduleName] ?: mutableSetOf(apiEnableConfig.apiName)
                set.add(apiEnableConfig.apiName)
                JSApiEnable.PUBLIC_EXPOSED_API[moduleName] = set
            }
            if (apiEnableConfig.systemLevel) {
                val set = JSApiEnable.SYSTEM_LEVEL_LIST[moduleName] ?: mutableSetOf(apiEnableConfig.apiName)
                set.add(apiEnableConfig.apiName)
                JSApiEnable.SYSTEM_LEVEL_LIST[moduleName] = set
            }
            if (!apiEnableConfig.h5Enabled) {
                val set = JSApiEnable.MIDEVIK_UNABLE_LIST[moduleName] ?: mutableSetOf(apiEnableConfig.apiName)
                set.add(apiEnableConfig.apiName)
                JSApiEnable.MIDEVIK_UNABLE_LIST[moduleName] = set
            }
            if (!apiEnableConfig.cardEnabled) {
                val set = JSApiEnable.CARD_UNABLE_LIST[moduleName] ?: mutableSetOf(apiEnableConfig.apiName)
                set.add(apiEnableConfig.apiName)
                JSApiEnable.CARD_UNABLE_LIST[moduleName] = set
            }
        }

        /**
         * 注册大卡片
         */
        @JvmStatic
        fun registerBigCardApi() {
            // Registered with an empty config list, so no API of this module is restricted.
            createModule(BigCardEjsApi.RegisterName, BigCardEjsApi::class.java).registerConfigs()
        }
    }
}
