/*
 * Routes calls that arrive through the JS bridge under the name "runtime" to an
 * ECBusinessRuntimeApi, choosing the target method by the methodName string. The host must call
 * injectLifecycleOwner before invoke, because most branches pass the stored owner to the api along
 * with the raw params and callback. Between calls, the wrapper keeps only two things: the api
 * instance, which is created on first use, and that owner. Three branches check for a required
 * string parameter before forwarding, and report any problem through the callback. The provide*
 * methods answer fixed questions about this handler: its name, its level, the method names invoke
 * understands, and three sets of tags for each method.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.business.businessapi.ECBusinessRuntimeApi
import com.google.gson.JsonObject

@Keep
class ECBusinessRuntimeApiWrapper : JsBridgeHandler<LifecycleOwner> {
    /**
     * The instance is created on the first access from either invoke or provideApi, so both use
     * the same instance for the life of this wrapper. Kotlin's default lazy is synchronized, so
     * concurrent first calls still build only one instance.
     */
    val api: ECBusinessRuntimeApi by lazy { ECBusinessRuntimeApi() }
    /**
     * Reading this before injectLifecycleOwner has run throws
     * UninitializedPropertyAccessException, so every branch that passes it depends on that call
     * order. The branches getEjsVersion, launchApp, clipboard, openUrl, isApplicationExist and
     * openSetting do not read it.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * This method never returns a result; any reply goes through callback, which may be null and
     * is handed to the api methods as given.
     */
    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?,
    ) {
        // A null or empty name ends the call without sending anything to callback.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // There is no else branch, so a name outside the 21 handled here is silently ignored and
        // callback is never called. Adding a method means updating this when, provideMethodNames
        // and all three list methods together.
        when (methodName) {
            "getAppKey" -> {
                api.getAppKey(lifecycleOwner, params, callback)
            }
            "getAppVersion" -> {
                api.getAppVersion(lifecycleOwner, params, callback)
            }
            "getPlatformUrl" -> {
                api.getPlatformUrl(lifecycleOwner, params, callback)
            }
            "getPluginVersion" -> {
                api.getPluginVersion(lifecycleOwner, params, callback)
            }
            "securityType" -> {
                api.securityType(lifecycleOwner, params, callback)
            }
            "platform" -> {
                api.platform(lifecycleOwner, params, callback)
            }
            "pluginIsEnable" -> {
                api.pluginIsEnable(lifecycleOwner, params, callback)
            }
            "checkUpdate" -> {
                api.checkUpdate(lifecycleOwner, params, callback)
            }
            "log" -> {
                api.log(lifecycleOwner, params, callback)
            }
            "logPanel" -> {
                api.logPanel(lifecycleOwner, params, callback)
            }
            "getEjsVersion" -> {
                api.getEjsVersion(callback)
            }
            "launchApp" -> {
                api.launchApp(params, callback)
            }
            "clearCache" -> {
                api.clearCache(lifecycleOwner, params, callback)
            }
            "clipboard" -> {
                // This check rejects a missing params object, a missing "text" key and a JSON
                // null. In each of those cases the safe-call chain yields null or true, and null
                // != false is true. An empty string fails the second test. For example, {"text":
                // ""} gets the error "required string param: text", while {"text": 5} passes
                // because asString turns the number into "5".
                try {
                    if (params?.get("text")?.isJsonNull != false || params.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.clipboard(params, callback)
            }
            "openUrl" -> {
                // This uses the same validation as the clipboard branch, applied to the "url" key;
                // for example, a missing params object or {"url": null} both get "required string
                // param: url".
                try {
                    if (params?.get("url")?.isJsonNull != false || params.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.openUrl(params, callback)
            }
            "isApplicationExist" -> {
                // This uses the same validation as the clipboard branch, applied to the
                // "packageName" key, before the call is forwarded.
                try {
                    if (params?.get("packageName")?.isJsonNull != false || params.get("packageName")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: packageName"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                api.isApplicationExist(params, callback)
            }
            "openSetting" -> {
                api.openSetting(params, callback)
            }
            "canIUse" -> {
                api.canIUse(lifecycleOwner, params, callback)
            }
            "getGeolocation" -> {
                api.getGeolocation(lifecycleOwner, params, callback)
            }
            "startLocationUpdate" -> {
                api.startLocationUpdate(lifecycleOwner, params, callback)
            }
            "stopLocationUpdate" -> {
                api.stopLocationUpdate(lifecycleOwner, params, callback)
            }
        }
    }

    /**
     * Returns the same lazily created instance that invoke uses, creating it if invoke has not run
     * yet.
     */
    override fun provideApi(): ECBusinessRuntimeApi = api

    /**
     * This must run before any invoke call that reaches a branch using lifecycleOwner. A later
     * call replaces the owner for every call that follows.
     */
    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    override fun provideApiLevel(): Int = 2

    override fun provideApiName(): String = "runtime"

    /**
     * Each call builds a new list holding exactly the 21 names handled by invoke's when, in the
     * same order.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "getAppKey",
            "getAppVersion",
            "getPlatformUrl",
            "getPluginVersion",
            "securityType",
            "platform",
            "pluginIsEnable",
            "checkUpdate",
            "log",
            "logPanel",
            "getEjsVersion",
            "launchApp",
            "clearCache",
            "clipboard",
            "openUrl",
            "isApplicationExist",
            "openSetting",
            "canIUse",
            "getGeolocation",
            "startLocationUpdate",
            "stopLocationUpdate",
            )
    }

    /**
     * Returns a new set on every call. Only getAppKey, getPlatformUrl, securityType and platform
     * carry a tag here, "isv". Every other listed name, an unknown name and null all get an empty
     * set.
     */
    override fun provideBlackListByMethodName(s: String?): HashSet<String> {

        when (s) {
            "getAppKey" -> {
                return hashSetOf("isv")
            }
            "getAppVersion" -> {
                return hashSetOf()
            }
            "getPlatformUrl" -> {
                return hashSetOf("isv")
            }
            "getPluginVersion" -> {
                return hashSetOf()
            }
            "securityType" -> {
                return hashSetOf("isv")
            }
            "platform" -> {
                return hashSetOf("isv")
            }
            "pluginIsEnable" -> {
                return hashSetOf()
            }
            "checkUpdate" -> {
                return hashSetOf()
            }
            "log" -> {
                return hashSetOf()
            }
            "logPanel" -> {
                return hashSetOf()
            }
            "getEjsVersion" -> {
                return hashSetOf()
            }
            "launchApp" -> {
                return hashSetOf()
            }
            "clearCache" -> {
                return hashSetOf()
            }
            "clipboard" -> {
                return hashSetOf()
            }
            "openUrl" -> {
                return hashSetOf()
            }
            "isApplicationExist" -> {
                return hashSetOf()
            }
            "openSetting" -> {
                return hashSetOf()
            }
            "canIUse" -> {
                return hashSetOf()
            }
            "getGeolocation" -> {
                return hashSetOf()
            }
            "startLocationUpdate" -> {
                return hashSetOf()
            }
            "stopLocationUpdate" -> {
                return hashSetOf()
            }
        }
        return hashSetOf()
    }

    /**
     * The check and white lists pair up per method. getAppKey, getPlatformUrl, securityType,
     * platform, isApplicationExist and openSetting are checked for "h5" and white-listed for "mp"
     * and "weex". In each such pair, the two sets together hold all three tags with no overlap.
     * Unknown names and null get an empty set.
     */
    override fun provideCheckListByMethodName(s: String?): HashSet<String> {

        when (s) {
            "getAppKey" -> {
                return hashSetOf("h5")
            }
            "getAppVersion" -> {
                return hashSetOf()
            }
            "getPlatformUrl" -> {
                return hashSetOf("h5")
            }
            "getPluginVersion" -> {
                return hashSetOf()
            }
            "securityType" -> {
                return hashSetOf("h5")
            }
            "platform" -> {
                return hashSetOf("h5")
            }
            "pluginIsEnable" -> {
                return hashSetOf()
            }
            "checkUpdate" -> {
                return hashSetOf()
            }
            "log" -> {
                return hashSetOf()
            }
            "logPanel" -> {
                return hashSetOf()
            }
            "getEjsVersion" -> {
                return hashSetOf()
            }
            "launchApp" -> {
                return hashSetOf()
            }
            "clearCache" -> {
                return hashSetOf()
            }
            "clipboard" -> {
                return hashSetOf()
            }
            "openUrl" -> {
                return hashSetOf()
            }
            "isApplicationExist" -> {
                return hashSetOf("h5")
            }
            "openSetting" -> {
                return hashSetOf("h5")
            }
            "canIUse" -> {
                return hashSetOf()
            }
            "getGeolocation" -> {
                // Both geolocation entries are the reverse of the other tagged methods: "mp" and
                // "weex" are checked here, while the white list holds only "h5".
                // stopLocationUpdate has no tags in any list.
                return hashSetOf("mp", "weex")
            }
            "startLocationUpdate" -> {
                return hashSetOf("mp", "weex")
            }
            "stopLocationUpdate" -> {
                return hashSetOf()
            }
        }
        return hashSetOf()
    }

    /**
     * Returns a new set on every call. Only the eight methods that have a check-list entry get a
     * white-list entry; all others, plus unknown names and null, get an empty set.
     */
    override fun provideWhiteListByMethodName(s: String?): HashSet<String> {

        when (s) {
            "getAppKey" -> {
                return hashSetOf("mp", "weex")
            }
            "getAppVersion" -> {
                return hashSetOf()
            }
            "getPlatformUrl" -> {
                return hashSetOf("mp", "weex")
            }
            "getPluginVersion" -> {
                return hashSetOf()
            }
            "securityType" -> {
                return hashSetOf("mp", "weex")
            }
            "platform" -> {
                return hashSetOf("mp", "weex")
            }
            "pluginIsEnable" -> {
                return hashSetOf()
            }
            "checkUpdate" -> {
                return hashSetOf()
            }
            "log" -> {
                return hashSetOf()
            }
            "logPanel" -> {
                return hashSetOf()
            }
            "getEjsVersion" -> {
                return hashSetOf()
            }
            "launchApp" -> {
                return hashSetOf()
            }
            "clearCache" -> {
                return hashSetOf()
            }
            "clipboard" -> {
                return hashSetOf()
            }
            "openUrl" -> {
                return hashSetOf()
            }
            "isApplicationExist" -> {
                return hashSetOf("mp", "weex")
            }
            "openSetting" -> {
                return hashSetOf("mp", "weex")
            }
            "canIUse" -> {
                return hashSetOf()
            }
            "getGeolocation" -> {
                return hashSetOf("h5")
            }
            "startLocationUpdate" -> {
                return hashSetOf("h5")
            }
            "stopLocationUpdate" -> {
                return hashSetOf()
            }
        }
        return hashSetOf()
    }
}
