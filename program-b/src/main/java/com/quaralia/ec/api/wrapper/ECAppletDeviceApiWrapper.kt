/*
 * Exposes an ECAppletDeviceApi to a JavaScript bridge under the api name "device". The bridge
 * calls invoke with a method name and JSON params, and the matching branch passes them, with the
 * callback, to the api object. A few methods first check their required params, and on failure
 * they answer through the callback with an error instead of calling the api. Methods that act on a
 * screen or component also receive the LifecycleOwner, which must be set through
 * injectLifecycleOwner before any of them is invoked. The three per-method list functions return
 * sets of labels such as "h5", "mp" and "weex", and provideMethodNames names the 22 methods that
 * invoke handles.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.jsbridge.api.JsBridgeHandler
import app.jsbridge2.JsonResponses
import com.quaralia.ec.api.ECAppletDeviceApi
import com.google.gson.JsonObject

@Keep
class ECAppletDeviceApiWrapper : JsBridgeHandler<LifecycleOwner> {
    /**
     * Created on first access, either by the first dispatched call or by provideApi, then reused
     * for every later call on this handler instance.
     */
    val api: ECAppletDeviceApi by lazy {
        ECAppletDeviceApi()
    }
    /**
     * Set only by injectLifecycleOwner, and reading it earlier throws
     * UninitializedPropertyAccessException. Until it is injected, the branches for vibrate,
     * requestPermissions, setZoomControl, setEnableShot, isHasVirtualPosApp, closeInputKeyboard,
     * setOrientation and sendTo throw instead of reaching the api.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Routes one bridge call by methodName to the api. Every result or validation error reaches
     * the caller only through callback, so a null callback means nothing is reported back.
     */
    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        map: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns at once without invoking the callback.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // This when has no else branch, so an unlisted name does nothing and never answers the
        // callback. Each name in provideMethodNames therefore needs a branch here.
        when (methodName) {
            "getDeviceId" -> {
                api.getDeviceId(params, callback)
            }

            "isTablet" -> {
                api.isTablet(params, callback)
            }

            "getVendorInfo" -> {
                api.getVendorInfo(params, callback)
            }

            "getNetWorkInfo" -> {
                api.getNetWorkInfo(params, callback)
            }

            "getScreenInfo" -> {
                api.getScreenInfo(params, callback)
            }

            "getDeviceInfo" -> {
                api.getDeviceInfo(params, callback)
            }

            "callPhone" -> {
                // Required params are checked first; a missing param or a read error is reported through the callback
                try {
                    // The left test is true when params is null, when the key is absent (get
                    // returns null) or when the value is JSON null. Otherwise asString runs, so
                    // {"phoneNum": ""} gives the error while {"phoneNum": 123} passes as "123". A
                    // value that can't be read as a string, such as a nested object, throws into
                    // the catch below.
                    if ((params?.get("phoneNum")?.isJsonNull ?: true) || params?.get("phoneNum")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: phoneNum"))
                        return
                    }
                } catch (e: Exception) {
                    // Only the validation sits inside the try, so exceptions thrown by
                    // api.callPhone itself are not caught here.
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                // Reached only when phoneNum is present and reads as a non-empty string.
                api.callPhone(params, callback)
            }

            "sendMsg" -> {
                try {
                    // phoneNum is checked before message, so when both are missing only the
                    // phoneNum error is reported.
                    if ((params?.get("phoneNum")?.isJsonNull ?: true) || params?.get("phoneNum")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: phoneNum"))
                        return
                    }
                    if ((params?.get("message")?.isJsonNull ?: true) || params?.get("message")?.asString.isNullOrEmpty()) {
                        callback?.invoke(JsonResponses.instance.error("required string param: message"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                // Reached only when both phoneNum and message read as non-empty strings.
                api.sendMsg(params, callback)
            }

            "vibrate" -> {
                api.vibrate(lifecycleOwner, params, callback)
            }

            "beep" -> {
                api.beep(params, callback)
            }

            "goAppSetting" -> {
                api.goAppSetting(params, callback)
            }

            "checkPermissions" -> {
                try {
                    // asInt yields null here only when params or the key is missing. A JSON null
                    // or a non-numeric string such as "abc" throws and is reported by the catch,
                    // while the string "3" parses to 3 and passes. No range is checked, so 0 or a
                    // negative value reaches the api.
                    if (params?.get("permissionsType")?.asInt == null) {
                        callback?.invoke(JsonResponses.instance.error("required int param: permissionsType"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                // Reached only when permissionsType reads as an int.
                api.checkPermissions(params, callback)
            }

            "requestPermissions" -> {
                api.requestPermissions(lifecycleOwner, params, callback)
            }
            "setZoomControl" -> {
                try {
                    // Same rule as for permissionsType: the value must read as an int, and any
                    // int, including 0, passes through to the api.
                    if (params?.get("isShow")?.asInt == null) {
                        callback?.invoke(JsonResponses.instance.error("required int param: isShow"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsonResponses.instance.error(e.toString()))
                    return
                }
                // Unlike checkPermissions, this call also needs the injected lifecycleOwner.
                api.setZoomControl(lifecycleOwner, params, callback)
            }

            "getMacAddress" -> {
                api.getMacAddress(params, callback)
            }
            "setEnableShot" -> {
                api.setEnableShot(lifecycleOwner, params, callback)
            }

            "isHasVirtualPosApp" -> {
                api.isHasVirtualPosApp(lifecycleOwner, params, callback)
            }

            "closeInputKeyboard" -> {

                api.closeInputKeyboard(lifecycleOwner, params, callback)
            }

            "setOrientation" -> {
                api.setOrientation(lifecycleOwner, params, callback)
            }

            "sendTo" -> {
                api.sendTo(lifecycleOwner, params, callback)
            }

            "shakeEnable" -> {
                api.shakeEnable(params, callback)
            }

            "shakeDisable" -> {
                api.shakeDisable(params, callback)
            }

        }
    }

    /**
     * Builds a new set on each call. Only vibrate gets a label ("weex"), and every other name,
     * including null and unknown names, gets an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "getDeviceId" -> {
                return hashSetOf()
            }

            "isTablet" -> {
                return hashSetOf()
            }

            "getVendorInfo" -> {
                return hashSetOf()
            }

            "getNetWorkInfo" -> {
                return hashSetOf()
            }

            "getScreenInfo" -> {
                return hashSetOf()
            }

            "getDeviceInfo" -> {
                return hashSetOf()
            }

            "callPhone" -> {
                return hashSetOf()
            }

            "sendMsg" -> {
                return hashSetOf()
            }

            "vibrate" -> {
                return hashSetOf("weex")
            }

            "beep" -> {
                return hashSetOf()
            }

            "goAppSetting" -> {
                return hashSetOf()
            }

            "checkPermissions" -> {
                return hashSetOf()
            }

            "requestPermissions" -> {
                return hashSetOf()
            }

            "setZoomControl" -> {
                return hashSetOf()
            }

            "getMacAddress" -> {
                return hashSetOf()
            }

            "setEnableShot" -> {
                return hashSetOf()
            }

            "isHasVirtualPosApp" -> {
                return hashSetOf()
            }

            "closeInputKeyboard" -> {
                return hashSetOf()
            }

            "setOrientation" -> {
                return hashSetOf()
            }

            "sendTo" -> {
                return hashSetOf()
            }

            "shakeEnable" -> {
                return hashSetOf()
            }

            "shakeDisable" -> {
                return hashSetOf()
            }

            else -> return hashSetOf()
        }
    }

    /**
     * Only goAppSetting returns a non-empty set, holding "h5". The explicit empty branches give
     * the same result as the else branch.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "getDeviceId" -> {
                return hashSetOf()
            }

            "isTablet" -> {
                return hashSetOf()
            }

            "getVendorInfo" -> {
                return hashSetOf()
            }

            "getNetWorkInfo" -> {
                return hashSetOf()
            }

            "getScreenInfo" -> {
                return hashSetOf()
            }

            "getDeviceInfo" -> {
                return hashSetOf()
            }

            "callPhone" -> {
                return hashSetOf()
            }

            "sendMsg" -> {
                return hashSetOf()
            }

            "vibrate" -> {
                return hashSetOf()
            }

            "beep" -> {
                return hashSetOf()
            }

            "goAppSetting" -> {
                return hashSetOf("h5")
            }

            "checkPermissions" -> {
                return hashSetOf()
            }

            "requestPermissions" -> {
                return hashSetOf()
            }

            "setZoomControl" -> {
                return hashSetOf()
            }

            "getMacAddress" -> {
                return hashSetOf()
            }

            "setEnableShot" -> {
                return hashSetOf()
            }

            "isHasVirtualPosApp" -> {
                return hashSetOf()
            }

            "closeInputKeyboard" -> {
                return hashSetOf()
            }

            "setOrientation" -> {
                return hashSetOf()
            }

            "sendTo" -> {
                return hashSetOf()
            }

            "shakeEnable" -> {
                return hashSetOf()
            }

            "shakeDisable" -> {
                return hashSetOf()
            }

            else -> return hashSetOf()
        }
    }

    /**
     * Two names carry labels: goAppSetting gets "mp" and "weex", and checkPermissions gets "h5",
     * "mp" and "weex". All other names, including null, get an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "getDeviceId" -> {
                return hashSetOf()
            }

            "isTablet" -> {
                return hashSetOf()
            }

            "getVendorInfo" -> {
                return hashSetOf()
            }

            "getNetWorkInfo" -> {
                return hashSetOf()
            }

            "getScreenInfo" -> {
                return hashSetOf()
            }

            "getDeviceInfo" -> {
                return hashSetOf()
            }

            "callPhone" -> {
                return hashSetOf()
            }

            "sendMsg" -> {
                return hashSetOf()
            }

            "vibrate" -> {
                return hashSetOf()
            }

            "beep" -> {
                return hashSetOf()
            }

            "goAppSetting" -> {
                return hashSetOf("mp", "weex")
            }

            "checkPermissions" -> {
                return hashSetOf("h5", "mp", "weex")
            }

            "requestPermissions" -> {
                return hashSetOf()
            }

            "setZoomControl" -> {
                return hashSetOf()
            }

            "getMacAddress" -> {
                return hashSetOf()
            }

            "setEnableShot" -> {
                return hashSetOf()
            }

            "isHasVirtualPosApp" -> {
                return hashSetOf()
            }

            "closeInputKeyboard" -> {
                return hashSetOf()
            }

            "setOrientation" -> {
                return hashSetOf()
            }

            "sendTo" -> {
                return hashSetOf()
            }

            "shakeEnable" -> {
                return hashSetOf()
            }

            "shakeDisable" -> {
                return hashSetOf()
            }

            else -> return hashSetOf()
        }
    }

    /**
     * Must run before any invoke that passes lifecycleOwner. A later call replaces the owner used
     * by every following call.
     */
    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        this.lifecycleOwner = owner
    }

    /**
     * Reading api here triggers its lazy creation if no dispatched call has done so yet, so both
     * paths share one instance.
     */
    override fun provideApi() = api

    /**
     * A fixed level of 0, the same for every method of this handler.
     */
    override fun provideApiLevel(): Int = 0

    /**
     * The name under which the bridge groups the method names listed below.
     */
    override fun provideApiName(): String = "device"

    /**
     * Lists the 22 names handled by the when in invoke, in the same order. Adding a name here
     * without a matching branch in invoke makes calls to it return without any callback.
     */
    override fun provideMethodNames() = arrayListOf(
        "getDeviceId",
        "isTablet",
        "getVendorInfo",
        "getNetWorkInfo",
        "getScreenInfo",
        "getDeviceInfo",
        "callPhone",
        "sendMsg",
        "vibrate",
        "beep",
        "goAppSetting",
        "checkPermissions",
        "requestPermissions",
        "setZoomControl",
        "getMacAddress",
        "setEnableShot",
        "isHasVirtualPosApp",
        "closeInputKeyboard",
        "setOrientation",
        "sendTo",
        "shakeEnable",
        "shakeDisable"
    )

}
