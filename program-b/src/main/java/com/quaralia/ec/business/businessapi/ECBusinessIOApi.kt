/*
 * Extends the applet IO API with three bridge actions. For foreground downloads, downloadFile
 * opens a component page, turning each flag into "1" or "0", and replies through DownloadCallback.
 * report writes a log entry through a local component and sends no reply on success. selectFile
 * runs the parent's selectFile and then opens a file-chooser route with 4115 as the number passed
 * to navigation. The route callbacks store the JS callback in callbackPool under "4115" once the
 * page arrives.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.business.R
import com.quaralia.pagerouter.core.PageRouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.component.manager.ComponentManager
import app.common.AppContext
import app.jsbridge2.replyError

open class ECBusinessIOApi : ECAppletIOApi() {
    override fun downloadFile(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only isBackground "1" keeps the parent's download. Any other value, or a missing one,
        // goes to the component page.
        if ("1" != params?.get("isBackground")?.asString) {
            val paramsClouldDisk: HashMap<String, String> = HashMap()
            paramsClouldDisk["method"] = "goDownloadFile"
            params?.get("url")?.asString?.let { paramsClouldDisk["url"] = it }
            params?.get("fileName")?.asString?.let { paramsClouldDisk["filename"] = it }
            // Keys are renamed for the component, such as fileName to filename. Any flag value
            // other than "1" becomes "0", and absent params leave the key out of the map.
            params?.get("reDownloaded")?.asString?.let {
                paramsClouldDisk["redownload"] = if (it == "1") "1" else "0"
            }
            params?.get("openAfterComplete")?.asString?.let {
                paramsClouldDisk["autoopen"] = if (it == "1") "1" else "0"
            }
            params?.get("defaultStart")?.asString?.let {
                paramsClouldDisk["autostart"] = if (it == "1") "1" else "0"
            }
            params?.get("previewUrl")?.asString?.let { paramsClouldDisk["previewurl"] = it }
            // The context is the Activity itself, or the Fragment's activity, or the application
            // when the fragment is detached or the owner is neither.
            val context: Context = run {
                when (lifecycleOwner) {
                    is Activity -> lifecycleOwner as Context
                    is Fragment -> (lifecycleOwner as Fragment).activity ?: AppContext.application
                    else -> AppContext.application
                }
            }
            ComponentManager.instance.callActionByName(
                context,
                "valvirio.provider.openNewPage",
                paramsClouldDisk,
                DownloadCallback(callback)
            )
        } else {
            super.downloadFile(lifecycleOwner, params, callback)
        }
    }

    /**
     * Requires url, responsetime and successorfail to be non-empty. request and response are
     * logged only when successorfail is "0". For example, successorfail "1" logs only url and
     * responsetime.
     */
    open fun report(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val url: String? = params?.get("url")?.asString
        val responseTime: String? = params?.get("responsetime")?.asString
        val successOrFail: String? = params?.get("successorfail")?.asString
        if (params == null || url.isNullOrEmpty() || responseTime.isNullOrEmpty() || successOrFail.isNullOrEmpty()) {
            callback?.let {
                replyError(it, AppContext.application.getString(R.string.ec_error_params_not_correct))
            }
            return
        }
        val log = JsonObject()
        if (successOrFail == "0") {
            //失败的情况下记录 request 和 response
            val request = (params["request"]?.asString) ?: ""
            log.addProperty("request", request)
            val response = params["response"]?.asString ?: ""
            log.addProperty("response", response)
        }
        log.addProperty("url", url)
        log.addProperty("responsetime", responseTime)
        val map = HashMap<String, String>()
        map["method"] = "write"
        map["log"] = Gson().toJson(log)
        map["type"] = "3"
        // A null callback means the component's result is not reported back, and the JS callback
        // is never called after a valid report.
        ComponentManager.instance.callActionByName(
            AppContext.application,
            "dailyrecords.provider.localOperation",
            map, null
        )
    }

    override fun selectFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // the owner is kept by ECAppletIOApi: onActivityResult reads the chosen paths through it
        super.selectFile(lifecycleOwner, params, callback)
        var multi = 0
        if (params?.get("multi") != null) {
            // multi is read with asInt, so it must be a number or numeric string; it defaults to 0
            // when absent.
            multi = params["multi"].asInt
        }
        // Fragment is checked before FragmentActivity. Both branches use the same route and extras
        // and differ only in the callback class; any other owner gets an error reply.
        if (lifecycleOwner is Fragment) {
            PageRouter.getsInstance()
                .build("/activity/fileChoose2Activity")
                .withInt("multi", multi)
                .withBoolean("fromEjs", true)
                .navigation(
                    lifecycleOwner, 4115,
                    FragmentFileChooseCallback(callback, "/activity/fileChoose2Activity", this)
                )
        } else if (lifecycleOwner is FragmentActivity) {
            PageRouter.getsInstance()
                .build("/activity/fileChoose2Activity")
                .withInt("multi", multi)
                .withBoolean("fromEjs", true)
                .navigation(
                    lifecycleOwner, 4115,
                    ActivityFileChooseCallback(callback, "/activity/fileChoose2Activity", this)
                )
        } else {
            callback?.let {
                replyError(
                    it,
                    AppContext.application.getString(com.quaralia.ec.R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
        }
    }
}
