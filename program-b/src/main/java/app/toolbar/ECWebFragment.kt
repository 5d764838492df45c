/*
 * Hosts one H5 applet or web page in a pooled ECWebView. parseArguments derives appId, pageUrl and
 * assetPath; initView takes a WebView (reusing the one parked in a floating card for the same
 * appId), installs the chrome and web clients, the toolbar buttons and, through initBridge, the JS
 * bridge; initData then chooses between viewModel.loadApplet and a direct loadUrl. Observers turn
 * view-model state into loading, progress, error and window-config changes. Back navigation asks
 * the page through appletController events first, then walks the WebView history, then pops the
 * ECWebActivity stack or finishes the activity. remindMap and the two name sets track play, record
 * and location reminders, which onDestroy stops before returning the WebView to the pool or the
 * floating card.
 */
package app.toolbar

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.ECWebView
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.floating.ECFloatingPanel
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECApiServiceProvider
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.serviceprovider.IECMoreToolsServiceProvider
import com.quaralia.ec.serviceprovider.IECMultiStateServiceProvider
import com.quaralia.ec.serviceprovider.IECWebFragmentServiceProvider
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout
import com.quaralia.ec.ui.widget.multistate.ECLoadingLayout
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.ui.widget.search.ECToolbarSearchView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.api.registry.ApiRegistry
import app.applet.about.AboutAppletFragment
import app.ec.authority.SettingAppletFragment
import app.ec.dialog.CommonDialog
import app.ec.dialog.DialogFactory
import app.webview.chrome.model.ActionItem
import popup.callback.TitleListener
import popup.callback.PopupActionListener
import app.ec.ui.AppBootstrap
import app.ec.ui.TitleProvider
import app.ec.ui.WebOpenRequest
import app.storage.StoragePaths
import app.floating.AppCard
import app.floating.FloatingPanelManager
import app.logging.Logger
import app.service2.ServiceLocator
import ui.toolbar.ToolbarController
import ui.page.settings.FragmentSettingsBean
import app.ui.fragment.BaseFragment
import app.ui.state.PageState
import app.ui.state.RefreshState
import app.ui.toast.ToastHelper
import app.webview.WebViewPool
import app.webview.chrome.FragmentChromeClient
import app.webview.chrome.HistoryWebViewClient
import app.common.AppContext.application
import app.common2.AppUtils
import app.common.util.DensityUtil
import app.authority.ui.ViewSnapshotter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.common.AppContext
import app.delegator.DelegatorHub
import app.databinding.WebFragmentBinding
import app.logging.LogFormatter
import timber.log.Timber

/**
 * [ECWebFragment] 用于承载 H5 小程序（Applet）的页面。
 */
open class ECWebFragment : BaseFragment(), TitleProvider {
    companion object {
        fun newInstance(
            bundle: Bundle?
        ): ECWebFragment = ECWebFragment().also {
            // The bundle is stored as-is; parseArguments reads appId, pageUrl, assetPath, name,
            // pageStyle, hideNbMore and hideNbBack from it.
            it.arguments = bundle
        }
    }

    ////UI组件

    var appId: String? = null
    var assetPath: String? = null
        private set

    /**
     * The title is the appId, which the settings page and the floating-card lookup in
     * switchFloating use as the key.
     */
    override fun getTitle() = appId

    // 页面内容挂载到基类布局的容器中
    val binding: WebFragmentBinding by FragmentViewBindingProperty { fragment: Fragment ->
        val inflater = LayoutInflater.from(fragment.context)
        // Inflating through this delegate also adds the page to the base layout's container, so
        // the first read of binding attaches it.
        WebFragmentBinding.inflate(inflater).also { rootBinding.container.addView(it.root) }
    }

    //管道修饰
    lateinit var webChromeClient: FragmentChromeClient

    //管道响应
    lateinit var webViewClient: HistoryWebViewClient

    val viewModel by lazyViewModel { ECWebViewModel::class.java }
    /**
     * Each lookup can yield null; the calls below use safe calls or fall back to a default
     * implementation when a provider is absent.
     */
    private val webFragmentProvider =
        ServiceLocator.findService(IECWebFragmentServiceProvider::class.java)
    val apiProvider =
        ServiceLocator.findService(IECApiServiceProvider::class.java)
    private val authorityProvider =
        ServiceLocator.findService(IECAuthorityServiceProvider::class.java)
    val moreToolsProvider =
        ServiceLocator.findService(IECMoreToolsServiceProvider::class.java)
    private val multiStateProvider =
        ServiceLocator.findService(IECMultiStateServiceProvider::class.java)

    var pageUrl: String? = null

    val localUrlPattern = "h5://(.*?)\\.local.*".toRegex()
    private val localSchemePattern =
        "h5://(.*)\\.local".toRegex()

    /**
     * Lets the first URL load be skipped when a reused floating-card WebView already shows that
     * URL; it is cleared the first time such a match is seen in initData or onUrlChanged.
     */
    var firstLoad = true

    override fun createPageConfig(): FragmentSettingsBean {
        return FragmentSettingsBean(
            captureSE = true,
            supportPrimaryWhite = activity is ECWebActivity
        )
    }

    // 基准库api
    var appletController: AppletToolbarController? = null
        /**
         * Built in initBridge; until then it is null and every event sent through it below is
         * skipped.
         */
        private set

    val webBridge: AppletToolbarController?
        get() = appletController

    /**
     * Every result passed to onActivityResult is posted here, so observers receive it later on the
     * main thread rather than inside the callback.
     */
    val activityResultLiveData = MutableLiveData<ActivityResultEventBean>()


    override fun onPause() {
        // The page is told about the pause before the base class pauses the fragment.
        appletController?.callEvent("OnPagePause")
        super.onPause()
    }

    data class ActivityResultEventBean(val requestCode: Int, val resultCode: Int, val data: Intent?)

    ////UI部分

    lateinit var multiStateErrorLayout: TitleListener
    /**
     * Both multi-state layouts are assigned in initLoadingAndErrorLayouts, which initView calls;
     * initData and the observers read them, so they throw if used before initView has run.
     */
    lateinit var multiStateLoadingLayout: PopupActionListener
    lateinit var wvContainer: ECWebView

    val webView: ECWebView
        get() = wvContainer

    var progressBar: ProgressBar? = null


    override fun parseArguments() {
        appId = arguments?.getString("appId")
        // Removes the first U+FEFF character, if any, so it does not end up in the URL or in a
        // derived appId.
        pageUrl = arguments?.getString("pageUrl")?.replaceFirst("\ufeff", "")
        assetPath = arguments?.getString("assetPath")
        // 本地文件页面从路径中取出appId
        if (appId.isNullOrEmpty()) {
            if (pageUrl?.startsWith("file://") == true) {
                if (pageUrl?.endsWith(".html?") == false) {
                    // If the URL does not contain appsDir, substringAfter returns the whole URL
                    // and substringBefore("/") then yields "file:", which is reset to null further
                    // down.
                    appId = pageUrl?.substringAfter(StoragePaths.instance.appsDir)?.substringBefore("/")
                }
            }
        }
        if (appId.isNullOrEmpty() && !pageUrl.isNullOrEmpty()) {
            val uri = Uri.parse(pageUrl)
            // An h5 host drops only its last dotted part: "demo.local" gives "demo" and "a.b.c"
            // gives "a.b".
            if (uri.scheme == "h5" && !uri.host.isNullOrEmpty()) {
                appId = uri.host!!.substringBeforeLast(".")
            }
        }
        if (appId == "file:") {
            appId = null
        }
        // The base class is called last so it sees the derived appId and pageUrl.
        super.parseArguments()
    }

    override fun initView() {
        // A floating card for the same appId hands over its live WebView, keeping the page's
        // state; if the card has none, or no card exists, a WebView is taken from the pool.
        wvContainer = if (!appId.isNullOrEmpty() && FloatingPanelManager.appCards[appId] != null) {
            FloatingPanelManager.appCards[appId]!!.webView ?: WebViewPool.obtain(requireContext())
        } else WebViewPool.obtain(requireContext())
        wvContainer.setLifecycleOwner(this)
        binding.webContainer.addView(
            wvContainer, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        webFragmentProvider?.provideWebViewCustomSettings(wvContainer.settings)
        // Pull-to-refresh reruns initData and reports SUCCESS at once, without waiting for the new
        // load to finish.
        rootBinding.refreshLayout.setOnRefreshListener {
            initData()
            viewModel.refreshState.value = RefreshState.SUCCESS
        }
        initLoadingAndErrorLayouts()
        //初始化WebView管道
        webChromeClient =
            webFragmentProvider?.provideWebChromeClient(WeakReference(this))
                ?: FragmentChromeClient(WeakReference(this))
        wvContainer.webChromeClient = webChromeClient
        webViewClient = webFragmentProvider?.provideWebViewClient(WeakReference(this))
            ?: HistoryWebViewClient(WeakReference(this))
        wvContainer.webViewClient = webViewClient

        //原生导航栏配置
        if (arguments?.getBoolean("hideNbMore") != true) {
            //webview导航栏
            if (!AppBootstrap.isMainOrAliveProcess()) {
                //1.解析h5跳转多应用跳转参数
                pageUrl?.let {
                    // 检查URL是否包含指定的代码
                    if (it.contains("showh5detailfromappkey")) {
                        val pageUrl = Regex("showh5detailfromappkey=").split(it, 0).toTypedArray()
                        var params: String
                        params = if (pageUrl[1].contains("&")) {
                            Regex("&").split(pageUrl[1], 0).toTypedArray()[0]
                        } else {
                            pageUrl[1]
                        }
                        viewModel.getH5Details(params)
                    }
                }
                //2.添加webview工具栏
                toolbarHelper.addLeftView(
                    ECPrimeAuxiliaryView(requireContext(), false, true, true).apply {
                        setOnLeftListener { webBack() }
                    },
                    R.id.toolbar_left_a
                )
                //3.添加更多菜单按钮
                toolbarHelper.addStartView(
                    ECPrimeAuxiliaryView(requireContext(), false, false, true).apply {
                        ivMain.setImageResource(R.drawable.ec_ic_h5_more_dark)
                        setOnLeftListener {
                            // The provider can take over the button; the built-in menu opens
                            // whenever it does not return true, including when no provider exists.
                            if (moreToolsProvider?.interceptH5ShowMoreTools(
                                    this@ECWebFragment,
                                    ECWebFragmentRefresh(this@ECWebFragment)
                                ) != true
                            ) {
                                showH5MoreMenu()
                            }
                        }
                    },
                    R.id.toolbar_right_a
                )
                //4.初始化h5工具栏方法
                moreToolsProvider?.onH5InitMoreTools(this)
            } else {
                //多应用主进程
                if (pageUrl?.contains("istab") == false) {
                    // In the main process the only button is one that finishes the activity, and
                    // tab pages (URL containing "istab") do not get it.
                    toolbarHelper.addStartView(
                        ECPrimeAuxiliaryView(requireContext(), false, false, false).apply {
                            setOnRightListener {
                                activity?.finish()
                            }
                        },
                        R.id.toolbar_right_a
                    )
                }
            }
        }
        // The bridge is set up after the clients and toolbar, so appletController exists for the
        // lifecycle observer and for later events.
        initBridge()
        // 初始化生命周期
        webFragmentProvider?.provideLifecycleEventObserver(this)?.let { observer ->
            // addObserver brings the observer up to the current state, including ON_CREATE.
            lifecycle.addObserver(observer)
        }
    }

    override fun initToolbar() {
        rootBinding.toolbar.addView(contentBinding.root)
        // The toolbarHelper that initView and initData use to add buttons and titles is created
        // here.
        toolbarHelper = ToolbarController(contentBinding, pageConfig)
    }

    override fun setupListeners() {
        viewModel.run {
            // Each new URL from the view model goes through onUrlChanged, which applies per-page
            // window settings before loading.
            urlLiveData.observe(this@ECWebFragment) { newUrl ->
                //切换新页面
                onUrlChanged(newUrl)
            }
        }
        appletController?.initApis()
    }


    override fun initData() {
        // The URL config is parsed first, so the title and pageStyle checks later in this method
        // can see viewModel.urlConfig.
        viewModel.parseUrlConfig(pageUrl, arguments) {
            WindowConfigHelper.applyUrlConfig(this@ECWebFragment, it)
        }
        if (assetPath.isNullOrEmpty() && pageUrl?.let { localUrlPattern.matches(it) } == true) {
            // 尝试加载本地代码
            val matchResult = localSchemePattern.find(pageUrl!!)
            val result = matchResult?.groupValues
            // A null match means the search found nothing; only a warning is logged and assetPath
            // stays empty.
            if (result.isNullOrEmpty()) {
                Logger.logWarnWithTag("EC") { "with local but empty group values >> $pageUrl" }
            } else {
                assetPath =
                    "inner_ecode/" + result[0].replace("h5://", "").replace(".local", "")
            }
        }
        wvContainer.setIsLoadingLocal(!assetPath.isNullOrEmpty())
        // With neither an appId nor a URL there is nothing to load: the page shows the empty state
        // over a blank document and the rest of the setup is skipped.
        if (appId.isNullOrEmpty() && (pageUrl.isNullOrEmpty())) {
            Logger.logErrorWithTag("EC") { "empty appId & url" }
            viewModel.pageState.value = PageState.EMPTY
            wvContainer.loadUrl("about:blank")
            return
        }
        // Every path calls loadApplet except one: a URL without an appId whose scheme is not h5
        // with a host is loaded directly in the WebView.
        if (pageUrl.isNullOrEmpty()) {
            // 尝试加载正式代码
            viewModel.loadApplet(appId, pageUrl, assetPath)
        } else {
            val result = Uri.parse(pageUrl)
            if (appId.isNullOrEmpty()) {
                if (result.scheme == "h5" && !result.host.isNullOrEmpty()) {
                    // 尝试加载正式代码
                    viewModel.loadApplet(appId, pageUrl, assetPath)
                } else {
                    // If a reused floating-card WebView already shows this URL, it is not
                    // reloaded; the early return also skips the title and style steps below.
                    if (firstLoad && FloatingPanelManager.appCards[appId] != null && pageUrl == wvContainer.url) {
                        firstLoad = false
                        return
                    }
                    loadUrl(pageUrl)
                    val style = arguments?.get("pageStyle")?.toString()
                    // A pageStyle argument of "1" switches the navigation bar to the "backsingle"
                    // style for directly loaded URLs.
                    if (style == "1") {
                        WindowConfigHelper.applyWindowConfig(
                            this@ECWebFragment,
                            ECConfigBean.WindowBean(
                                navigationStyle = "backsingle"
                            )
                        )
                    }
                    viewModel.pageState.value = PageState.CONTENT
                }
            } else {
                // 尝试加载正式代码
                viewModel.loadApplet(appId, pageUrl, assetPath)
            }
        }
        val hideTitle = arguments?.getString("name")
        // The "name" argument titles the loading layout and becomes the toolbar title only when
        // the URL config has no title of its own.
        if (!hideTitle.isNullOrEmpty()) {
            multiStateLoadingLayout.setTitle(hideTitle)
            if (viewModel.urlConfig?.title.isNullOrEmpty()) {
                toolbarHelper.setTitle(hideTitle)
            }
        }
        // The pageStyle argument applies only when the URL config has none; String and Number
        // values are both accepted, so an Int 1 is applied as "1".
        if (viewModel.urlConfig?.pageStyle.isNullOrEmpty()) {
            val style = arguments?.get("pageStyle")
            if (style != null) {
                if (style is String) {
                    WindowConfigHelper.applyPageStyle(this, style)
                } else if (style is Number) {
                    WindowConfigHelper.applyPageStyle(this, style.toString())
                }
            }
        }
        // Pages without an appId get a back button unless hideNbBack is true.
        if (appId.isNullOrEmpty() && arguments?.getBoolean("hideNbBack") != true) {
            toolbarHelper.addLeftView(
                ECPrimeAuxiliaryView(requireContext(), false, true, true).apply {
                    setOnLeftListener {
                        webBack()
                    }
                }, R.id.toolbar_left_a
            )
        }
    }

    override fun initObservers() {
        viewModel.run {
            // The observers are attached with the fragment as owner, so they stop when it is
            // destroyed.
            pageState.observe(this@ECWebFragment) {
                onLoadingStateChanged(it)
            }
            errorLive.observe(this@ECWebFragment) {
                onLoadError(it)
            }
            appletDetailLiveData.observe(this@ECWebFragment) {
                onAppletDetailChanged(it)
            }
            configLiveData.observe(this@ECWebFragment){
                onWindowConfigChanged(it)
            }
            progressLiveData.observe(this@ECWebFragment) {
                onProgressChanged(it)
            }
        }
    }


    ////h5桥方法部分

    lateinit var wrapperPackage: ApiRegistry

    /**
     * Throws if read before initBridge has run; wrapperPackageOrNull exists for callers that may
     * run earlier.
     */
    val wrapper: ApiRegistry
        get() = wrapperPackage

    fun wrapperPackageOrNull(): ApiRegistry? =
        if (this::wrapperPackage.isInitialized) wrapperPackage else null

    open fun initBridge() {
        // The controller is created before the registry so it can be bound to it once all API
        // groups are registered.
        appletController = AppletToolbarController(this)
        wrapperPackage = ApiRegistry(this).apply {
            registerWrappers(
                hashSetOf(
                    "event",
                    "device",
                    "io",
                    "miniH5",
                    "navigator",
                    "page",
                    "runtime",
                    "storage",
                    "ui",
                    "util",
                    "stream",
                    "audio"
                ).apply {
                    // The provider can add extra API group names for this appId; because the set
                    // is a HashSet, a name already listed is kept only once.
                    apiProvider?.provideExtraApiConfigs(
                        appId, this@ECWebFragment
                    )?.forEach {
                        add(it)
                    }
                }
            )
        }
        // The registry is bound to the controller first and then installed as the WebView's JS
        // bridge.
        appletController?.bindWrapper(wrapperPackage)
        wvContainer.setJsBridge(wrapperPackage)
    }

    open fun loadUrl(url: String?) {
        // Outside an ECWebActivity each non-empty URL restarts the load timeout from its full
        // length; cancel followed by start discards any countdown still running.
        if (activity !is ECWebActivity && !url.isNullOrEmpty()) {
            countDownTimer.cancel()
            countDownTimer.start()
        }
        wvContainer.loadUrl(url)
    }

    /**
     * @param which nb.back event which
     */
    fun webBack(which: Boolean = false, level: Int = 1, toRoot: Boolean = false, resultData: String? = null) {
        // A toRoot call never asks the page; otherwise the page sees OnClickNbBack with "which"
        // set to "0" for true and "1" for false.
        val consumed = if (toRoot) {
            false
        } else {
            appletController?.callEvent("OnClickNbBack", JsonObject().apply {
                addProperty("which", if (which) "0" else "1")
            })
        }
        // Only an explicit true stops here; null, which is the result when there is no controller,
        // falls through to native back handling.
        if (consumed == true) return
        val history = wvContainer.copyBackForwardList()
        var index = history.currentIndex
        // Trailing about:blank entries are skipped and one visited URL is dropped for each; with
        // history [A, B, about:blank] at index 2 the loop stops at 1 and goBackOrForward(1 - 1 - 2
        // = -2) lands on A.
        while (index > 0 && "about:blank" == history.getItemAtIndex(index).url) {
            index--
            webViewClient.visitedUrls.removeLastOrNull()
        }
        if (index > 0) {
            wvContainer.goBackOrForward(index - 1 - history.currentIndex)
            webViewClient.visitedUrls.removeLastOrNull()
            // Each further level repeats one history step, until the history is used up and the
            // page stack is popped instead.
            if (level > 1) {
                webBack(which, level - 1)
            }
        } else {
            //无栈，直接走activity
            if (activity is ECWebActivity) {
                (activity as ECWebActivity).popFragments(
                    level,
                    resultData?.let { JsonObject().apply { addProperty("resultData", it) } })
            } else {
                val intent = Intent().apply {
                    putExtra("resultData", resultData)
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    /**
     * 关闭页面：在 ECWebActivity 中出栈 [stepCount] 个页面，否则结束当前 Activity；resultData 回传给上一页面
     */
    fun popPage(stepCount: Int = 1, removeFromViewHierarchy: Boolean = true, resultData: String? = null) {
        // Unlike webBack, this pops pages directly without asking the page or walking the WebView
        // history.
        if (activity is ECWebActivity) {
            (activity as ECWebActivity).popFragments(
                stepCount,
                resultData?.let { JsonObject().apply { addProperty("resultData", it) } })
        } else {
            activity?.setResult(Activity.RESULT_OK, Intent().apply { putExtra("resultData", resultData) })
            activity?.finish()
        }
    }

    open fun handleBackPress(): Boolean {
        // Always returns true, so the system back press is always consumed here: the page gets
        // OnClickBack first, and only if it does not handle it does webBack run.
        if (appletController?.callEvent("OnClickBack") == true) {
            return true
        } else webBack()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The controller sees the result before it is posted to activityResultLiveData.
        appletController?.onActivityResult(requestCode, resultCode, data)
        activityResultLiveData.postValue(ActivityResultEventBean(requestCode, resultCode, data))
    }

    //生命周期部分
    private val remindMap = WeakHashMap<RemindState, RemindBean>()
    private val stopRemindNames = HashSet<String>()
    private val contentRemindNames = HashSet<String>()

    var toolbarSearchView: ECToolbarSearchView? = null
    /**
     * Created on first use, which happens in loadUrl or in onDestroy.
     */
    val countDownTimer: CountDownTimer by lazy { LoadTimeoutTimer(this) }
    override fun onDestroy() {
        // Teardown order: stop the timeout, stop audio, recording and location, hide every
        // reminder, tell the page OnPageDestroy, then detach and hand back the WebView.
        countDownTimer.cancel()
        //回收webview
        appletController?.audioApi?.stopPlay(this@ECWebFragment, null, null)
        appletController?.audioApi?.stopRecord(this@ECWebFragment, null, null)
        appletController?.runtimeApi?.stopLocationUpdate(this@ECWebFragment, null, null)
        // Hiding each reminder also removes its names from the two sets and hides its view.
        updateRemindState(RemindState.STATE_PLAY, false)
        updateRemindState(RemindState.STATE_RECORD, false)
        updateRemindState(RemindState.STATE_LOCATION, false)
        remindMap.forEach {
            it.value?.remindAnim?.cancel()
        }
        contentRemindNames.clear()
        stopRemindNames.clear()
        remindMap.clear()
        appletController?.callEvent("OnPageDestroy")
        wvContainer.clearReferences()
        WebViewPool.recycle(wvContainer)

        // When a floating card exists for this appId, its old WebView goes to the pool, the card
        // is pointed at this fragment's WebView, and its extras become the arguments bundle with
        // name and icon taken from the loaded detail or else from the arguments.
        if (!appId.isNullOrEmpty() && FloatingPanelManager.appCards[appId] != null) {
            WebViewPool.recycle(FloatingPanelManager.appCards[appId]?.webView)
            FloatingPanelManager.appCards[appId]?.webView = wvContainer
            FloatingPanelManager.appCards[appId]?.extras = arguments?.apply {
                putString(
                    "name",
                    viewModel.appletDetailLiveData.value?.name ?: arguments?.getString("name")
                )
                putString(
                    "icon",
                    viewModel.appletDetailLiveData.value?.icon ?: arguments?.getString("icon")
                )
            }
        }
        webChromeClient.cancelAnimations()
        wrapperPackage.clear()
        toolbarSearchView?.release()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is told its view exists; if the controller has not been built yet, the event is
        // skipped.
        appletController?.callEvent("OnPageCreated")
    }


    override fun onResume() {
        // The WebView may not be assigned yet, so the layout request is guarded by isInitialized.
        if (this::wvContainer.isInitialized) {
            wvContainer.requestLayout()
        }
        if (activity is ECWebActivity) {
            // Inside an ECWebActivity only the fragment tagged with the current fragment number
            // sends a resume event; others, and fragments not in the fragment manager, just
            // resume.
            if (activity?.supportFragmentManager?.findFragmentByTag((activity as ECWebActivity).currentFragmentNum.toString()) != this) {
                super.onResume()
                return
            }
        }
        if (activity == null) {
            super.onResume()
            return
        }
        if (activity?.supportFragmentManager?.fragments?.contains(this) != true) {
            super.onResume()
            return
        }
        // The main or alive process sends OnMiniPageResume and other processes send OnPageResume;
        // super.onResume is called on every path.
        if (AppBootstrap.isMainOrAliveProcess()) {
            appletController?.callEvent("OnMiniPageResume")
        } else appletController?.callEvent("OnPageResume")
        super.onResume()
    }

    fun initLoadingAndErrorLayouts() {
        // A provider's custom layout is used only when it returns true for this URL, and a null
        // custom layout falls back to the built-in one.
        multiStateLoadingLayout = if (multiStateProvider?.enableCustomLoadingLayout(pageUrl) != true) {
            ECLoadingLayout(requireContext())
        } else multiStateProvider.provideCustomLoadingLayout(requireContext())
            ?: ECLoadingLayout(requireContext())
        val errorLayout: TitleListener = if (multiStateProvider?.enableCustomErrorLayout(pageUrl) != true) {
            ECErrorLayout(
                requireContext()
            ).apply {
                ivIcon.setImageResource(R.drawable.ec_logo_grey)
            }
        } else multiStateProvider.provideCustomErrorLayout(requireContext()) ?: ECErrorLayout(
            requireContext()
        ).apply {
            ivIcon.setImageResource(R.drawable.ec_logo_grey)
        }
        // Retry resets the progress to 0 and reruns the whole of initData.
        errorLayout.setOnConfirm {
            viewModel.progressLiveData.value = 0f
            initData()
        }
        multiStateErrorLayout = errorLayout
        // Layouts that are not Views are still used for text and progress, but they are not
        // registered as the multi-state view's error or loading screens.
        if (multiStateErrorLayout is View) {
            (multiStateErrorLayout as View).layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            rootBinding.multiStateView.setStateView(
                PageState.UNKNOWN_ERROR,
                multiStateErrorLayout as View
            )
        }
        if (multiStateLoadingLayout is View) {
            (multiStateLoadingLayout as View).layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            rootBinding.multiStateView.setStateView(
                PageState.LOADING,
                multiStateLoadingLayout as View
            )
        }
    }

    open fun showMoreMenu() {
        val extraItems = ArrayList<ActionItem>()
        val baseItems = arrayListOf(
            ActionItem(
                getString(R.string.ec_settings), R.drawable.ec_ic_settings_dark
            ) {
                // Settings opens SettingAppletFragment with this page's title as appId; outside an
                // ECWebActivity the item does nothing.
                if (activity is ECWebActivity) {
                    //启动默认设置页面
                    val webActivity = activity as ECWebActivity
                    val bundle = Bundle().apply {
                        putString("appId", getTitle())
                    }
                    webActivity.pushFragment(fragment = SettingAppletFragment.newInstance(bundle))
                }
            }, ActionItem(getString(R.string.ec_reenter), R.drawable.ec_ic_reenter_dark) {
                initData()
            }
        )
        if (!appId.isNullOrEmpty()) {
            // Requests the latest details, which the check-update item compares with the loaded
            // detail by version.
            viewModel.getAppletDetails(appId!!)
            baseItems.add(
                ActionItem(
                    getString(R.string.ec_restart), R.drawable.ec_ic_restart_dark
                ) {
                    // Inside an ECWebActivity, unless the tag is "1", the page restarts by popping
                    // itself and pushing its own arguments again; otherwise the activity finishes
                    // and an ECWebActivity host is reopened through WebOpenRequest.
                    if (activity is ECWebActivity && this.tag != "1") {
                        //尝试重启
                        val webActivity = activity as ECWebActivity
                        webActivity.popFragments()
                        webActivity.pushFragment(this.arguments)
                    } else {
                        activity?.finish()
                        if (activity is ECWebActivity) {
                            WebOpenRequest(this).apply {
                                setAppId(this@ECWebFragment.appId)
                                setPageUrl(this@ECWebFragment.pageUrl)
                            }.open()
                        }
                    }
                })
            baseItems.add(
                ActionItem(getString(R.string.ec_check_update), R.drawable.ec_ic_update_dark) {
                    //版本一致则提示已是最新版本，否则弹窗确认更新
                    if (viewModel.appletDetailsLiveData.value?.version == viewModel.appletDetailLiveData.value?.version) {
                        ToastHelper.showMessage("已是最新版本")
                    } else {
                        //show dialog for update
                        CommonDialog(requireContext()).apply {
                            setTitle(application.getString(R.string.ec_check_update))
                            setMessage(application.getString(R.string.ec_check_update_content))
                            setPositiveButton(
                                application.getString(R.string.ec_cancel)
                            ) { dialog -> }
                            setNeutralButton(
                                application.getString(R.string.ec_confirm)
                            ) { dialog ->
                                dialog.dismiss()
                                initData()
                            }
                            show()
                        }
                    }
                }
            )
        }
        // The provider can fill extraItems before the dialog is built; without a provider that
        // group stays empty.
        moreToolsProvider?.onAppletItemEventCall(
            extraItems, this@ECWebFragment
        )
        DialogFactory.createMenuDialog(
            requireContext(),
            viewModel.appletDetailLiveData.value?.name,
            viewModel.appletDetailLiveData.value?.icon,
            extraItems,
            baseItems
        ) {
            openAppletDetail()
        }.apply {
            // Only reminders with an icon other than -1 and a non-empty text appear in the menu's
            // reminder list.
            setRemindList(remindMap.values.filter {
                it.remindIcon != -1 && it.remindDesc.isNotEmpty()
            }.map {
                Pair(it.remindIcon, it.remindDesc)
            }.toMutableList())
            show()
        }
    }

    open fun showH5MoreMenu() {
        val baseItems = arrayListOf(
            ActionItem(
                getString(R.string.ec_refresh), R.drawable.ec_ic_reenter_dark
            ) {
                // Refresh reloads the WebView in place without rerunning initData.
                wvContainer.reload()
            }, ActionItem(getString(R.string.ec_copy_link), R.drawable.ec_ic_copy_link_dark) {
                AppUtils.copyToClipboard(context, pageUrl)
                ToastHelper.showStatusMessage("已复制", 1)
            }
        )
        // The provider may add items to the base list before the dialog is shown.
        moreToolsProvider?.onH5ItemEventCall(
            baseItems, this@ECWebFragment
        )
        DialogFactory.createH5MenuDialog(
            requireContext(),
            viewModel.h5DetailsLiveData.value?.name,
            viewModel.h5DetailsLiveData.value?.icon,
            pageUrl,
            baseItems
        ) {
            openH5Detail()
        }.apply {
            setRemindList(remindMap.values.filter {
                it.remindIcon != -1 && it.remindDesc.isNotEmpty()
            }.map {
                Pair(it.remindIcon, it.remindDesc)
            }.toMutableList())
            show()
        }
    }

    private fun showConfirmDialog(msg: String, content: (() -> Unit)?) {
        CommonDialog(requireContext()).apply {
            setMessage(msg)
            // The positive button is cancel, and the neutral button runs content and then
            // dismisses the dialog.
            setPositiveButton(application.getString(R.string.ec_cancel)) { dialog ->
                dialog.dismiss()
            }
            setNeutralButton(
                application.getString(R.string.ec_confirm)
            ) { dialog ->
                content?.invoke()
                dialog.dismiss()
            }
            show()
        }
    }

    open fun switchFloating() {
        // Only applets with an appId can be floated.
        if (appId.isNullOrEmpty()) {
            return
        }
        appletController?.audioApi?.stopPlay(this, null, null)
        appletController?.audioApi?.stopRecord(this, null, null)
        appletController?.runtimeApi?.stopLocationUpdate(this, null, null)
        // Computed before the toggle below: true when other cards exist and none is stored under
        // this page's title.
        FloatingPanelManager.visibleEvent.value =
            FloatingPanelManager.appCards.isNotEmpty() && FloatingPanelManager.appCards[getTitle()] == null
        // Acts as a toggle: an existing card is removed and persisted, otherwise a new AppCard is
        // built on the IO dispatcher, stored under appId and persisted.
        if (FloatingPanelManager.appCards.containsKey(appId)) {
            FloatingPanelManager.appCards.remove(appId)
            FloatingPanelManager.persist()
        } else {
            lifecycleScope.launch {
                // Any failure building the card is swallowed by the empty catch, so no card is
                // stored and nothing is persisted.
                flow {
                    emit(AppCard(this@ECWebFragment))
                }.flowOn(Dispatchers.IO)
                    .catch { }
                    .collect { card ->
                        appId?.let { FloatingPanelManager.appCards[it] = card }
                        FloatingPanelManager.persist()
                    }
            }
        }
    }

    fun updateRemindState(remindState: RemindState, isShow: Boolean) {
        var name = ""
        var stopAction: (() -> Unit)? = null
        val remindIcon: Int
        var desc = ""
        // Offset 3 is kept only for location; play uses 1 and record 2, and the unknown-state
        // branch also uses 1.
        var bottomOffset = 3
        when (remindState) {
            RemindState.STATE_PLAY -> {
                name = application.getString(R.string.ec_play)
                desc = application.getString(R.string.ec_close_playing_desc)
                remindIcon = R.drawable.ec_ic_play_dark
                stopAction = {
                    appletController?.audioApi?.stopPlay(this@ECWebFragment, null, null)
                }
                bottomOffset = 1
            }

            RemindState.STATE_RECORD -> {
                name = application.getString(R.string.ec_record)
                desc = application.getString(R.string.ec_close_recording_desc)
                remindIcon = R.drawable.ec_ic_record_dark
                stopAction = {
                    appletController?.audioApi?.stopRecord(this@ECWebFragment, null, null)
                }
                bottomOffset = 2
            }

            RemindState.STATE_LOCATION -> {
                name = application.getString(R.string.ec_locate)
                desc = application.getString(R.string.ec_close_locating_desc)
                remindIcon = R.drawable.ec_ic_location_dark
                stopAction = {
                    appletController?.runtimeApi?.stopLocationUpdate(this@ECWebFragment, null, null)
                }
            }

            else -> {
                name = ""
                bottomOffset = 1
                remindIcon = -1
            }
        }
        // In the main or alive process the more button flickers with the reminder icon.
        if (AppBootstrap.isMainOrAliveProcess()) {
            (contentBinding.root.findViewById<View>(R.id.toolbar_right_a)).let {
                if (it is ECPrimeAuxiliaryView) it.flick(this, isShow, remindIcon)
            }
        }

        // Descriptions and names are kept in sets, so showing the same reminder twice stores it
        // once and hiding removes it entirely.
        if (isShow) {
            stopRemindNames.add(desc)
        } else stopRemindNames.remove(desc)
        if (isShow) {
            contentRemindNames.add(name)
        } else contentRemindNames.remove(name)
        // Two displays exist: the main or alive process shows one floating icon per state at the
        // right edge, and other processes share a single text banner listing every active
        // reminder.
        if (AppBootstrap.isMainOrAliveProcess()) {
            if (!isShow) {
                remindMap[remindState]?.remindAnim?.cancel()
                remindMap[remindState]?.remindView?.visibility = View.GONE
            } else {
                // An existing entry for this state is reused, with its animation restarted and its
                // view shown again.
                if (remindMap.containsKey(remindState) && remindMap[remindState] != null) {
                    // 从映射中取出对应的提醒对象并执行操作
                    remindMap[remindState]?.remindAnim?.start()
                    remindMap[remindState]?.remindView?.visibility = View.VISIBLE
                } else {
                    val iconView = ECFloatingPanel(requireContext()).apply {
                        usingSelfLocation = true
                        selfX = application.resources.displayMetrics.widthPixels
                            .toFloat() - DensityUtil.dp2px(32f)
                        // Icons stack by offset below two thirds of the screen; with a 1920 px
                        // height and 32 dp = 96 px, play sits at 1376, record at 1472 and location
                        // at 1568.
                        selfY =
                            application.resources.displayMetrics.heightPixels * 2 / 3.0f + DensityUtil.dp2px(
                                32f
                            ).toFloat() * bottomOffset
                        onFloatingClickListener = {
                            showConfirmDialog(
                                application.getString(R.string.ec_close_prefix) + desc + application
                                    .getString(R.string.ec_close_suffix), stopAction
                            )
                        }
                    }
                    ViewSnapshotter.snapshot(remindIcon)?.let {
                        iconView.iconList = arrayListOf(it)
                    }
                    rootBinding.root.addView(iconView)
                    // The alpha pulses from 0.2 to 1.0 and back, one second each way, until it is
                    // cancelled on hide or in onDestroy.
                    val iconViewAnim =
                        ObjectAnimator.ofFloat(iconView, "alpha", 0.2f, 1.0f)
                            .apply {
                                repeatCount = ObjectAnimator.INFINITE
                                repeatMode = ObjectAnimator.REVERSE
                                duration = 1000L
                                start()
                            }
                    remindMap[remindState] = RemindBean(
                        iconView, iconViewAnim, remindIcon, name
                    )
                }
            }
        } else {
            // The banner is found by its id or created once and added to the page, so every state
            // shares the same view.
            val textView = binding.root.findViewById<TextView?>(R.id.ec_remind_view) ?: TextView(
                requireContext()
            ).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(
                    ContextCompat.getColor(
                        application,
                        R.color.ec_primary_blue
                    )
                )
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(0, DensityUtil.dp2px(5f), 0, DensityUtil.dp2px(5f))
                id = R.id.ec_remind_view
                binding.root.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // With descriptions A and B the tip reads prefix + "A/B" + suffix; only the last "/"
            // is cut, and the order follows the HashSet.
            val msgs = StringBuilder(application.getString(R.string.ec_close_prefix))
            stopRemindNames.forEach { name ->
                msgs.append(name + "/")
            }
            val tip = if (msgs.isEmpty()) "" else msgs.toString()
                .substringBeforeLast("/") + application.getString(
                R.string.ec_close_suffix
            )
            msgs.clear()
            contentRemindNames.forEach { desc: String ->
                msgs.append("$desc/")
            }
            // The banner text joins the active names in the same way and ends with the "ing"
            // string.
            textView.text = msgs.toString()
                .substringBeforeLast("/") + application.getString(
                R.string.ec_ing
            )
            // The banner's confirm action stops all three features and hides each reminder,
            // whichever state called this method.
            stopAction = {
                appletController?.audioApi?.stopPlay(this@ECWebFragment, null, null)
                appletController?.audioApi?.stopRecord(this@ECWebFragment, null, null)
                appletController?.runtimeApi?.stopLocationUpdate(this@ECWebFragment, null, null)
                updateRemindState(RemindState.STATE_PLAY, false)
                updateRemindState(RemindState.STATE_RECORD, false)
                updateRemindState(RemindState.STATE_LOCATION, false)
            }
            textView.setOnClickListener {
                showConfirmDialog(tip, stopAction)
            }
            // The banner hides only when no reminder names remain, even if this call hid just one
            // of them.
            if (contentRemindNames.isEmpty()) {
                remindMap[remindState]?.remindAnim?.cancel()
                textView.visibility = View.GONE
                remindMap[remindState]?.remindView?.visibility = View.GONE
            } else {
                if (remindMap.containsKey(remindState) && remindMap[remindState] != null) {
                    // 从映射中取出对应的提醒对象并执行操作
                    remindMap[remindState]?.remindAnim?.start()
                    remindMap[remindState]?.remindView?.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.VISIBLE
                    val iconViewAnim =
                        ObjectAnimator.ofFloat(textView, "alpha", 0.2f, 1.0f)
                            .apply {
                                repeatCount = ObjectAnimator.INFINITE
                                repeatMode = ObjectAnimator.REVERSE
                                duration = 1000L
                                start()
                            }
                    remindMap[remindState] = RemindBean(
                        textView, iconViewAnim, remindIcon, name
                    )
                }
            }
        }
    }

    ////ab组件部分

    private fun openAppletDetail() {
        // Opens only for an applet with an appId and loaded details inside an ECWebActivity; the
        // details go over as JSON, which AboutAppletFragment decodes.
        if (!appId.isNullOrEmpty() && viewModel.appletDetailLiveData.value != null && activity is ECWebActivity) {
            val webActivity = activity as ECWebActivity
            val bundle = Bundle().apply {
                putString("detail", Gson().toJson(viewModel.appletDetailLiveData.value))
            }
            webActivity.pushFragment(fragment = AboutAppletFragment.newInstance(bundle))
        }
    }

    private fun openH5Detail() {
        // Same as openAppletDetail but with the H5 details; an appId is still required.
        if (!appId.isNullOrEmpty() && viewModel.h5DetailsLiveData.value != null && activity is ECWebActivity) {
            val webActivity = activity as ECWebActivity
            val bundle = Bundle().apply {
                putString(
                    "detail",
                    Gson().toJson(viewModel.h5DetailsLiveData.value)
                )
            }
            webActivity.pushFragment(fragment = AboutAppletFragment.newInstance(bundle))
        }
    }

    ///响应数据变化部分

    private fun onWindowConfigChanged(bean: ECConfigBean) {
        WindowConfigHelper.applyWindowConfig(this@ECWebFragment,
            bean.window)
    }

    private fun onProgressChanged(it: Float) {
        // Progress is forwarded only while the page is in the LOADING state.
        if (viewModel.pageState.value == PageState.LOADING) {
            multiStateLoadingLayout.setProgress(it)
        }
    }

    private fun onLoadingStateChanged(it: PageState) {
        // LOADING calls dismiss on the loading layout, and every other state calls reset.
        if (it == PageState.LOADING) multiStateLoadingLayout.dismiss()
        else multiStateLoadingLayout.reset()
    }

    private fun onLoadError(it: Exception) {
        multiStateErrorLayout.setText2(it.message)
    }

    private fun onAppletDetailChanged(it: ECAppletDetailEntity) {
        it.icon.let {
            // The icon string goes to setSubtitle and the name to setTitle, and an empty value
            // leaves the current text unchanged.
            if (!it.isNullOrEmpty()) {
                multiStateLoadingLayout.setSubtitle(it)
            }
        }
        it.name.let {
            if (!it.isNullOrEmpty()) {
                multiStateLoadingLayout.setTitle(it)
            }
        }
    }


    private fun onUrlChanged(newUrl: String) {
        val config = viewModel.configLiveData.value
        config?.pages?.forEach {
            // A page entry applies its window settings when newUrl ends with its path or contains
            // the path followed by "?"; path "pages/home" matches ".../pages/home" and
            // ".../pages/home?id=1".
            if (!it.path.isNullOrEmpty() && (newUrl.endsWith(it.path!!) || newUrl.contains("${it.path}?"))) {
                WindowConfigHelper.applyWindowConfig(this, it.window)
            }
        }
        // On the first load of a reused floating-card WebView that already shows newUrl, nothing
        // is reloaded.
        if (firstLoad && FloatingPanelManager.appCards[appId] != null) {
            if (newUrl == wvContainer.url) {
                firstLoad = false
                return
            }
        }
        // The state is set to CONTENT before the load starts, not when it finishes.
        viewModel.pageState.value = PageState.CONTENT
        loadUrl(newUrl)
    }

    // 辅助视图：点击后收起为悬浮卡片
    private val auxiliaryView by lazy {
        ECPrimeAuxiliaryView(requireContext()).apply {
            setOnLeftListener {
                switchFloatingCard()
            }
        }
    }

    // 渲染超时计时：15 秒后仍未完成则上报错误
    private val renderTimeoutTimer by lazy {
        object : CountDownTimer(15000L, 1000L) {
            override fun onFinish() {
                viewModel.pageState.value = PageState.UNKNOWN_ERROR
                viewModel.errorLive.value =
                    Exception(AppContext.application.getString(R.string.ec_error_applet_render_timeout))
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
    }

    /**
     * 将当前小程序收起为悬浮卡片，并结束当前页面。
     */
    fun switchFloatingCard() {
        // The icon bitmap is decoded from the detail's icon URL, or from the grey logo when there
        // is none; if decoding fails, the error is logged, nothing is collected, and the activity
        // stays open.
        lifecycleScope.launch {
            flow<Bitmap?> {
                val bitmap: Bitmap? = if (viewModel.appletDetailLiveData.value?.icon == null) {
                    BitmapFactory.decodeResource(resources, R.drawable.ec_logo_grey)
                } else {
                    DelegatorHub.getImageEngineDelegator()?.decodeBitmap(
                        AppContext.application,
                        viewModel.appletDetailLiveData.value?.icon!!
                    )
                }
                emit(bitmap)
            }.catch { throwable ->
                Timber.tag("EC_Error").e(LogFormatter.format(throwable.toString()))
            }.collect { bitmap ->
                FloatingPanelManager.appCards[appId!!] = AppCard(
                    appId!!,
                    bitmap,
                    arguments?.apply {
                        putString("name", viewModel.appletDetailLiveData.value?.name ?: arguments?.getString("name"))
                    },
                    ViewSnapshotter.captureView(binding.root)
                )
                FloatingPanelManager.refreshIcons()
                activity?.finish()
            }
        }
    }

    private inner class CloseDialogAction : Function1<CommonDialog, Unit> {
        override fun invoke(ecCommonDialog: CommonDialog) {
            ecCommonDialog.dismiss()
        }
    }

    private object DismissDialogAction : Function1<CommonDialog, Unit> {
        override fun invoke(ecCommonDialog: CommonDialog) {
            ecCommonDialog.dismiss()
        }
    }

    private class DialogConfirmAction(private val callback: (() -> Unit)?) : Function1<CommonDialog, Unit> {
        override fun invoke(ecCommonDialog: CommonDialog) {
            callback?.invoke()
            ecCommonDialog.dismiss()
        }
    }

    private inner class SaveAppletAction : Function1<CommonDialog, Unit> {
        override fun invoke(ecCommonDialog: CommonDialog) {
            viewModel.forceLoadApplet(appId!!, pageUrl)
            ecCommonDialog.dismiss()
        }
    }
}
