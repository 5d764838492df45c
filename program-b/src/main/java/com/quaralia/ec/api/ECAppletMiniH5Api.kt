/*
 * Exposes the bridge handlers that a mini-app web page calls to open other mini apps, go back,
 * close itself, check and apply package updates, download cards, read its name and icon, restyle
 * the toolbar and register a back-button event. Every handler takes the lifecycle owner hosting
 * the page, a JSON params object and an optional callback, and answers through the
 * replySuccess/replyError helpers. CallbackRegistry is the shared state: navigateTo stores the
 * launcher's callback under the target appId, and close later replies to that entry and removes
 * it. Slow work runs as flows in the owner's lifecycleScope, so it is cancelled when that owner is
 * destroyed.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.ec.ui.TitleProvider
import app.ec.ui.WebOpenRequest
import app.kvstore.EcDbRepository
import app.assets.files.FileDownloader
import app.assets.files.ZipExtractor
import app.kit.ec.core.file.appendJsonQuery
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.jsbridge.api.JsBridgeApi
import app.network.ApiClient
import app.bridge.registry.CallbackRegistry
import app.storage.StoragePaths
import app.toolbar.ECWebFragment
import app.ui.fragment.HostFragment
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File

/**
 * 此类用于迷你应用容器专用的JSBridge接口
 */
open class ECAppletMiniH5Api : JsBridgeApi {

    @JvmField
    val forceDebugMatchRegex = "h5://(.*?)\\.debug.*".toRegex()

    /**
     * 导航到另外一个 mini 应用。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun navigateTo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = params!!["appId"].asString
        // A missing path becomes an empty string, which skips the prefixing and query steps below.
        var pageUrl: String = params["path"]?.asString ?: ""
        val fileData = params["params"]
        val extraData = params["extraData"]

        if (!appId.isNullOrEmpty() && pageUrl.isNotEmpty() &&
            !pageUrl.replace("\ufeff", "").startsWith("h5://")
        ) {
            // 拼接h5地址头
            val extStr: CharSequence = if (pageUrl.endsWith(".html")) "" else "/index.html"
            pageUrl = if (pageUrl.startsWith("#") || pageUrl.startsWith("/")) "h5://$appId${extStr}$pageUrl" else "h5://$appId${extStr}/$pageUrl"
        }

        // The "params" object is appended as query data first and "extraData" after it. Both steps
        // run only when the value is a JSON object.
        if (pageUrl.isNotEmpty() && fileData != null && fileData.isJsonObject) {
            pageUrl = appendJsonQuery(pageUrl, fileData.asJsonObject)
        }
        if (pageUrl.isNotEmpty() && extraData != null && extraData.isJsonObject) {
            pageUrl = appendJsonQuery(pageUrl, extraData.asJsonObject)
        }

        // A ".local" suffix marks a bundled app. For "demo.local", the asset path is
        // "inner_ecode/demo" and the appId passed on is "demo".
        if (appId.endsWith(".local")) {
            WebOpenRequest(lifecycleOwner).apply {
                // 本地页面路径 inner_ecode
                setAssetPath(appId.substringBefore(".local")
                    .let { "inner_ecode/$it" })
                setAppId(appId.substringBefore(".local"))
                setPageUrl(pageUrl)
            }.open()
        } else {
            WebOpenRequest(lifecycleOwner).apply {
                setAppId(appId)
                setPageUrl(pageUrl)
            }.open()
        }

        // The flag is compared as the string "1". The new page is already requested before the
        // current screen finishes, and owners that are neither an Activity nor a Fragment stay
        // open.
        if (params["closeAfterNavigation"]?.asString == "1") {
            when (lifecycleOwner) {
                is Activity -> lifecycleOwner.finish()
                is Fragment -> lifecycleOwner.activity?.finish()
            }
        }

        // The key is the appId exactly as received, including any ".local" suffix. A second
        // navigation to the same appId replaces the earlier callback.
        callback?.let { CallbackRegistry.callbacks[appId] = it }
    }

    /**
     * 返回到上一页面。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun navigateBack(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // On success the callback is not called; it is used only to report that the page is not a
        // web fragment.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.webBack()
        } else {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_not_supported_for_current_page))
        }
    }

    /**
     * 关闭当前应用。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun close(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The title is read before the screen finishes because it is the key that navigateTo used
        // for the launcher's callback.
        val appId = if (lifecycleOwner is TitleProvider) lifecycleOwner.getTitle() else null
        when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity?.finish()
                callback?.replySuccessDefault()
            }
            is Activity -> {
                lifecycleOwner.finish()
                callback?.replySuccessDefault()
            }
            else -> {
                callback?.replyError(AppContext.getContext().getString(R.string.ec_error_actor_not_bound))
                // This return leaves the registry untouched when the owner is neither a Fragment
                // nor an Activity.
                return
            }
        }

        // 关闭当前小程序时，把返回参数返回给调用它小程序的回调函数
        CallbackRegistry.callbacks[appId ?: ""]?.replySuccess(params)
        // A null title maps to the empty-string key for both the reply and the removal.
        CallbackRegistry.callbacks.remove(appId ?: "")
    }

    /**
     * 检测是否有更新。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun checkForUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is ECWebFragment && !lifecycleOwner.getTitle().isNullOrEmpty()) {
            val appTitle = lifecycleOwner.getTitle()!!
            val pageUrl = lifecycleOwner.pageUrl
            // The debug flag is computed from the URL at call time, outside the coroutine.
            val forceDebugMode = pageUrl != null && forceDebugMatchRegex.containsMatchIn(pageUrl)
            /* 检测应用版本 */
            lifecycleOwner.lifecycleScope.launch {
                // Apps loaded from an asset path or a ".local" URL always report no update.
                flow {
                    // 本地资源的应用不检测更新
                    if (lifecycleOwner.assetPath.isNullOrEmpty() &&
                        lifecycleOwner.pageUrl?.endsWith(".local") != true
                    ) {
                        // The server result's custom field is cast to the detail entity. A failed
                        // cast, like any network error, ends in the catch block below.
                        val appDetail = ApiClient.api.getMpDetail(JsonObject().apply {
                            addProperty("appkey", appTitle)
                            addProperty("editiontype", if (forceDebugMode) 0 else 1)
                        }).custom as ECAppletDetailEntity

                        // The locally stored "config" JSON is parsed to get the installed version.
                        // An empty local version, or any difference from the server version (for
                        // example "1.0.2" against "1.0.3"), gives hasUpdate 1.
                        val config = Gson().fromJson(EcDbRepository.create(appTitle).query("config"), ECConfigBean::class.java)
                        emit(config.version.isNullOrEmpty() || config.version != appDetail.version)
                    } else {
                        emit(false)
                    }
                }.flowOn(Dispatchers.IO).catch {
                    callback?.replyError(it.toString())
                }.collect {
                    callback?.replySuccess(JsonObject().apply {
                        addProperty("hasUpdate", if (it) 1 else 0)
                    })
                }
            }
            // Returning here keeps the error reply below from also being sent after the check has
            // been launched.
            return
        }
        callback?.replyError(AppContext.getContext().getString(R.string.ec_error_actor_not_bound_with_applet))
    }

    /**
     * 应用更新。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun applyUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is ECWebFragment) {
            val appTitle = lifecycleOwner.getTitle()
            if (appTitle.isNullOrEmpty()) {
                callback?.replyError(AppContext.getContext().getString(R.string.ec_error_actor_not_bound_with_applet))
                return
            }
            // The reload gets the current page URL along with the title. Success is reported as
            // soon as this call returns.
            lifecycleOwner.viewModel.forceLoadApplet(appTitle, lifecycleOwner.pageUrl)

            callback?.replySuccessDefault()
        } else {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_actor_not_bound_with_applet))
        }
    }

    /**
     * 载入某个应用卡片：下载并解压卡片文件。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun applyCard(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // 获取下载参数
        val appKey = params!!["appkey"].asString
        val downloadUrl = params["downloadurl"].asString
        // The key is validated inside the flow, so a bad name reaches the caller through catch as
        // an error reply. The zip is saved as "<appkey>.zip" in the card directory and then
        // extracted under the same key. The extraction result is ignored and the reply is always
        // status 1.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // 卡片标识用作文件名，只能是单个文件名
                requireSingleFileName(appKey)
                // 下载文件
                val filePath = FileDownloader.download(downloadUrl, StoragePaths.cardListDir, "$appKey.zip") {}
                // 解压文件
                emit(
                    ZipExtractor.extract(filePath, appKey) {}
                )
            }.flowOn(Dispatchers.IO).catch {
                callback?.replyError(it.toString())
            }.collect {
                callback?.replySuccess(JsonObject().apply {
                    addProperty("status", 1)
                })
            }
        }
    }

    /**
     * This check rejects empty, ".", "..", any name with a forward or back slash, and any name
     * whose File(name).name differs from itself. For example, "card01" passes but "x/card01"
     * throws IllegalArgumentException with the message below.
     */
    private fun requireSingleFileName(name: String) {
        require(
            name.isNotEmpty() && name != "." && name != ".." &&
                !name.contains('/') && !name.contains('\\') && File(name).name == name
        ) { "appkey is not a valid file name: $name" }
    }

    /**
     * 获取当前小程序的名称和图标。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun getEpointCodeInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = if (lifecycleOwner is TitleProvider) lifecycleOwner.getTitle() else null
        if (appId.isNullOrEmpty()) {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            // With no flowOn, the repository query runs on the lifecycleScope dispatcher, which is
            // the main thread by default.
            flow {
                emit(EcDbRepository.create(appId).queryJson())
            }.catch {
                callback?.replyError(it.toString())
            }.collect { packageList ->
                callback?.replySuccess(JsonObject().apply {
                    // appId is always returned. name and icon are copied only when they exist as
                    // primitives, so objects or arrays under those keys are left out.
                    addProperty("appId", appId)
                    if (packageList.has("name")) {
                        val appName = packageList["name"]
                        if (appName.isJsonPrimitive) {
                            addProperty("name", appName.asString)
                        }
                    }
                    if (packageList.has("icon")) {
                        val appIcon = packageList["icon"]
                        if (appIcon.isJsonPrimitive) {
                            addProperty("icon", appIcon.asString)
                        }
                    }
                })
            }
        }
    }

    /**
     * 设置导航栏颜色。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun setNavigationBarColor(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is HostFragment) {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        val frontColor = params?.get("frontColor")?.asString
        val backgroundColor = params?.get("backgroundColor")?.asString
        // At least one of the two colors is required. Either one can be given alone.
        if (frontColor.isNullOrEmpty() && backgroundColor.isNullOrEmpty()) {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_params_not_correct))
            return
        }

        try {
            if (!frontColor.isNullOrEmpty()) {
                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name,
                // and throws IllegalArgumentException otherwise. A foreground color already
                // applied stays when a later background color fails to parse.
                val parseColor = Color.parseColor(frontColor)
                // Only direct TextView children of the left and right containers are recolored.
                // Other views such as icons keep their colors.
                lifecycleOwner.contentBinding.leftContainer.run {
                    var i = 0
                    while (i <= childCount) {
                        val view = getChildAt(i)
                        if (view is TextView) {
                            view.setTextColor(parseColor)
                        }
                        i++
                    }
                }
                lifecycleOwner.contentBinding.rightContainer.run {
                    var i = 0
                    while (i <= childCount) {
                        val view = getChildAt(i)
                        if (view is TextView) {
                            view.setTextColor(parseColor)
                        }
                        i++
                    }
                }
                lifecycleOwner.contentBinding.toolbarTitle.setTextColor(parseColor)
                lifecycleOwner.contentBinding.toolbarSubTitle.setTextColor(parseColor)
            }
            if (!backgroundColor.isNullOrEmpty()) {
                val parseColor = Color.parseColor(backgroundColor)
                // Only the toolbar layout background changes. Title text colors are set by the
                // foreground branch.
                lifecycleOwner.contentBinding.toolbarLayout.setBackgroundColor(parseColor)
            }
            callback?.replySuccessDefault()
        } catch (e: Exception) {
            callback?.replyError(e.toString())
        }
    }

    /**
     * 设置导航栏标题。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param params 参数
     * @param callback 回调函数
     */
    open fun setNavigationBarTitle(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is HostFragment) {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        val title = params?.get("title")?.asString
        if (title.isNullOrEmpty()) {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_params_not_correct))
            return
        }
        // The title is set through the fragment's toolbar helper after checking that the owner is
        // a host fragment and the title is not empty.
        lifecycleOwner.toolbarHelper.setTitle(title)
        callback?.replySuccessDefault()
    }

    /**
     * 注册导航栏返回按钮的点击事件。
     *
     * @param lifecycleOwner 当前生命周期所有者
     * @param port 端口
     * @param params 参数
     * @param callback 回调函数
     */
    open fun onNavigateBack(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The port identifies the JS listener, so it is required before an event can be
        // registered.
        if (port.isNullOrEmpty()) {
            callback?.replyError(AppContext.getContext().getString(R.string.ec_error_empty_port))
            return
        }
        // The payload asks the event wrapper to register "OnClickNbBack" under the caller's port.
        val param = JsonObject().also {
            it.addProperty("key", "OnClickNbBack")
            it.addProperty("port", port)
        }

        // When the owner is not a web fragment or has no "event" wrapper, nothing is registered
        // and no reply is sent. The registration result otherwise comes from the wrapper through
        // the passed callback.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wrapper.getWrapper("event")?.invoke(
                port,
                "registerEvent",
                param,
                callback
            )
        }
    }
}
