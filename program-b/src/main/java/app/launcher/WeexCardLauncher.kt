package app.launcher

import app.assets.files.FileDownloader
import app.assets.files.FileHelper
import app.assets.files.ZipExtractor
import app.common.AppContext
import app.crypto.CryptoUtil
import app.download.progress.DownloadProgress
import app.storage.StoragePaths
import app.kvstore.KvStore
import app.logging.LogFormatter
import app.logging.Logger
import app.network.ApiClient
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import java.net.UnknownHostException
import java.security.GeneralSecurityException

class WeexCardLauncher(
    private val coroutineScope: CoroutineScope,
    appId: String,
    private var localUrl: String? = null,
) {
    /**
     * buildLaunchUrl can reassign this to strip a ".local" marker, and every store key and path
     * built after that uses the stripped value.
     */
    var appId: String = appId
        private set

    //卡片详情加载完成回调
    private var onDetailLoaded: ((ECAppletCardDetailEntity) -> Unit)? = null

    //资源解压进度回调
    private var onProgress: ((DownloadProgress) -> Unit)? = null

    //资源下载状态回调，表明是否成功下载到本地
    private var onStatus: ((DownloadProgress) -> Unit)? = null
    /**
     * Receives failures from the local path and the no-cache path only; failures during a realtime
     * fallback or a silent update are swallowed and never reach it.
     */
    private var onError: ((Throwable) -> Unit)? = null

    //config文件解析成功回调
    private var onConfig: ((ECConfigBean) -> Unit)? = null

    /**
     * 卡片详情加载后回调
     * */
    fun setOnDetailLoaded(onDetailLoaded: ((ECAppletCardDetailEntity) -> Unit)): WeexCardLauncher {
        // Each setter only stores its callback and returns this for chaining; callbacks fired
        // inside the flow body run on the IO dispatcher because of flowOn.
        this.onDetailLoaded = onDetailLoaded
        return this
    }

    fun setOnConfig(onConfig: (ECConfigBean) -> Unit): WeexCardLauncher {
        this.onConfig = onConfig
        return this
    }

    /**
     * 卡片启动状态变更回调
     * 主要回传下载资源的状态[不包括localpath加载的时候]: 成功/失败
     * */
    fun setOnStatus(onStatus: ((DownloadProgress) -> Unit)): WeexCardLauncher {
        // Called for download state changes only during non-silent updates, so local launches and
        // cache hits never trigger it.
        this.onStatus = onStatus
        return this
    }

    /**
     * 卡片启动异常回调
     * */
    fun setOnError(onError: ((Throwable) -> Unit)): WeexCardLauncher {
        this.onError = onError
        return this
    }

    /**
     * 卡片进度回调
     * */
    fun setOnProgress(onProgress: ((DownloadProgress) -> Unit)): WeexCardLauncher {
        this.onProgress = onProgress
        return this
    }

    /**
     * 启动卡片
     * */
    fun launchCard(isLocal: Boolean = false, onResult: ((String) -> Unit)?) {
        // catch and collect sit after flowOn, so onResult and onError run in coroutineScope's own
        // context; catch sees only upstream failures, so an exception thrown from onResult is not
        // routed to onError.
        coroutineScope.launch {
            flow {
                // 本地缓存的config
                val localConfig = KvStore.getStore(appId).getString("config")

                if (isLocal) {  // 本地小程序逻辑
                    Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 本地小程序逻辑"))
                    // 本地缓存没有config缓存的，启动时候尝试进行加载
                    if (localConfig.isEmpty()) {
                        // For appId "demo.weex" this resolves to appsDir + "demo/local", the
                        // folder expected to contain plugin.json.
                        val localConfigPath = StoragePaths.appsDir + appId.replace(".weex", "") + "/" + LOCAL_SUF
                        loadPluginConfig(localConfigPath)
                    }
                    // 根据本地小程序开发逻辑，重新获取appId
                    val afterLoadConfig = KvStore.getStore(appId.replace(".weex", "")).getString("config")
                        .ifEmpty { KvStore.getStore(appId).getString("config") }

                    // Gson returns null for empty input, so when neither store holds a config this
                    // branch throws, with the empty-config message.
                    val localConfigBean = Gson().fromJson(afterLoadConfig, ECConfigBean::class.java)
                    localConfigBean?.let { emit(buildLaunchUrl(it, true)) }
                        ?: throw IllegalArgumentException(AppContext.application.getString(R.string.ec_error_empty_config))
                } else {    // 应用中心小程序逻辑
                    if (localConfig.isNotEmpty()) {
                        Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 非本地小程序-本地存在缓存"))
                        // 本地已经存在卡片，需要根据updateType进行处理
                        val cachedConfig = Gson().fromJson(localConfig, ECConfigBean::class.java)
                        // Realtime mode updates before launching; any exception from the fetch or
                        // from the whole update pipeline, including a hash mismatch, falls back to
                        // the cached URL.
                        if (cachedConfig.updateType == "realtime") { // 实时更新，更新完在启动
                            Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 实时更新"))
                            try {
                                val detail = fetchCardDetail()
                                // An empty cached version is treated as outdated, so it always
                                // forces an update.
                                if (cachedConfig.version.isNullOrEmpty() || cachedConfig.version != detail.version) solveCardActions(this, detail)
                                else emit(buildLaunchUrl(cachedConfig, false))
                            } catch (e: Exception) {
                                Logger.tag(TAG_WEEX).warn(LogFormatter.format("$appId >> " + "卡片小程序-有缓存但无网络, 加载缓存"))
                                e.printStackTrace()
                                emit(buildLaunchUrl(cachedConfig, false))
                            }
                        } else {    // 静默更新，上屏后再更新
                            Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 静默更新"))
                            // Silent mode emits the cached URL first so the card shows at once;
                            // the later update emits nothing and fires no status or progress
                            // callbacks, but it overwrites the stored config, so the next launch
                            // uses the new version.
                            emit(buildLaunchUrl(cachedConfig, false))
                            try {
                                val detail = fetchCardDetail()
                                Logger.tag("EC_Weex").debug(LogFormatter.format("network result: $detail"))
                                if (cachedConfig.version.isNullOrEmpty() || detail.version != cachedConfig.version) {
                                    Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 上屏后检测版本不一致"))
                                    solveCardActions(this, detail, silentUpdate = true)
                                }
                            } catch (e: Exception) {
                                Logger.tag(TAG_WEEX).debug(LogFormatter.format(e))
                            }
                        }
                    } else {
                        Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 非本地小程序-本地没有缓存"))
                        // 一定是先请求网络获得动态数据，再做后续处理
                        val detail = fetchCardDetail()
                        solveCardActions(this, detail)
                    }
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    val error = mapError(it)
                    onError?.invoke(error)
                }
                .collect { url ->
                    onResult?.invoke(url)
                }
        }
    }

    /**
     * UnknownHostException and GeneralSecurityException become plain Exceptions carrying a
     * localized message, dropping the original cause; every other throwable passes through
     * unchanged.
     */
    private fun mapError(throwable: Throwable): Throwable {
        val error = when (throwable) {
            is UnknownHostException -> Exception(AppContext.application.getString(R.string.ec_error_network_failed))
            is GeneralSecurityException -> Exception(AppContext.application.getString(R.string.ec_error_security_exception))
            else -> throwable
        }
        return error
    }

    /**
     * onConfig fires for every config used here. The URL is then chosen in this order: an .html
     * subpath of localUrl, an .html indexURL, and finally the default index.js.
     */
    private fun buildLaunchUrl(config: ECConfigBean, isLocal: Boolean): String {
        onConfig?.invoke(config)

        // 本地路径辅助逻辑
        val actualIsLocal = appId.contains(".local").or(localUrl?.contains("$appId.local") == true).also {
            if (it) {
                appId = appId.replace(".local", "")
                localUrl = localUrl?.replace("$appId.local", appId)
            }
        } || isLocal

        // 本地资源打开
        if (!localUrl.isNullOrEmpty() && localUrl!!.startsWith("h5://$appId")) {  // h5://appId开头

            val subPath = localUrl?.replace("h5://$appId", "")
            if (subPath?.contains(".html") == true) {
                var target = localUrl!!.replace("h5://", "file://${StoragePaths.appsDir}")
                val subPathInApp = resolveVersionPath(appId, actualIsLocal, config.version)
                target = target.replaceFirst(appId, subPathInApp)

                Logger.tag(TAG_WEEX).info(LogFormatter.format("协议地址有锚点路径, 直接作为地址覆盖: $target"))
                return target
            }
        }

        // 一般情况
        val indexURLConfig = config.indexURL

        Logger.tag(TAG_WEEX).info(LogFormatter.format("协议地址没有子路径, 开始解析indexURL: $indexURLConfig"))

        if (!indexURLConfig.isNullOrEmpty() && indexURLConfig.startsWith("h5://")) {  // 存在indexURL
            if (indexURLConfig.contains(".html")) {
                val subPath = resolveVersionPath(appId, actualIsLocal, config.version)
                val target = indexURLConfig.replace(Regex("h5://(.*?)/"), "file://${StoragePaths.appsDir}$subPath/")

                Logger.tag(TAG_WEEX).info(LogFormatter.format("存在indexURL子路径, 正则替换为: $target"))
                return target
            }
        }

        // 默认index.js
        val subPath = resolveVersionPath(appId, actualIsLocal, config.version)
        // Used when neither localUrl nor indexURL names an .html page.
        val target = "file://${StoragePaths.appsDir}/$subPath/$INDEX_JS"
        Logger.tag(TAG_WEEX).info(LogFormatter.format("indexURL为空,使用默认index.js: $target"))
        return target
    }

    private suspend fun fetchCardDetail(): ECAppletCardDetailEntity {
        // 网络请求逻辑
        val jsonParams = JsonObject().apply {
            addProperty("appkey", appId)
            addProperty("editiontype", "1")
        }
        val detailRes = ApiClient.api.getCardDetail(jsonParams)

        // Only status code 1 counts as success; any other code throws with the server's status
        // text.
        if (detailRes.status.code != 1) {
            throw Exception(detailRes.status.text)
        }

        // A success response without custom fails here with a NullPointerException, which the
        // caller handles like any other failure.
        val detail = detailRes.custom!!

        // Fires on every successful fetch, including silent checks where the versions match and
        // nothing is updated.
        onDetailLoaded?.invoke(detail)
        return detail
    }

    // 解析 config 文件
    private suspend fun loadPluginConfig(pluginLoc: String?) {
        // Copies pluginLoc/plugin.json into the appId store under "config"; when the file is
        // missing the store is left unchanged, though completion is still logged.
        if (pluginLoc.isNullOrEmpty()) return

        val configLoc = "${pluginLoc}/$PLUGIN_CONFIG_JSON"

        val jsonFile = File(configLoc)
        if (jsonFile.exists() && jsonFile.isFile) {
            val jsonContent = jsonFile.readText()

            KvStore.getStore(appId).remove("config")
            KvStore.getStore(appId).putString("config", jsonContent)
        }

        Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 初始化Config信息完成"))
    }

    /**
     * Hashes the zip at tmpDir/appId.zip, the same name passed to FileDownloader, and requires an
     * exact match with remoteHash; an empty remote hash or a missing file fails the check.
     */
    private fun verifyHash(remoteHash: String?): Boolean {
        Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> 开始校验hash"))
        val res = if (!remoteHash.isNullOrEmpty()) {
            val zipLoc = StoragePaths.tmpDir + "/$appId.zip"

            val file = File(zipLoc)
            if (file.exists() && file.isFile) {
                remoteHash == CryptoUtil.computeHash(file)
            } else {
                false
            }
        } else false

        Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> hash校验${if (res) "" else "未"}通过"))
        return res
    }

    /**
     * The steps depend on their order: the hash is checked before unzipping, the config must be
     * loaded before its version names the target folder, the copy must finish before the URL is
     * emitted, and cleanup comes last.
     */
    private suspend fun solveCardActions(emitter: FlowCollector<String>, detail: ECAppletCardDetailEntity, silentUpdate: Boolean = false) {
        Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> ${if (silentUpdate) "静默更新逻辑" else "实时更新逻辑"}"))

        // 1. 存入更新数据
        persistEntity(detail)

        // 2. 下载资源
        val zipLoc = FileDownloader.download(
            url = detail.downloadurl,
            tmpDir = StoragePaths.tmpDir,
            fileName = "$appId.zip"
        ) {
            // 将下载状态回调给UI层
            if (!silentUpdate) {
                onStatus?.invoke(it)
            }
        }

        // 3. 校验hash
        if (!verifyHash(detail.md5)) {
            // Stops before extraction, so a package that fails the check is never unzipped or
            // copied.
            throw Exception(AppContext.application.getString(R.string.ec_error_applet_resource_not_correct))
        }

        // 4. 解压缩
        val unzipLoc = ZipExtractor.unzip(zipFullName = zipLoc, dirName = appId) {
            // 将解压状态回调给UI层
            if (!silentUpdate) {
                onProgress?.invoke(it)
            }
        }

        // 5. 拷贝资源
        loadPluginConfig(unzipLoc)

        // Reads back the config that loadPluginConfig just wrote, so the new package's version
        // picks the folder; version "3" for appId "demo" gives appsDir + "demo/3".
        val config = KvStore.getStore(appId).getString("config")
        val configBean = Gson().fromJson(config, ECConfigBean::class.java)

        val newTargetFolder = StoragePaths.appsDir + appId + PLUGIN_SLANT + configBean.version
        FileHelper.copyDirectory(unzipLoc, newTargetFolder)

        // 根据静默更新和实时更新返回不同效果的Url
        if (!silentUpdate) {
            // Emitted only after the copy so the URL points at files that already exist; silent
            // updates skip this.
            val url = buildLaunchUrl(configBean, false)
            emitter.emit(url)
        }

        // 6. 释放资源
        try {
            // A failed delete is only logged, since the copied folder already holds the resources.
            FileHelper.deleteFile(unzipLoc)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes params into the "appId_detail" store, then stores each top-level field of the
     * serialized detail in the appId store.
     */
    private suspend fun persistEntity(detail: ECAppletCardDetailEntity?) {
        detail?.let {
            Logger.tag(TAG_WEEX).info(LogFormatter.format("$appId >> " + "初始化数据库写入平台参数"))

            if (detail.params != null) {
                // 初始化检测数据存储
                KvStore.getStore("${appId}_$APPLET_DETAIL").replaceAll(detail.params!!)
            }

            // 初始化数据库Key-Value
            val dataJson = Gson().toJson(detail)

            if (dataJson.isNullOrEmpty()) {
                return
            }

            val jsonEl = JsonParser.parseString(dataJson)

            if (jsonEl != null && jsonEl.isJsonObject) {
                if (jsonEl.isJsonObject) {
                    val jsonObj = jsonEl.asJsonObject
                    val keys = jsonObj.keySet()
                    keys.forEach {
                        val value = jsonObj.get(it)
                        // A primitive is stored as its raw text, so version "3" is stored without
                        // quotes, while objects and arrays are stored as JSON text; the default
                        // Gson omits null fields, so their old values stay.
                        KvStore.getStore(appId).putString(it, if (value.isJsonPrimitive) value.asString else value.toString())
                    }
                }
            }
        }
    }

    /**
     * 解析版本路径
     */
    private fun resolveVersionPath(appId: String, isLocal: Boolean, version: String?): String {
        // Returns "demo" for local applets or a missing version; otherwise it returns "demo/1.2"
        // for version "1.2", matching the folder that solveCardActions copies into.
        return if (isLocal || version.isNullOrEmpty()) {
            appId
        } else "$appId/$version"
    }

    private companion object {
        const val TAG_WEEX = "EC_WeexLauncher"
        const val LOCAL_SUF = "local"
        const val INDEX_JS = "index.js"
        const val PLUGIN_CONFIG_JSON = "plugin.json"
        /**
         * Separator between appId and version when solveCardActions builds the copy target,
         * matching the layout from resolveVersionPath.
         */
        const val PLUGIN_SLANT = "/"
        const val APPLET_DETAIL = "detail"
    }
}
