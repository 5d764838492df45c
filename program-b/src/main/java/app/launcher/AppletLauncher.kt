/*
 * Drives an applet's launch: it fetches the applet's detail from the platform REST API, downloads
 * and unpacks its zip package, stores the package's plugin.json as the applet's config, and turns
 * that config plus the launch URL into a local file URL. The launch and forceLaunch methods run
 * this inside a flow on the IO dispatcher. Each URL the flow emits goes to the caller's callback,
 * and any exception goes to the error callback. The appId and url fields are shared state that the
 * debug branch and resolveUrl rewrite in place, so later steps and later calls see the changed
 * values. A key-value store named after the appId, with ".weex" removed, holds the cached config
 * under "config".
 */
package app.launcher

import app.assets.files.FileDownloader
import app.assets.files.FileHelper
import app.assets.files.ZipExtractor
import app.common.AppContext
import app.crypto.CryptoUtil
import app.kvstore.KvStore
import app.download.progress.DownloadProgress
import app.logging.Logger
import app.network.ApiClient
import app.network.ECRestApi
import app.service2.ServiceLocator
import app.storage.StoragePaths
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 小程序启动器。
 *
 * 负责小程序启动流程：请求详情 → 写入平台参数 → 下载 → hash 校验 → 解压 →
 * 加载配置 → URL 解析 → 回调通知
 */
class AppletLauncher(
    private var coroutineScope: CoroutineScope,
    private var appId: String,
    private var url: String?
) {
    // region ── 回调
    private var onDetailLoaded: ((ECAppletDetailEntity) -> Unit)? = null
    private var onConfigResolved: ((ECConfigBean) -> Unit)? = null
    /**
     * Download progress goes to onReady and unzip progress goes to onUpdated. Silent updates
     * suppress both.
     */
    private var onReady: ((DownloadProgress) -> Unit)? = null
    private var onUpdated: ((DownloadProgress) -> Unit)? = null
    /**
     * The launch method passes the raw throwable here, while forceLaunch first sends it through
     * mapError.
     */
    private var onError: ((Throwable) -> Unit)? = null

    // 非静默更新开始下载前通知上层
    private var onBeforeUpdate: (() -> Unit)? = null

    // endregion

    // region ─ Log Tag
    private val tag: String
        get() = "EC_${if (isWeexApp) "Weex" else ""}Launcher"
    // endregion

    // region ── Builder API
    fun setOnBeforeUpdate(callback: (() -> Unit)?): AppletLauncher {
        // Each setter returns the same instance so the setters can be chained. Passing null clears
        // that callback.
        onBeforeUpdate = callback;
        return this
    }

    fun setOnDetailLoaded(callback: ((ECAppletDetailEntity) -> Unit)?): AppletLauncher {
        onDetailLoaded = callback; return this
    }

    fun setOnConfigResolved(callback: ((ECConfigBean) -> Unit)?): AppletLauncher {
        onConfigResolved = callback; return this
    }

    fun setOnReady(callback: ((DownloadProgress) -> Unit)?): AppletLauncher {
        onReady = callback; return this
    }

    fun setOnUpdated(callback: ((DownloadProgress) -> Unit)?): AppletLauncher {
        onUpdated = callback; return this
    }

    fun setOnError(callback: ((Throwable) -> Unit)?): AppletLauncher {
        onError = callback; return this
    }
    // endregion

    // region ── 公开启动 API
    /**
     * 启动小程序。
     *
     * @param isLocalMP true 表示本地打包的小程序
     * @param forceDebugMode true 表示调试模式
     * @param callback 最终生效的 URL
     */
    fun launch(
        isLocalMP: Boolean = false,
        forceDebugMode: Boolean = false,
        callback: ((String) -> Unit)?
    ) {
        // The flow emits at most one URL per call. Anything thrown upstream, including network,
        // hash or config errors, ends in the catch block instead of the callback.
        coroutineScope.launch {
            flow {
                if (forceDebugMode) {
                    // The detail is requested with the plain appId before the suffix is added.
                    // After that, the store, the zip name and the app directory all use
                    // "<appId>_debug", and the suffix stays on this instance.
                    val entity = getMpDetailFromNetwork(forceDebugMode)
                    appId += "_debug"
                    solveActionsFromInitConfigs(this, entity, false)
                    return@flow
                }

                // The store name drops ".weex", so "demo.weex" and "demo" read the same cached
                // config.
                val c = KvStore.getStore(appId.replace(".weex", "")).getString("config")
                if (isLocalMP) {
                    timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 本地小程序逻辑"))
                    // A local applet reads plugin.json from "<appsDir><id>/local" only when
                    // nothing is cached yet. An existing cache wins.
                    if (c.isEmpty()) {
                        val mpRoot =
                            "${StoragePaths.appsDir}${appId.replace(".weex", "")}/local"
                        loadPluginConfig(mpRoot)
                    }
                    val mpConfig =
                        KvStore.getStore(appId.replace(".weex", "")).getString("config")
                    // If no config was ever stored, Gson gets an empty string and returns null,
                    // which raises the empty-config error.
                    val config = Gson().fromJson(mpConfig, ECConfigBean::class.java)
                        ?: throw IllegalArgumentException(
                            AppContext.getContext().getString(R.string.ec_error_empty_config)
                        )
                    emit(resolveUrl(config, true))
                    return@flow
                }

                if (c.isNotEmpty()) {
                    timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 非本地小程序-本地存在缓存"))
                    val config = Gson().fromJson(c, ECConfigBean::class.java)
                    // A realtime update blocks the launch on a network check. A missing or
                    // differing version downloads the package before emitting, and any failure
                    // falls back to the cached config.
                    if (config.updateType == "realtime") {
                        if (url?.startsWith("file://") != true) {
                            onBeforeUpdate?.invoke()
                        }
                        try {
                            val detail = getMpDetailFromNetwork()
                            if (config.version.isNullOrEmpty() || config.version != detail.version) {
                                solveActionsFromInitConfigs(this, detail, false)
                            } else {
                                emit(resolveUrl(config, false))
                            }
                        } catch (e: Throwable) {
                            timber.log.Timber.tag(tag).w(Logger.applog("$appId >> 非本地小程序-有缓存但网络错误, 加载缓存"))
                            e.printStackTrace()
                            emit(resolveUrl(config, false))
                        }
                        return@flow
                    }

                    // The cached URL is emitted first. The version check then runs in a separate
                    // coroutine, so it does not delay the page.
                    emit(resolveUrl(config, false))
                    // 上屏后检查更新（静默）
                    launch {
                        try {
                            val detail = getMpDetailFromNetwork()
                            if (config.version.isNullOrEmpty() || detail.version != config.version) {
                                timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 上屏后检测版本不一致"))
                                // A null collector plus isSilent replaces the files without
                                // emitting a URL or reporting progress. The new version is used
                                // from the next launch onward.
                                solveActionsFromInitConfigs(null, detail, true)
                            }
                        } catch (e: Throwable) {
                            timber.log.Timber.tag(tag).e(Logger.applog(e))
                        }
                    }
                    return@flow
                }

                // With no cached config there is nothing to show, so the package must be
                // downloaded before a URL can exist.
                timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 非本地小程序-本地没有缓存"))
                val detail = getMpDetailFromNetwork()
                solveActionsFromInitConfigs(this, detail, false)
            }.flowOn(Dispatchers.IO)
                .catch { error ->
                    error.printStackTrace()
                    onError?.invoke(error)
                }.collect { callback?.invoke(it) }
        }
    }

    /** 强制刷新，不走缓存 */
    fun forceLaunch(callback: ((String) -> Unit)?) {
        // This ignores any cached config and local packaging and always downloads the current
        // release package.
        coroutineScope.launch {
            flow {
                val detail = getMpDetailFromNetwork()
                solveActionsFromInitConfigs(this, detail, false)
            }.flowOn(Dispatchers.IO).catch { error ->
                    error.printStackTrace()
                    onError?.invoke(mapError(error))
                }.collect {
                    callback?.invoke(it)
                }
        }
    }
    // endregion

    // region ── 网络请求
    /**
     * 从网络请求小程序详情。
     */
    suspend fun getMpDetailFromNetwork(isDebug: Boolean = false): ECAppletDetailEntity {
        // "editiontype" is 0 for the debug edition and 1 otherwise. The key sent is the current
        // appId.
        val api: ECRestApi = ApiClient.instance.getApi()
        val params = JsonObject().apply {
            addProperty("appkey", appId)
            addProperty("editiontype", if (isDebug) 0 else 1)
        }
        val response = api.getMpDetail(params)
        // Any status code other than 1 is thrown with the server's text, which then reaches the
        // error callback through the flow.
        if (response.status.code != 1) {
            throw Exception(response.status.text)
        }
        val detail = response.custom!!
        // The callback runs on whatever coroutine made this call, which is not necessarily the
        // main thread.
        onDetailLoaded?.invoke(detail)
        return detail
    }

    /**
     * 写入平台参数 → 下载 ZIP → 校验 hash → 解压 → 加载配置 → 拷贝目录 → 解析 URL。
     *
     * @param isSilent true 表示静默更新（后台默默替换文件，不回调到 Flow）
     */
    suspend fun solveActionsFromInitConfigs(
        flow: FlowCollector<String>?, detail: ECAppletDetailEntity, isSilent: Boolean
    ) {
        // The steps must stay in this order. The zip is saved as "<tmpDir>/<appId>.zip", which is
        // the exact file verifyHash reads. The extracted plugin.json overwrites the stored config,
        // and the version read back from that config names the target directory.
        timber.log.Timber.tag(tag).v(Logger.applog("$appId >> ${if (isSilent) "静默更新逻辑" else "实时更新逻辑"}"))
        // 先把从网络获得的参数存入本地数据库
        saveInitDataToStorage(detail)
        // 通知上层即将更新
        if (!isSilent) onBeforeUpdate?.invoke()
        // 下载并解压
        val zipLocalPath = FileDownloader.download(
            url = detail.downloadurl,
            tmpDir = StoragePaths.tmpDir,
            fileName = "$appId.zip"
        ) { if (!isSilent) onReady?.invoke(it) }

        // A mismatch aborts before extraction, so the previously installed version and its config
        // stay untouched.
        if (!verifyHash(detail.md5)) {
            throw Exception(AppContext.getContext().getString(R.string.ec_error_applet_resource_not_correct))
        }

        val extractPath = ZipExtractor.extract(zipLocalPath, appId) {
            if (!isSilent) onUpdated?.invoke(it)
        }
        loadPluginConfig(extractPath)

        // 把文件夹拷贝到正式目录
        val configJson = KvStore.getStore(appId.replace(".weex", "")).getString("config")
        val config = Gson().fromJson(configJson, ECConfigBean::class.java)
        // For appId "demo" with config version "1.2", the files land in "<appsDir>demo/1.2". Here
        // ".weex" is kept in the path.
        val appDir = "${StoragePaths.appsDir}$appId/${config.version}"
        FileHelper.copyDirectory(extractPath, appDir)

        // 把最终的 URL 发送给 Flow
        if (!isSilent && flow != null) {
            // Only a non-silent run with a collector produces a URL, and it is built from the
            // freshly loaded config.
            val url = resolveUrl(config, false)
            flow.emit(url)
        }
        try {
            // A failed cleanup of the extraction directory is only printed. The copied files are
            // already in place.
            FileHelper.deleteFile(extractPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化数据库, 把平台返回的数据存入数据库
     */
    suspend fun saveInitDataToStorage(bean: ECAppletDetailEntity?) {
        // A null bean is a no-op. The params map replaces the whole "<appId>_detail" store.
        bean ?: return
        timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 初始化数据库写入平台参数"))
        if (bean.params != null) {
            KvStore.getStore("${appId}_detail").replaceAll(bean.params!!)
        }
        val json = Gson().toJson(bean).takeUnless { it.isNullOrEmpty() } ?: return
        val element = JsonParser.parseString(json) ?: return
        if (element.isJsonPrimitive || !element.isJsonObject) return
        val beanJson = element.asJsonObject
        // Every top-level field of the serialized bean is stored as a string in the "<appId>"
        // store. Primitives keep their plain value, and objects or arrays are stored as JSON text.
        for (key: String in beanJson.keySet()) {
            val value = beanJson[key]
            KvStore.getStore(appId).putString(key, if (value.isJsonPrimitive) value.asString else value.toString())
        }
    }

    /** 把启动参数拼接到 url */
    fun appendPageQuery(url: String): String {
        val current = this.url
        val queryStr = when {
            current != null && current.contains("?") -> current.substringAfter("?")
            else -> ""
        }
        if (queryStr.isEmpty()) {
            return url
        }
        val sep = if (url.contains("?")) "&" else "?"
        return "$url$sep$queryStr"
    }
    // endregion

    // region ── Helpers
    /** 构建版本化或 local 目录路径 */
    fun buildVersionedPath(appId: String, isLocalMP: Boolean, version: String?): String {
        // ("demo", false, "1.2") gives "demo/1.2". A local applet, or an empty or null version,
        // gives "demo/local".
        return if (!isLocalMP && !version.isNullOrEmpty()) "$appId/$version"
        else "$appId/local"
    }

    /** 映射常见错误为用户友好消息 */
    fun mapError(error: Throwable): Throwable = when (error) {
        is UnknownHostException -> Exception(AppContext.getContext().getString(R.string.ec_error_network_failed))
        is GeneralSecurityException -> Exception(AppContext.getContext().getString(R.string.ec_error_security_exception))
        else -> error
    }

    /**
     * 统一 URL 解析逻辑。
     */
    fun resolveUrl(mp: ECConfigBean, isLocalMP: Boolean): String {
        // The config callback fires on every call, before any branch returns.
        var isLocal = isLocalMP
        onConfigResolved?.invoke(mp)

        // 带 .local 后缀的 appId 视为本地小程序, 去掉后缀
        if (appId.contains(".local") || url?.contains(appId + ".local") == true) {
            isLocal = true
            appId = appId.replace(".local", "")
            url = url?.replace("$appId.local", appId)
        }

        if (url?.startsWith("file://") == true) {
            timber.log.Timber.tag(tag).v(Logger.applog("file协议地址, 直接执行加载: $url"))
            return url!!
        }

        if (!url.isNullOrEmpty() && url!!.startsWith("h5://$appId")) {
            val path = url?.replace("h5://$appId", "").orEmpty()
            if (path.contains(".html")) {
                val fileUrl = url!!.replace("h5://", "file://${StoragePaths.appsDir}")
                    .replaceFirst(appId, buildVersionedPath(appId, isLocal, mp.version))
                timber.log.Timber.tag(tag).v(Logger.applog("协议地址有锚点路径, 直接作为地址覆盖: $fileUrl"))
                return fileUrl
            }
        }

        val indexUrl = mp.indexURL
        timber.log.Timber.tag(tag).v(Logger.applog("协议地址没有子路径, 开始解析indexURL: $indexUrl"))
        if (!indexUrl.isNullOrEmpty() && indexUrl.startsWith("h5://") && indexUrl.contains(".html")) {
            val result = appendPageQuery(
                indexUrl.replace(
                    Regex("h5://(.*?)/"),
                    "file://${StoragePaths.appsDir}${buildVersionedPath(appId, isLocal, mp.version)}/"
                )
            )
            timber.log.Timber.tag(tag).v(Logger.applog("存在indexURL子路径, 正则替换为: $result"))
            return result
        }

        // The fallback uses index.js for Weex applets and index.html otherwise, with ".weex"
        // removed from the directory.
        val result = appendPageQuery(
            "file://${StoragePaths.appsDir}/${
                buildVersionedPath(appId, isLocal, mp.version).replace(".weex", "")
            }/${if (isWeexApp) "index.js" else "index.html"}"
        )
        timber.log.Timber.tag(tag).v(Logger.applog("indexURL为空,使用默认index: $result"))
        return result
    }
    // endregion

    // region ── Plugin 配置加载
    suspend fun loadPluginConfig(assetsPath: String?) {
        // A null or empty path does nothing. Without a plugin.json the stored config is left as it
        // is, although completion is still logged.
        if (assetsPath.isNullOrEmpty()) return
        val pluginFile = File("$assetsPath/plugin.json")
        if (pluginFile.exists() && pluginFile.isFile) {
            val content = pluginFile.readText()
            KvStore.getStore(appId.replace(".weex", "")).remove("config")
            KvStore.getStore(appId.replace(".weex", "")).putString("config", content)
        }
        timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 初始化Config信息完成"))
    }
    // endregion

    // region ── 完整性校验
    /** MD5 hash 校验 */
    fun verifyHash(md5: String?): Boolean {
        timber.log.Timber.tag(tag).v(Logger.applog("$appId >> 开始校验hash"))
        // An empty expected hash or a missing zip fails the check. Otherwise the computed hash
        // must equal the server value exactly, and the comparison is case-sensitive.
        val isVerified = if (md5.isNullOrEmpty()) false
        else {
            val zipFile = File("${StoragePaths.tmpDir}/$appId.zip")
            if (zipFile.exists() && zipFile.isFile) {
                val currentMd5 = CryptoUtil.computeHash(zipFile)
                md5 == currentMd5
            } else false
        }
        timber.log.Timber.tag(tag).v(Logger.applog("$appId >> hash校验${if (isVerified) "" else "未"}通过"))
        return isVerified
    }
    // endregion

    // region ── 工具方法
    /** 判断是否为 Weex 类型小程序 */
    val isWeexApp: Boolean
        get() = appId.startsWith("weex-") || appId.endsWith(".weex")

    /**
     * The cached URL is shared by all instances. While it is empty, every call asks the service
     * again and does not store the result. A non-empty URL without a trailing "/" gets one
     * appended, an empty service value is returned as an empty string, and a missing service or
     * null value yields null.
     */
    companion object {
        /** 平台 REST 地址缓存, 为空时从框架 service 获取 */
        var cachedPlatformUrl: String = ""

        /** The REST client's base URL: the platform REST URL (see [getRestBaseUrl]). */
        val baseUrl: String?
            get() = getRestBaseUrl()

        /**
         * 获取平台 REST URL（缓存为空时从框架 service 获取），补齐末尾 "/"
         */
        fun getRestBaseUrl(): String? {
            var base: String? = cachedPlatformUrl
            if (base.isNullOrEmpty()) {
                base = ServiceLocator.findService(IECInternalCommonInfoProvider::class.java)
                    ?.getPlatformRestUrl()
            }
            return if (!base.isNullOrEmpty() && !base.endsWith("/")) "$base/" else base
        }
    }
    // endregion
}
