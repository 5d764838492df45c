/*
 * Runs the startup splash screen and routes the user onward once app initialization has finished.
 * onCreate decides whether a repeated launcher start should just close this screen. Otherwise
 * onPreCreate waits for the boot check, registers the LiveData observers and asks for privacy
 * consent. Only after consent and a passing environment check does it load providers, build the
 * view and start the view model's init request. The view model answers with a jump-action code,
 * and dispatchJumpAction maps it to a target page. A failed init shows an in-page status fragment
 * with a retry button, plus a connectivity receiver that retries when the network returns.
 */
package com.quaralia.valvirio.features.init

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.quaralia.app.R
import com.quaralia.app.widget.sendto.SendToActivity
import com.quaralia.appboot.AppBootHelper
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.receiver.FrmBroadcastReceiver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.AppApplication
import com.quaralia.valvirio.service.provider.IWplInitServiceProvider
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider
import com.quaralia.valvirio.service.provider.IWplPrivacyServiceProvider
import app.ui.binding2.InitActivityBinding
import app.fragment.MainStatusFragment
import app.util.OperationLogger
import app.sendto.SendToManager
import ui.page.settings.ActivitySettingsBean
import d.j.g.event.EventMessage
import app.common.AppContext
import app.common.ConfigStore
import app.common.util.ScreenUtils
import app.common2.ToastUtils2
import app.dialog.DialogUtils
import app.service2.ServiceLocator
import app.ec.dialog.LoadingDialog2
import app.timing.StartupTimer
import lib.platform.workplatform.init.support.WplInitViewModel
import app.valvirio.login.AuthResultRouter
import app.display.locale.PageNavigator
import app.navigation.PrivacyDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference
import kotlin.system.exitProcess
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 闪屏
 */
class WplInitActivity : BaseMvvmActivity(), FrmBroadcastReceiver.OnReceiveListener {
    /**
     * The factory inflates the layout itself and adds its root to the page control's content
     * layout instead of calling setContentView.
     */
    val binding: InitActivityBinding by ActivityViewBindingProperty({ activity: FragmentActivity ->
        val inflater = LayoutInflater.from(activity)
        val viewBinding = InitActivityBinding.inflate(inflater)
        getPageControl().contentLayout.addView(viewBinding.root)
        viewBinding
    })
    val viewModel by lazyViewModel { WplInitViewModel::class.java }
    /**
     * Held weakly and created only by the retry click in openMainStatus. A jump action dismisses
     * it, and onDestroy clears the reference.
     */
    var loadingDialog = WeakReference<LoadingDialog2?>(null)
    /**
     * Stays null until registerNetworkReceiver runs; that null check prevents a second
     * registration, and onDestroy unregisters only a non-null receiver.
     */
    var connectivityReceiver: FrmBroadcastReceiver? = null
    val pageJumpProvider = ServiceLocator.getService(IWplPageJumpServiceProvider::class.java)
    /**
     * Set in onCreate before super.onCreate and read in onPreCreate to skip the whole startup
     * flow.
     */
    var finishOnStart = false

    override fun initView() {
        // The button hides itself on the first tap, so skipWaiting is sent once; taps while it is
        // invisible are ignored.
        binding.btJump.setOnClickListener { v: View ->
            if (v.visibility == View.VISIBLE) {
                v.visibility = View.INVISIBLE
                viewModel.skipWaiting()
            }
        }
        binding.ivInitFullBg.setOnClickListener { openInitJumpUrl() }
        // Despite its name, w holds the screen height; h adds the status bar and navigation bar
        // heights to it.
        val w: Int = ScreenUtils.getScreenHeight(this)

        val nh: Int = ScreenUtils.getNavigationBarHeight(this)
        val sh: Int = ScreenUtils.getStatusBarHeight(this)
        val fixHeight: Int = ScreenUtils.getRealScreenHeight(windowManager)
        val h: Int = sh + w + nh
        val layoutParams: ViewGroup.LayoutParams = binding.ivInitFullBg.getLayoutParams()
        // A non-zero real height wins. Otherwise API levels above P (28) use the summed h and
        // older ones use w alone; e.g. sh=80, w=2000, nh=120 gives 2200 on API 29.
        if (fixHeight != 0) {
            layoutParams.height = fixHeight
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                layoutParams.height = h
            } else {
                layoutParams.height = w
            }
        }
        // The background URL depends on layoutMode, so tablets in portrait or landscape can get
        // their own image.
        loadBackgroundImage(binding.ivInitFullBg, viewModel.getBgImageUrl(layoutMode))
    }

    /**
     * 大屏设备：宽不大于高返回1，宽不小于高返回2，其余返回0
     */
    val layoutMode: Int
        get() {
            // Masking with 0xf keeps the screen-size bits, and 3 or more means large or xlarge. A
            // square screen returns 1 because the first test wins, so 2 means width greater than
            // height; e.g. 2560x1600 gives 2, and any phone-size screen gives 0.
            if ((resources.configuration.screenLayout and 0xf) >= 3) {
                if (ScreenUtils.getScreenWidth(this) <= ScreenUtils.getScreenHeight(this)) {
                    return 1
                }
                if (ScreenUtils.getScreenWidth(this) >= ScreenUtils.getScreenHeight(this)) {
                    return 2
                }
            }
            return 0
        }

    override fun getActivitySettings(): ActivitySettingsBean {
        return ActivitySettingsBean(false, false, false, false, 0, 0, 0, -1, -1)
    }

    override fun initObserver() {
        // The warning dialog cannot be cancelled, and its button closes this screen, so startup
        // stops there.
        viewModel.getWarnMessage().observe(this) { pleaseUpdateStr -> DialogUtils.showMessageWithCancelable(this@WplInitActivity, getString(R.string.warn), pleaseUpdateStr, false) { dialog, which -> finish() } }
        // Each countdown value shows the skip button and formats the remaining seconds into its
        // label.
        viewModel.getCountdown().observe(this) { userPageStaySeconds -> binding.btJump.visibility = View.VISIBLE
            binding.btJump.setText(String.format(getString(R.string.init_jump), userPageStaySeconds)) }
        // A jump action can arrive after a retry, so the retry's loading dialog is closed before
        // routing.
        viewModel.getJumpAction().observe(this) { jumpAction ->
            if (loadingDialog.get() != null) {
                loadingDialog.get()?.dismiss()
            }
            dispatchJumpAction(jumpAction)
        }
        // An empty error falls back to the generic data-error text.
        viewModel.getErrorMessage().observe(this) { error -> ToastUtils2.showShortToast(if (TextUtils.isEmpty(error)) getString(R.string.app_error_data) else error) }
    }

    /**
     * 根据初始化结果进行的跳转动作
     *
     * @param jumpAction 跳转动作
     */
    fun dispatchJumpAction(jumpAction: Int) {
        // result starts true, so an exception from the provider still lets the built-in routing
        // below run; only an explicit false return stops it.
        var result = true
        val initService: IWplInitServiceProvider = ServiceLocator.getService(IWplInitServiceProvider::class.java)
        try {
            StartupTimer.startTiming("主页跳转个性化流程开始")
            result = initService.handleRequestResult(this@WplInitActivity, jumpAction)
            StartupTimer.logTotal("主页跳转个性化流程结束$result")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!result) {
            return
        }
        // Codes 11 to 13 pick a second-factor login, 10 goes to send-to or main, 2 opens the
        // configured web page, and -1 shows the in-page error state. Unlisted codes do nothing and
        // leave this screen open.
        when (jumpAction) {
            0 -> goLogin()
            10 -> openSendToOrMain()
            2 -> openAppInitUrl()
            -1 -> openMainStatus()
            -2 -> openMainStatusActivity()
            11 -> openFingerLogin()
            13 -> openGestureLogin()
            12 -> openSecurityGestureLogin()
            -3 -> {
                // For an expired login, confirming the non-cancelable prompt exits the whole app
                // rather than going to a login page.
                DialogUtils.showMessageWithCancelable(this@WplInitActivity, getString(R.string.prompt), getString(R.string.login_expire), false) { dialog, which -> EpointAppManager.getInstance().exitApp() }
            }
            else -> {
            }
        }
    }

    /**
     * Null or empty URLs leave the view unchanged. Any URL containing "gif" anywhere is loaded as
     * an animated GIF whose loop count is set to 1, so it plays once.
     */
    fun loadBackgroundImage(iv: ImageView, url: String?) {
        //判断Url是否为空
        if (TextUtils.isEmpty(url)) {
            return
        }
        //以防链接错误崩溃
        if (url!!.contains("gif")) {
            try {
                Glide.with(this@WplInitActivity).asGif().load(url).addListener(object : RequestListener<GifDrawable> {
                    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        resource.setLoopCount(1)
                        // Returning false lets Glide go on to set the drawable into the view
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        // Returning false keeps Glide's default failure handling.
                        return false
                    }
                })
                        .into(iv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                Glide.with(this@WplInitActivity).load(url).into(iv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun openFingerLogin() {
        // The page after the login check is the send-to page when a share is pending, otherwise
        // the main page; the same rule applies to both gesture variants below.
        PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", if (SendToManager.getInstance().isSendTo()) "/activity/sendto" else "/activity/mainActivity").navigation()
        finish()
    }

    fun openGestureLogin() {
        PageRouter.getsInstance().build("/activity/gestureLoginActivity").withString("nextPageBuild", if (SendToManager.getInstance().isSendTo()) "/activity/sendto" else "/activity/mainActivity").navigation()
        finish()
    }

    fun openSecurityGestureLogin() {
        PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").withString("nextPageBuild", if (SendToManager.getInstance().isSendTo()) "/activity/sendto" else "/activity/mainActivity").navigation()
        finish()
    }

    fun openAppInitUrl() {
        // The target URL is read from the config key app-init-jump-url, and the splash screen
        // closes right after.
        PageNavigator.openUrlInWebView(this, ConfigStore.getString("app-init-jump-url"))
        finish()
    }

    fun openInitJumpUrl() {
        val url: String = viewModel.getBgJumpUrl()
        // Nothing happens when the URL is empty or when no installed app can handle ACTION_VIEW
        // for it.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            if (intent.resolveActivity(AppContext.application.getPackageManager()) != null) {
                try {
                    val chooser: Intent = Intent.createChooser(intent, AppContext.application.getString(R.string.about_select_browser))
                    // The chooser is started from the application context, not an activity, so it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContext.application.startActivity(chooser)
                    // The view model is told only after startActivity succeeded; a failure shows a
                    // toast instead.
                    viewModel.onBgJumpUrlOpened()
                } catch (e: Exception) {
                    ToastUtils2.showShortToast(AppContext.application.getString(R.string.about_start_browser_error))
                }
            }
        }
    }

    fun openMainStatus() {
        // The GONE check makes the status fragment appear only once; later calls do nothing while
        // the error area is visible.
        if (binding.flError.getVisibility() == View.GONE) {
            binding.flError.setVisibility(View.VISIBLE)
            val fragment = PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).withString("str1", " ").navigation() as MainStatusFragment
            fragment.setClickListener() { v ->
                if (loadingDialog.get() == null) {
                    val dialog = LoadingDialog2(this@WplInitActivity)
                    dialog.setCancelable(false)
                    loadingDialog = WeakReference<LoadingDialog2?>(dialog)
                }
                loadingDialog.get()?.show()
                viewModel.requestInit()
            }
            val fragmentTransaction: FragmentTransaction = getSupportFragmentManager().beginTransaction()
            // replace, not add, so a recreated page drops the status fragment restored with it.
            fragmentTransaction.replace(binding.flError.getId(), fragment)
            fragmentTransaction.commit()
            // A network type of -1 or lower is treated as offline, and only then is the
            // connectivity listener needed.
            if (ScreenUtils.getNetworkType(this) <= -1) {
                registerNetworkReceiver()
            }
        }
    }

    fun openMainStatusActivity() {
        PageRouter.getsInstance().build("/activity/mainstatus").navigation()
        finish()
    }

    fun registerNetworkReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = FrmBroadcastReceiver(this)
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(connectivityReceiver, filter)
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // Broadcasts with no action are ignored. Each connectivity change that finds a network
        // retries the init request.
        val action: String = intent.getAction() ?: return
        if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
            if (ScreenUtils.getNetworkType(this) > -1) {
                viewModel.requestInit()
            }
        }
    }

    fun openSendToOrMain() {
        // A pending activity from AuthResultRouter takes precedence over both send-to and main.
        if (AuthResultRouter.openPendingActivity(this)) {
            return
        }
        if (SendToManager.getInstance().isSendTo()) {
            SendToActivity.go(this)
            finish()
        } else {
            PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation()
            finish()
        }
    }

    /**
     * 去登陆页面
     */
    fun goLogin() {
        // The provider handles login when it allows the jump. Otherwise, unless AuthResultRouter
        // redirects, a missing stored loginid leads to account login with an update check, and a
        // known user goes to password login. This screen always finishes.
        if (pageJumpProvider.isJumpAllowed()) {
            pageJumpProvider.openLoginPage(this)
        } else if (!AuthResultRouter.redirectToAccountLogin()) {
            val userName: String = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo().optString("loginid")
            if (TextUtils.isEmpty(userName)) {
                PageRouter.getsInstance().build("/activity/loginaccount").withBoolean(
                        "needCheckUpdate", true).navigation()
            } else {
                PageRouter.getsInstance().build("/activity/loginpassword").navigation(this)
            }
        }
        finish()
    }

    override fun initData() {
    }

    override fun onPreCreate(): Boolean {
        // Both paths return false; on a repeated launcher start the screen finishes before any
        // init work.
        if (finishOnStart) {
            finish()
            return false
        }
        // An orientation passed in the intent overrides the page config's default.
        setRequestedOrientation(intent.getIntExtra("orientation", getPageConfig().getOrientation()))
        getPageControl().navBar.setVisible(false)
        StartupTimer.startTiming("初始化界面开始")
        viewModel.preInit()
        //启动时候要等待appboot检测完毕
        AppBootHelper.checkBoot(this) { success: String ->
            StartupTimer.logSection("appboot检查结束")
            // Observers are registered only after the boot check reports back.
            initObserver()
            showPrivacyDialog { // 隐私协议
                // If the environment check fails, nothing after it runs and the screen stays
                // without view or init request.
                if (viewModel.checkEnvironment()) {
                    StartupTimer.logSection("运行环境检查成功")
                    StartupTimer.logSection("隐私协议同意")
                    // EventBus throws when the same subscriber registers twice, hence the guard.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                    StartupTimer.logSection("初始化组件")
                    (application as? AppApplication)?.loadProviders()
                    StartupTimer.logSection("个性化组件开始")
                    // 个性化的初始化
                    val wplInitFeature = ServiceLocator.findService(IWplInitServiceProvider::class.java)
                    wplInitFeature?.prepareInit()
                    StartupTimer.logSection("个性化组件结束")
                    // The view and background image are set up only after consent.
                    initView()
                    StartupTimer.logSection("初始化界面个性化功能开始")
                    ServiceLocator.findService(IWplInitServiceProvider::class.java)?.initWithLifecycle(this@WplInitActivity)
                    StartupTimer.logSection("页面初始化结束")
                    // These four view-model calls run in this order on the same thread.
                    viewModel.beforeRequest()
                    viewModel.requestInit()
                    viewModel.afterRequest()
                    viewModel.finishSetup()
                    OperationLogger.recordOperation("2")
                }
            }
        }
        return false
    }

    /**
     * 隐私协议弹窗
     */
    fun showPrivacyDialog(onAgreed: () -> Unit) {
        val privacyProvider = ServiceLocator.getService(IWplPrivacyServiceProvider::class.java)
        // A true return means the provider shows its own dialog and was given onAgreed; the
        // stored-flag check and built-in dialog below are then skipped.
        if (privacyProvider.showServicePrivacyDialog(supportFragmentManager, onAgreed)) {
            return
        }
        // A stored "1" means consent was already given, so no dialog appears.
        if (TextUtils.equals(ConfigStore.getString("PrivacyisAgree"), "1")) {
            onAgreed()
        } else {
            val privacyDialog = PrivacyDialog()
            privacyDialog.setDismissListener { agree: Boolean ->
                if (!agree) {
                    // Declining ends the process with status 0; agreeing stores the flag and
                    // continues startup.
                    exitProcess(0)
                }
                ConfigStore.putString("PrivacyisAgree", "1")
                onAgreed()
            }
            // The dialog cannot be cancelled, so it closes only through agree or decline.
            privacyDialog.isCancelable = false
            privacyDialog.showIn(supportFragmentManager)
        }
    }

    override fun onDestroy() {
        loadingDialog.clear()
        connectivityReceiver?.let { unregisterReceiver(it) }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 已有任务时从桌面再次启动
        finishOnStart = (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || !isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && (Intent.ACTION_MAIN == intent.action)
        // With an empty activity stack there is nothing to return to, so startup proceeds
        // normally.
        if (finishOnStart && EpointAppManager.getInstance().isStackEmpty()) {
            finishOnStart = false
        }
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        // Only event code 3270 is handled, on the main thread; other events are ignored.
        if (event.code == 3270) {
            viewModel.handleEvent()
        }
    }
}
