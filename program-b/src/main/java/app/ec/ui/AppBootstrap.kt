/*
 * Runs app start-up and answers routing questions: which process this is, and whether a URL or
 * page counts as Weex, H5, a local file or a native route. init starts Weex and the floating panel
 * only in the main process, and initializes MMKV only outside it. Every process check finds the
 * current process name by matching this pid against the running app processes.
 */
package app.ec.ui

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import app.applet.HomeTabFragment
import app.assets.files.AssetPreloader
import app.common.AppContext
import app.delegator.DelegatorHub
import app.floating.FloatingPanelLifecycle
import app.log2.LogTree
import app.log3.PageNameProvider
import app.logging.Logger
import app.socket.debug.SocketDebugLifecycle
import app.toolbar.ECWebFragment
import app.weex.support.WeexBootstrap
import app.webview.WebViewPool
import app.storage.StoragePaths

/**
 * 应用启动初始化器
 *
 * 使用：
 * ```kotlin
 * AppBootstrap.init(this)
 * ```
 */
object AppBootstrap {

  val instance: AppBootstrap
    get() = this

  /**
   * processName is used only by the asset preloader. Each call registers the lifecycle callbacks
   * again, so call init once per process.
   */
  fun init(application: Application, processName: String = "framework") {
    if (isMainProcess()) {
      WeexBootstrap.initialize(application)
      application.registerActivityLifecycleCallbacks(FloatingPanelLifecycle())
    }
    AssetPreloader.preloadAssets(processName)
    application.registerActivityLifecycleCallbacks(SocketDebugLifecycle())
    // 注册全局默认刷新 Header
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(::createHeader)
    if (!isMainProcess()) {
      // 非主进程初始化 MMKV
      MMKV.initialize(application)
    }
    // 初始化日志组件
    Logger.instance.plant(LogTree())
    DelegatorHub.loadDelegators()
    WebViewPool.preloadWhenIdle()
  }

  /**
   * 创建默认刷新 Header
   */
  private fun createHeader(context: Context, layout: RefreshLayout): RefreshHeader {
    return ClassicsHeader(context)
  }

  fun getCurrentProcessName(): String {
    val pid = android.os.Process.myPid()
    val activityManager = AppContext.application
      .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Keeps the last running process whose pid matches this one. If none matches, it returns an
    // empty string, and isMainProcess is then false.
    return activityManager.runningAppProcesses.fold("") { acc, it ->
      if (it.pid == pid) it.processName else acc
    }
  }

  fun isMainProcess(): Boolean = getCurrentProcessName() == AppContext.application.packageName

  /**
   * True for names like "pkg:ECAlive1" that start with the package name and contain ECAlive, but
   * false for the main process itself.
   */
  fun isAliveProcess(): Boolean = isMainOrAliveProcess() && !isMainProcess()

  fun isWeexUrl(url: String?): Boolean = url?.contains("weex") == true

  fun isWeexSupported(url: String?): Boolean = isWeexUrl(url)

  /**
   * 小程序页面：有 appId，或地址不是 http(s) 网页
   */
  fun isECWebPage(target: ECWebFragment?): Boolean =
    !target?.appId.isNullOrEmpty() || target?.pageUrl?.startsWith("http") == false

  /**
   * Strips BOM characters before the prefix check. A null url gives false.
   */
  fun isH5Url(url: String?): Boolean = url?.replace("\ufeff", "")?.startsWith("h5://") == true

  fun isLocalFileUrl(pageUrl: String?): Boolean {
    if (pageUrl.isNullOrEmpty()) return false
    if (pageUrl.contains(".local")) return true
    val localPrefix = "file://${StoragePaths.getAppsDir()}"
    if (pageUrl.contains(localPrefix)) {
      // 取本地目录前缀之后、.html 之前的相对路径
      val relative = pageUrl.substringBefore(".html")
        .substringAfter(localPrefix)
      if (relative.isNotEmpty() && relative.count { it == '/' } <= 1) return true
    }
    return false
  }

  fun isNativeRoute(target: ECWebFragment?): Boolean {
    if (target is HomeTabFragment) return true
    if (target != null) {
      if (!target.isDetached && target.viewModel.urlLiveData.value != null) return true
      if (target is PageNameProvider && !target.appId.isNullOrEmpty()) return true
    }
    val pageUrl = target?.pageUrl
    if (pageUrl.isNullOrEmpty()) {
      if (!target?.appId.isNullOrEmpty()) return true
    }
    val webUrl = pageUrl?.replace("\ufeff", "")
    // file 协议 且 不以 .html? 结尾
    if (webUrl?.startsWith("file://") == true && pageUrl?.endsWith(".html?") == false) return true
    // h5 协议
    if (webUrl?.startsWith("h5://") == true) return true
    // pageUrl 包含 local://
    if (pageUrl?.contains("local://") == true) return true
    // pageUrl 包含 .local
    if (pageUrl?.contains(".local") == true) return true
    // pageUrl 不含协议头
    if (pageUrl?.contains("://") == false) return true
    return false
  }

  fun isMainOrAliveProcess(): Boolean {
    val processName = getCurrentProcessName()
    return processName == AppContext.application.packageName ||
      (processName.startsWith(AppContext.application.packageName) && processName.contains("ECAlive"))
  }
}
