/*
 * Exposes device operations to web pages through a JS bridge: checking which bridge methods exist,
 * clearing caches, copying text, location, checking or launching installed apps, and opening
 * settings or URLs. Each method reads its arguments from a Gson JsonObject and answers through the
 * callback with replySuccess or replyError. Location calls are forwarded to the delegator obtained
 * from DelegatorHub, together with the params and callback. Clearing the cache and changes in
 * location state are also published on eventLiveData as pairs of an event code and a JsonObject,
 * so the host screen can react.
 */
package com.quaralia.ec.api

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.common.file.FileUtils
import app.common2.AppUtils
import app.delegator.DelegatorHub
import app.delegator.TransitionState
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.toolbar.ECWebFragment
import com.quaralia.ec.R
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import ui.livedata.SingleEventLiveData
import java.io.File

/**
 * Every bridge method is open, so a subclass can override single calls.
 */
open class ECAppletRuntimeApi : JsBridgeApi {
    companion object {
        /**
         * Event codes, used as the first element of the pairs posted on eventLiveData.
         */
        const val EVENT_CLEAR_CACHE = 1
        const val EVENT_START_LOCATION = 2
        const val EVENT_STOP_LOCATION = 3
    }

    /**
     * Every payload posted here is an empty JsonObject. postValue is used, so posting works from
     * any thread.
     */
    val eventLiveData = SingleEventLiveData<Pair<Int, JsonObject>>()

    open fun canIUse(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // "apis" may be an array or a single value; an array is joined only to test it for
        // emptiness, and a missing key gives "".
        val value = params?.get("apis")?.let {
            if (it.isJsonArray) it.asJsonArray.joinToString() else it.asString
        } ?: ""
        val resultJsonObject = JsonObject()
        // An empty array is answered with an "empty apis" error before any lookup.
        if (value.isEmpty()) {
            if (params?.get("apis")?.isJsonArray == true) {
                callback?.replyError("empty apis")
                return
            }
        }

        // From here "apis" is always read as an array.
        val valueJsonArray = params!!.get("apis")!!.asJsonArray
        for (item in valueJsonArray) {
            // toString keeps the JSON quotes, so for "a.b.c" the parts are "a, b, c" with quotes
            // only on the first and last; only the method name needs stripping. Entries without
            // exactly three parts are left out of the result.
            val apiSplit = item.toString().split(".")
            if (apiSplit.size == 3) {
                val bridge = apiSplit[1]
                val methodName = apiSplit[2].replace("\"", "")
                var exist = false
                // Only an ECWebFragment host has a wrapperPackage, so any other owner reports
                // false for every entry.
                if (lifecycleOwner is ECWebFragment) {
                    val target = lifecycleOwner.wrapperPackage.getWrapper(bridge)
                    if (target?.provideMethodNames()?.contains(methodName) == true) {
                        exist = true
                    }
                }

                // The key is the entry without quotes, giving a result such as {"a.b.c": true}.
                val key = item.toString().replace("\"", "")
                resultJsonObject.addProperty(key, exist)
            }
        }
        callback?.replySuccess(resultJsonObject)
    }

    open fun clearCache(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // lifecycleScope cancels the work once the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            // flowOn runs the deletions on the IO dispatcher; the single emitted value signals
            // that they all finished.
            flow<Int> {
                FileUtils.deleteFile(File(AppContext.application.cacheDir.absolutePath))
                AppContext.application.deleteDatabase("webview.db")
                AppContext.application.deleteDatabase("webviewCache.db")
                emit(EVENT_CLEAR_CACHE)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // Any exception from the deletions ends here: the caller gets its text and no
                    // event is posted.
                    callback?.replyError(it.toString())
                }.collect {
                    // collect runs on the scope's own dispatcher, so the reply and the event are
                    // sent only after the deletions succeed.
                    callback?.replySuccess()

                    //清除缓存触发事件
                    eventLiveData.postValue(Pair(EVENT_CLEAR_CACHE, JsonObject()))
                }
        }
    }

    open fun clipboard(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing "text" is passed on as null.
        val text = params?.get("text")?.asString
        AppUtils.copyToClipboard(AppContext.application, text)
        callback?.replySuccess()
    }

    open fun getGeolocation(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        try {
            val delegator = DelegatorHub.getLocationDelegator()
            // The error reply runs whenever the chain yields null, which includes no delegator
            // being bound. A missing params or callback is replaced by an empty object or a no-op
            // lambda.
            delegator?.queryLocation(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                ?: callback?.replyError(AppContext.application.getString(R.string.ec_error_bind_delegator))
        } catch (t: Throwable) {
            t.printStackTrace()
            callback?.replyError(t.toString())
        }
    }

    /**
     * "isExist" is reported as 1 or 0, not as a boolean; an unknown package raises
     * NameNotFoundException and gives 0.
     */
    open fun isApplicationExist(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val packageName = params?.get("packageName")?.asString
        val result = JsonObject()
        try {
            val info =
                AppContext.application.packageManager.getApplicationInfo(packageName, 0)
            result.addProperty(
                "isExist",
                if (info == null) 0 else 1
            )
        } catch (e: PackageManager.NameNotFoundException) {
            result.addProperty("isExist", 0)
        }
        callback?.replySuccess(result)
    }

    open fun launchApp(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val packageName = params?.get("packageName")?.asString
        val className = params?.get("className")?.asString
        val actionName = params?.get("actionName")?.asString
        val scheme = params?.get("scheme")?.asString
        val data = params?.get("data")?.asString
        try {
            // The first non-empty field wins: packageName, then actionName, then scheme. className
            // is used only together with packageName.
            val intent = when {
                !packageName.isNullOrEmpty() -> {
                    AppUtils.createLaunchIntent(AppContext.application, packageName, className)
                }
                !actionName.isNullOrEmpty() -> {
                    Intent(actionName)
                }
                !scheme.isNullOrEmpty() -> {
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("$scheme${if (scheme.endsWith("://")) "" else "://"}")
                    )
                }
                else -> null
            }
            if (intent != null) {
                if (!data.isNullOrEmpty()) {
                    intent.putExtra("data", data)
                }
                // Starting an activity from the application context, not an Activity, requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.application.startActivity(intent)
                callback?.replySuccess()
            } else {
                callback?.replyError("request parameter error")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // A throwable without a message gives an empty error text.
            callback?.replyError(t.message ?: "")
        }
    }

    open fun openSetting(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Success is replied as soon as the settings screen is started, without waiting for it.
        val intent = Intent(Settings.ACTION_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.application.startActivity(intent)
        callback?.replySuccess()
    }

    open fun openUrl(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        try {
            val url = params?.get("url")?.asString
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // If no installed app handles the URI, startActivity throws and the catch replies with
            // the error message.
            val uri = Uri.parse(url)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.application.startActivity(intent)
            callback?.replySuccess()
        } catch (t: Throwable) {
            t.printStackTrace()
            callback?.replyError(t.message ?: "")
        }
    }

    open fun startLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val transitionState = DelegatorHub.getLocationDelegator()?.observeState()?.value
        // While the delegator reports STARTING, a second start is refused with the location-in-use
        // message.
        if (transitionState == TransitionState.STARTING) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_location_using))
            return
        }

        try {
            val delegator = DelegatorHub.getLocationDelegator()
            delegator?.startTracking(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                ?: callback?.replyError(AppContext.application.getString(R.string.ec_error_bind_delegator))

            //设置定位服务监听
            DelegatorHub.getLocationDelegator()?.observeState()?.removeObservers(lifecycleOwner)
            // Earlier observers for this owner were removed first, so repeated starts do not stack
            // them. Only STARTING and STOPPING are turned into events; other states are ignored.
            DelegatorHub.getLocationDelegator()?.observeState()?.observe(lifecycleOwner) { state ->
                when (state) {
                    TransitionState.STARTING -> {
                        eventLiveData.postValue(Pair(EVENT_START_LOCATION, JsonObject()))
                    }
                    TransitionState.STOPPING -> {
                        eventLiveData.postValue(Pair(EVENT_STOP_LOCATION, JsonObject()))
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            callback?.replyError(t.toString())
        }
    }

    open fun stopLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        try {
            val delegator = DelegatorHub.getLocationDelegator()
            // The state observer set up by startLocationUpdate stays attached until the owner is
            // destroyed or the next start replaces it.
            delegator?.stopTracking(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                ?: callback?.replyError(AppContext.application.getString(R.string.ec_error_bind_delegator))
        } catch (t: Throwable) {
            t.printStackTrace()
            callback?.replyError(t.toString())
        }
    }
}
