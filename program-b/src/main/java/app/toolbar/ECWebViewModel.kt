/*
 * Loads applets into a web page and reports their progress to the screen through single-event
 * LiveData: progress, final URL, detail, config and errors. `loadApplet` picks a launch path. When
 * an endpoint is given, it first copies assets into the apps directory through
 * `checkLocalAppletReady` and only then launches. `pageState` moves from LOADING to CONTENT or
 * UNKNOWN_ERROR as `AppletLauncher` callbacks fire. The view model also fetches applet details,
 * reads page display settings from URL query parameters, and judges whether a colour is dark.
 */
package app.toolbar

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.assets.files.FileHelper
import app.common.AppContext
import app.launcher.AppletLauncher
import app.logging.Logger
import app.network.ApiClient
import app.ui.state.PageState
import ui.livedata.SingleEventLiveData
import app.ui.viewmodel.BaseViewModel
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.storage.StoragePaths

open class ECWebViewModel : BaseViewModel() {

    /**
     * Set only by `parseUrlConfig`, and stays null until a URL with query parameters has been
     * parsed.
     */
    var urlConfig: ECUrlConfigBean? = null

    val progressLiveData = SingleEventLiveData<Float>()

    val urlLiveData = SingleEventLiveData<String>()

    val appletDetailLiveData = SingleEventLiveData<ECAppletDetailEntity>()

    val configLiveData = SingleEventLiveData<ECConfigBean>()

    val h5DetailsLiveData = SingleEventLiveData<ECAppletDetailEntity>()
    val appletDetailsLiveData = SingleEventLiveData<ECAppletDetailEntity>()

    private val debugUrlRegex = "h5://(.*?)\\.debug.*".toRegex()

    /**
     * Puts the response's `custom` entity into `h5DetailsLiveData`, and any request failure into
     * `errorLive`. `getAppletDetails` works the same way but posts to `appletDetailsLiveData`.
     */
    fun getH5Details(appguid: String) {
        viewModelScope.launch {
            flow {
                emit(ApiClient.getApi().getMpDetail(JsonObject().apply { addProperty("appkey", appguid) }))
            }.catch {
                errorLive.value = Exception(it.message)
            }.collect {
                h5DetailsLiveData.value = it.custom
            }
        }
    }

    /**
     * Uses only the last six characters, so "#FF112233" is read as "112233". It computes weighted
     * brightness: "#808080" gives 128×0.991≈126.8, below 192, so it is dark; "#FFFFFF" gives about
     * 252.7, so it is not. Input shorter than six characters, or non-hex digits, returns false.
     */
    open fun isDarkColor(RRGGBB : String) : Boolean{
        if(RRGGBB.length >= 6){
            val _rrggbb = RRGGBB.substring(RRGGBB.length - 6)
            val r = _rrggbb.substring(0, 2)
            val g = _rrggbb.substring(2, 4)
            val b = _rrggbb.substring(4, 6)
            try{
                return r.toInt(16) * 0.299 + g.toInt(16) * 0.578 + b.toInt(16) * 0.114 < 192
            }catch (e : Exception){
                return false
            }
        }
        return false
    }

    /**
     * 加载小程序
     */
    fun loadApplet(appId: String?, pageUrl: String?, endpointUrl: String?) {
        Logger.instance.info("starting load applet, appId: $appId, pageUrl: $pageUrl")
        // Set before the appId check, so a null or empty appId returns with the state left at
        // LOADING.
        pageState.value = PageState.LOADING
        if (appId.isNullOrEmpty()) {
            return
        }
        if (endpointUrl.isNullOrEmpty()) {
            // Counts as local when the appId contains ".local" or the page URL contains "/local/".
            // Content is shown at once, and the launcher callbacks below then skip switching back
            // to LOADING.
            if (appId.contains(".local") || pageUrl?.contains("/local/") == true) {
                pageState.value = PageState.CONTENT
            }
            val isLocal = appId.contains(".local") || pageUrl?.contains("/local/") == true
            downloadAndLaunch(appId, pageUrl, isLocal)
        } else {
            // Content is shown first; the launch waits until the endpoint assets are copied and
            // then always runs as local.
            pageState.value = PageState.CONTENT
            checkLocalAppletReady(endpointUrl) {
                downloadAndLaunch(appId, pageUrl, true)
            }
        }
    }

    /**
     * Re-serialises each element and reads it back as a String. The first `JsonSyntaxException`
     * ends the loop, and only the strings gathered before it are returned.
     */
    open fun parseStringList(jsonArray: JsonArray): List<String> {
        val gson = Gson()
        val stringList: MutableList<String> = ArrayList()
        try {
            for (jsonElement in jsonArray) {
                val jsonString = jsonElement.toString()
                val string: String = gson.fromJson(jsonString, String::class.java)
                stringList.add(string)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return stringList
    }

    //for loadApplet
    private fun downloadAndLaunch(appId: String, pageUrl: String?, isLocal: Boolean) {
        // False when `pageUrl` is null.
        val debug = pageUrl?.let {
            debugUrlRegex.containsMatchIn(it)
        } ?: false
        AppletLauncher(viewModelScope, appId, pageUrl).apply {
            setOnReady {
                if (!isLocal) {
                    pageState.setValueSafely(PageState.LOADING)
                }
                // Maps download progress 0–100 onto 0–99, so 50 becomes 49.5.
                progressLiveData.setValueSafely(it.progress / 100 * 99)
            }
            setOnUpdated {
                if (!isLocal) {
                    pageState.setValueSafely(PageState.LOADING)
                }
                // Maps update progress onto the last step above 99, so 50 becomes 99.5.
                progressLiveData.setValueSafely(it.progress / 100 + 99)
            }
            setOnError { err ->
                errorLive.value = Exception(if (err.message == "timeout") AppContext.application.getString(R.string.ec_error_network_timeout) else err.message)
                pageState.value = PageState.UNKNOWN_ERROR
            }
            setOnDetailLoaded { detail ->
                appletDetailLiveData.setValueSafely(detail)
            }
            setOnConfigResolved { cfg ->
                configLiveData.setValueSafely(cfg)
            }
            // Unlike `setOnReady`, this switches back to LOADING even for local applets.
            setOnBeforeUpdate {
                pageState.setValueSafely(PageState.LOADING)
            }
            // The launched URL shows the page content and is handed to observers through
            // `urlLiveData`.
            launch(isLocal, debug) { url ->
                Logger.instance.debug("launching >> $url")
                pageState.value = PageState.CONTENT
                urlLiveData.value = url
            }
        }
    }

    /**
     * 解析url配置
     */
    fun parseUrlConfig(url: String?, params: Bundle?, callback: ((config: ECUrlConfigBean) -> Unit)) {
        if (url.isNullOrEmpty()) {
            return
        }
        val uri = Uri.parse(url.replace("/#/", "/").replace("#", ""))
        if (!uri.isHierarchical) {
            return
        }
        // The callback runs only when at least one query parameter exists. Empty, non-hierarchical
        // or query-less URLs return silently.
        if (uri.queryParameterNames.isNullOrEmpty()) {
            return
        }
        // A missing parameter becomes null. Page style falls back to "pageStyle", and the
        // status-bar flag falls back to "ejs_reserve_statusbar".
        ECUrlConfigBean(
            uri.getQueryParameter("ejs_orientation"),
            uri.getQueryParameter("ejs_pagestyle") ?: uri.getQueryParameter("pageStyle"),
            uri.getQueryParameter("ejs_nav_bgcolor"),
            uri.getQueryParameter("ejs_pagetitle"),
            uri.getQueryParameter("ejs_reverse_statusbar") ?: uri.getQueryParameter("ejs_reserve_statusbar"),
            uri.getQueryParameter("ejs_wv_bgcolor"),
            uri.getQueryParameter("ejs_nav_line")
        ).also {
            urlConfig = it
            callback(it)
        }
    }

    /**
     * 强制加载小程序
     */
    fun forceLoadApplet(appId: String, pageUrl: String?) {
        // Unlike `loadApplet`, this does no local detection, has no before-update handler, keeps
        // error messages unchanged, and calls `forceLaunch`.
        pageState.value = PageState.LOADING
        AppletLauncher(viewModelScope, appId, pageUrl).apply {
            setOnReady {
                progressLiveData.setValueSafely(it.progress / 100 * 99)
            }
            setOnUpdated {
                progressLiveData.setValueSafely(it.progress / 100 + 99)
            }
            setOnError { err ->
                errorLive.value = Exception(err.message)
                pageState.value = PageState.UNKNOWN_ERROR
            }
            setOnDetailLoaded { detail ->
                appletDetailLiveData.setValueSafely(detail)
            }
            setOnConfigResolved { cfg ->
                configLiveData.setValueSafely(cfg)
            }
            forceLaunch { url ->
                Logger.instance.debug("force launching >> $url")
                pageState.value = PageState.CONTENT
                urlLiveData.value = url
            }
        }
    }

    fun getAppletDetails(appId: String) {
        viewModelScope.launch {
            flow {
                emit(ApiClient.getApi().getMpDetail(JsonObject().apply { addProperty("appkey", appId) }))
            }.catch {
                errorLive.value = Exception(it.message)
            }.collect {
                appletDetailsLiveData.value = it.custom
            }
        }
    }

    private fun checkLocalAppletReady(endpointUrl: String, action: () -> Unit) {
        // Uses the last path segment as the applet id: "assets/apps/demo" gives "demo", copied
        // into appsDir + "demo/local/".
        val appId = if (endpointUrl.contains("/")) {
            endpointUrl.substring(endpointUrl.lastIndexOf("/") + 1)
        } else {
            endpointUrl
        }
        val dstPath = StoragePaths.instance.appsDir + appId + "/local/"
        // If the copy throws, the error is logged and shown, and action never runs, so no launch
        // happens.
        viewModelScope.launch {
            flow {
                // `flowOn` runs the copy on the IO dispatcher. The `catch` and `collect` blocks
                // run in `viewModelScope`'s context, where the LiveData `.value` setters are used.
                emit(FileHelper.copyAssets(endpointUrl, dstPath))
            }.flowOn(Dispatchers.IO).catch {
                Logger.instance.error(it)
                errorLive.value = Exception(it.message)
                pageState.value = PageState.UNKNOWN_ERROR
            }.collect {
                action()
            }
        }
    }
}
