/*
 * Sets up the application process. attachBaseContext wraps the base context through LocaleManager.
 * onCreate then runs the full start-up in the main process or a small one in the alive process,
 * and after either branch it runs any IWplInitServiceProvider it finds. In the main process the
 * Application subscribes itself to the default EventBus, and onReceiveMsg reacts to four event
 * codes: three show a toast or a dialog whose confirm action exits the app, and one shows a
 * no-network toast. EpointAppManager callbacks send visibility and background changes to
 * onAppVisibilityChanged and onEnterBackground, and onTerminate undoes the receiver and EventBus
 * registrations.
 */
package com.quaralia.valvirio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.app.view.ChangePwdActivity
import com.quaralia.app.view.LoginPasswordActivity
import com.quaralia.core.receiver.PeripheralBroadcastReceiver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.dailyrecords.Records
import com.quaralia.dailyrecords.RecordsConfig
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.template.IRouteRoot
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.application.PluginApplication
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.ui.baseactivity.control.ThemeBean
import com.quaralia.valvirio.features.init.WplInitActivity
import com.quaralia.valvirio.service.provider.IWplInitServiceProvider
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadConnection
import com.liulishuo.okdownload.core.connection.DownloadUrlConnection
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins
import app.jsbridge.AuthJsApi
import app.jsbridge.JsModuleConfig
import app.lock.AppLockManager
import app.lock.Epth5ActionHandler
import platform.client.app.receiver.peripheral.PeripheralManager
import app.router.AppRouteRoot
import app.util.OperationLogger
import floatwindow.control.AppletTaskManager
import app.common.AppContext
import app.common.ConfigStore
import app.common.util.DensityUtil
import app.core.common.notification.builder.NotificationBuilder
import app.common.util.ScreenUtils
import app.toast.ToastUtil
import app.common2.AppUtils
import app.common2.ToastUtils2
import d.j.g.event.EventMessage
import app.net.CustomCallFactory
import app.net.HttpService
import lib.frame.core.net.OkHttpRequest
import app.net.TimeoutHttpClient
import app.network.retrofit.CachedServiceFactory
import app.logging.Logger
import app.service2.ServiceLocator
import app.crash.CrashReporter
import app.ec.ui.AppBootstrap
import app.theme.MarginBean
import app.theme.ThemeManager
import app.dialog.DialogUtils
import app.display.locale.DisplayScaler
import app.display.locale.LocaleManager
import app.valvirio.login.LogoutManager
import notice.floating.NoticeFloatingCallbacks
import app.timing.StartupTimer
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import d.m.a.a.a.b
import d.m.a.a.a.d_2

/**
 * AppApplication - 应用的主Application类，负责初始化相关服务
 */
open class AppApplication : PluginApplication() {

    /**
     * Resolved from ServiceLocator when the instance is constructed, before onCreate runs. The
     * same provider then serves the Records upload URL and every event branch below.
     */
    val commonInfoProvider: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Passes super the context returned by LocaleManager.wrapContext, so everything the
     * Application later derives from its base context goes through that wrapper.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.wrapContext(base))
    }

    /**
     * Configures the process-wide ImageLoader singleton with a TimeoutHttpClient as its image
     * downloader.
     */
    fun initDownloader() {
        val imageConfigBuilder = ImageLoaderConfiguration.Builder(applicationContext)
        imageConfigBuilder.imageDownloader(TimeoutHttpClient(this))
        ImageLoader.getInstance().init(imageConfigBuilder.build())
    }

    /**
     * Installs an RxJava global error handler and then locks the plugins. After lockdown,
     * RxJavaPlugins setters throw, so the handler has to be set before that call.
     */
    fun initLibraries() {
        d_2.c()
        d_2.b()
        d_2.a()
        b.a()
        RxJavaPlugins.setErrorHandler { throwable -> logThrowable(throwable) }
        RxJavaPlugins.lockdown()
    }

    /**
     * Registers a single theme, theme_default_black, with ThemeManager: a white top bar with black
     * button and title text. Its MarginBean holds paddings, icon size and text sizes written in dp
     * and converted to pixels by DensityUtil.dip2px.
     */
    fun initThemes() {
        val themes = ArrayList<ThemeBean>()
        val f = ThemeBean()
        f.themeId = "theme_default_black"
        f.topbarBackground = R.color.white
        f.topbarBackImage = R.mipmap.nav_btn_back
        f.topbarButtonTextColor = R.color.black
        f.topbarTitleTextColor = R.color.black
        val marginBean = MarginBean()
        marginBean.sidePadding = DensityUtil.dip2px(8f)
        marginBean.iconPadding = DensityUtil.dip2px(2f)
        marginBean.iconWidth = DensityUtil.dip2px(24f)
        marginBean.iconHeight = DensityUtil.dip2px(24f)
        marginBean.textPadding = DensityUtil.dip2px(9f)
        marginBean.textSize = DensityUtil.dip2px(14f)
        marginBean.buttonMinWidth = DensityUtil.dip2px(30f)
        marginBean.titleTextSize = DensityUtil.dip2px(16f)
        marginBean.buttonTextSize = DensityUtil.dip2px(15f)
        f.nbMarginBean = marginBean
        themes.add(f)
        ThemeManager.getInstance().setThemes(themes)
    }

    /**
     * Runs library and ImageLoader setup first, then installs the OkDownload singleton. The
     * connection factory sends each download URL to createHttpRequest, and CustomCallFactory is
     * used as the file-processing strategy.
     */
    fun initComponents() {
        initLibraries()
        initDownloader()
        val cBuilder = OkDownload.Builder(this)
        cBuilder.connectionFactory(DownloadConnection.Factory { url -> createHttpRequest(url) })
        cBuilder.processFileStrategy(CustomCallFactory())
        OkDownload.setSingletonInstance(cBuilder.build())
    }

    override fun onCreate() {
        super.onCreate()

        // AppContext is initialized first so that later steps, such as the isScaleDisabled check
        // on AppContext.application, can read the application from it.
        AppContext.init(this, false)

        Logger.reinstallTrees(false)

        // AppBootstrap.init runs before isMainProcess and isAliveProcess are asked. The branch
        // then chooses by process: the full setup in the main process, only MMKV and loadProviders
        // in the alive process, and nothing here in any other process.
        AppBootstrap.init(this)
        if (AppBootstrap.isMainProcess()) {
            StartupTimer.startTiming("Application 开始")
            // DisplayScaler is switched on or off once per start from the screen setting.
            // ActivityTracker later calls applyScale for each created activity.
            if (!ScreenUtils.isScaleDisabled(AppContext.application)) {
                DisplayScaler.setEnabled(true)
            } else {
                DisplayScaler.setEnabled(false)
            }

            // Guarded because EventBus throws when the same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // 注册外设广播
            if (PeripheralManager.peripheralLevel > 0) {
                // The receiver is registered only when peripheralLevel is above zero, and
                // onTerminate checks the same condition before unregistering.
                PeripheralBroadcastReceiver.listeners.add(PeripheralManager.instance)
                PeripheralBroadcastReceiver.register(this)
            }
            // MMKV has to be initialized before any MMKV instance is used, so the alive-process
            // branch calls this as well.
            MMKV.initialize(this)
            EpointAppManager.getInstance().init()

            initComponents()

            HttpService.client = CachedServiceFactory()

            CrashReporter.getInstance().init(this)

            // Registers AppRouteRoot with PageRouter together with four module names: ui, ec,
            // ec_business and valvirio.
            PageRouter.init(
                this, arrayOf<IRouteRoot>(AppRouteRoot()),
                "ui",
                "ec",
                "ec_business",
                "valvirio"
            )

            LocaleManager.applyLocale()

            // The key is looked up exactly as written.
            val dailyrecordsLevel = ConfigStore.getString("dailyrecords_level")

            // The starting value true is always overwritten. A configured level wins: "0" turns
            // daily records off, and any other value, for example "2", turns them on. An empty
            // configured value falls back to the wpl_dailyrecords_level resource, which is
            // compared against "0" the same way.
            var isOpenDailyRecords = true
            if (dailyrecordsLevel.isNotEmpty()) {
                // 如果后台配置了级别，就按后台配置
                isOpenDailyRecords = "0" != dailyrecordsLevel
            } else {
                //未配置，就使用本地配置
                isOpenDailyRecords = "0" != getString(R.string.wpl_dailyrecords_level)
            }

            // Records is built with the upload URL from commonInfoProvider and the on/off switch
            // computed above.
            Records.init(
                RecordsConfig.Builder()
                    .setUploadUrl(commonInfoProvider.getPlatformRestUrl())
                    .setOpenDailyRecords(isOpenDailyRecords)
                    .setMaxFile(15)
                    .build()
            )

            JsModuleConfig.registerBigCardApi()
            AuthJsApi.registerAuth()
            Epth5ActionHandler.getInstance().initPageWhitelist()

            initThemes()
            // The logout handler and the state listener hand EpointAppManager callbacks to the
            // companion logout, onAppVisibilityChanged and onEnterBackground.
            EpointAppManager.getInstance().setLogoutHandler {
                logout()
            }

            EpointAppManager.getInstance().setAppStateListener(object : EpointAppManager.AppStateListener {
                override fun onVisibilityChanged(activity: Activity, visible: Boolean) {
                    onAppVisibilityChanged(activity, visible)
                }

                override fun onBackground() {
                    onEnterBackground()
                }
            })

            registerActivityLifecycleCallbacks(NoticeFloatingCallbacks())
            EpointAppManager.getInstance().register(this)
            // ActivityTracker is registered only in this branch, so scaling, gray mode and the
            // lock-screen check on resume apply to main-process activities only.
            registerActivityLifecycleCallbacks(ActivityTracker())
        } else {
            // A process that is neither main nor alive skips all setup here and goes straight to
            // the provider step.
            if (AppBootstrap.isAliveProcess()) {
                MMKV.initialize(this)
                loadProviders()
            }
        }

        // 个性化流程
        val provider: IWplInitServiceProvider? = ServiceLocator.findService(
            IWplInitServiceProvider::class.java
        )
        // The provider is optional and is looked up in every process. An Exception from initApp is
        // logged to StartupTimer and printed, so start-up still reaches logTotal.
        if (provider != null) {
            try {
                StartupTimer.logSection("Application 个性化流程开始")
                provider.initApp()
                StartupTimer.logSection("Application 个性化流程结束")
            } catch (e: Exception) {
                StartupTimer.logSection("个性化初始化流程异常：" + e.message)
                e.printStackTrace()
            }
        }

        StartupTimer.logTotal("Application 结束")
    }

    /**
     * Runs on the main thread because the branches show toasts and dialogs. It dispatches on
     * event.code, and any code not listed falls through to the empty else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        when (event.code) {
            257 -> {
                val mActivity = AppletTaskManager.getCurrentActivity()
                if (mActivity != null) {
                    // On the initialization screen no dialog is shown; login state is cleared and
                    // a short toast is shown instead.
                    if (mActivity is WplInitActivity) {
                        //如果是在初始化页面则直接吐丝
                        commonInfoProvider.setLoginState(false)
                        ToastUtils2.showShortToast(getString(R.string.login_expired))
                    } else {
                        // The Token401-showRelogin extra on the current activity's intent marks a
                        // dialog that is already open. A second event of this code while it is
                        // showing returns here instead of stacking another dialog, and the confirm
                        // action resets the extra to false.
                        if (mActivity.getIntent().getBooleanExtra("Token401-showRelogin", false)) {
                            return
                        } else {
                            if (mActivity is FrmBaseActivity) {
                                mActivity.hideLoading()
                            }
                            // The dialog is shown only while logged in. Login state is cleared
                            // only when the user confirms, and exitApp follows.
                            if (commonInfoProvider.isLogin) {
                                mActivity.getIntent().putExtra("Token401-showRelogin", true)
                                DialogUtils.showMessageWithCancelable(
                                    mActivity,
                                    getString(R.string.prompt),
                                    getString(R.string.login_expired),
                                    false
                                ) { dialog, which ->
                                    commonInfoProvider.setLoginState(false)
                                    mActivity.getIntent().putExtra("Token401-showRelogin", false)
                                    EpointAppManager.getInstance().exitApp()
                                }
                            }
                        }
                    }
                }
            }

            258 -> {
                if (!commonInfoProvider.isLogin) {
                    return
                }
                // A resource id of 0 is treated as absent and gives an empty title or message.
                val titleRes = ResManager.getStringInt("ui_417_title")
                val messageRes = ResManager.getStringInt("ui_417_message")
                val title = if (titleRes != 0) getString(titleRes) else ""
                val message = if (messageRes != 0) getString(messageRes) else ""
                val mActivity = AppletTaskManager.getCurrentActivity()

                if (mActivity != null) {
                    if (mActivity is WplInitActivity) {
                        ToastUtils2.showShortToast(message)
                    } else {
                        // An activity without an intent is given a new empty one so the
                        // kickedTokendDialog flag has somewhere to be stored. The flag stops a
                        // repeat event from opening a second dialog until the confirm action
                        // clears it.
                        var lockIntent = mActivity.getIntent()
                        if (lockIntent == null) lockIntent = Intent()
                        mActivity.setIntent(lockIntent)
                        if (lockIntent.getBooleanExtra("kickedTokendDialog", false)) return
                        lockIntent.putExtra("kickedTokendDialog", true)
                        if (mActivity is FrmBaseActivity) {
                            mActivity.hideLoading()
                        }
                        DialogUtils.showMessageWithCancelable(
                            mActivity,
                            title,
                            message,
                            false
                        ) { dialog, which ->
                            commonInfoProvider.isLogin = false
                            lockIntent.putExtra("kickedTokendDialog", false)
                            EpointAppManager.getInstance().exitApp()
                        }
                    }
                }
            }

            8199 -> {
                // isLogin is cleared at once, so a repeat of this event finds it false and does
                // nothing; the dialog or toast appears only once per logged-in session.
                if (commonInfoProvider.isLogin) {
                    commonInfoProvider.isLogin = false
                    try {
                        val act = AppletTaskManager.getCurrentActivity()
                        AppUtils.cancelAllNotifications(act)
                        if (act != null) {
                            var txt = getString(R.string.login_expired)
                            // A String stored under msg in the event params replaces the default
                            // login_expired text; a value of any other type is ignored.
                            val notice = event.params
                            if (notice != null) {
                                val o = notice.get("msg")
                                if (o is String) {
                                    txt = o
                                }
                            }

                            // 当前是否位于主页
                            if (TextUtils.equals(
                                    AppUtils.getMainActivityName(act),
                                    act.javaClass.name
                                )
                            ) {
                                // On the main activity only a long toast is shown and the app
                                // stays open. On any other activity a dialog is shown whose
                                // confirm action exits the app.
                                ToastUtils2.showLongToast(txt)
                            } else {
                                DialogUtils.showMessageWithCancelable(
                                    act,
                                    act.getString(R.string.prompt),
                                    txt,
                                    false
                                ) { dialog, which ->
                                    EpointAppManager.getInstance().exitApp()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            8449 -> {
                // When getNetworkType returns -1 the init_non_net toast is shown; any other value
                // shows nothing.
                val netWorkType = ScreenUtils.getNetworkType(this)
                if (netWorkType == -1) {
                    ToastUtil.showToast(this, getString(R.string.init_non_net))
                }
            }


            else -> {}
        }
    }


    /**
     * Undoes the onCreate registrations under the same peripheralLevel check and EventBus guard,
     * and unregisters Epth5ActionHandler from EventBus, before calling super.
     */
    override fun onTerminate() {
        if (PeripheralManager.peripheralLevel > 0) {
            PeripheralBroadcastReceiver.unregister(this)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        Epth5ActionHandler.getInstance().unregisterEventBus()
        super.onTerminate()
    }

    /**
     * Flushes pending Records and closes lock activities. Below API 21, if the top activity is
     * LoginPasswordActivity or ChangePwdActivity, it also posts a warn_background notification
     * that opens the launch intent.
     */
    fun onEnterBackground() {
        Records.flush()
        AppLockManager.getInstance().finishLockActivities()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val act = EpointAppManager.getInstance().getTopActivity()
            if (act is LoginPasswordActivity || act is ChangePwdActivity) {
                val builder = NotificationBuilder(this)
                builder.setTitle(getString(R.string.warn_background))
                builder.setContent(getString(R.string.warn_background))
                builder.setIntent(AppUtils.getLaunchIntent(this))
                builder.show(0, "2")
            }
        }
    }

    /**
     * When the app becomes hidden, it records operation "1" and posts EventMessage 3270; when it
     * becomes visible, it posts 3280. In both cases the lock manager is asked to mark a lock as
     * needed if idle, and notifications are cancelled for the given activity.
     */
    fun onAppVisibilityChanged(activity: Activity, visible: Boolean) {
        if (!visible) {
            //操作记录
            OperationLogger.recordOperation("1")
            EventBus.getDefault().post(EventMessage(3270))
        } else {
            EventBus.getDefault().post(EventMessage(3280))
        }

        AppLockManager.getInstance().markLockRequiredIfIdle()
        AppUtils.cancelAllNotifications(activity)
    }

    companion object {
        /**
         * Each call builds a new OkHttpClient with 60-second connect and read timeouts rather than
         * sharing one client. An exception while building OkHttpRequest falls back to
         * DownloadUrlConnection.
         */
        private fun createHttpRequest(url: String): DownloadConnection {
            val builder = OkHttpClient().newBuilder()
            builder.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)

            try {
                return OkHttpRequest(builder.build(), url)
            } catch (e: Exception) {
                // 如果OkHttpRequest初始化失败，尝试使用HttpURLConnection
                return DownloadUrlConnection.Factory().create(url)
            }
        }

        /**
         * Serves as the RxJava global error handler: errors are printed and not rethrown.
         */
        private fun logThrowable(throwable: Throwable) {
            throwable.printStackTrace()
        }

        /**
         * Installed as EpointAppManager's logout handler; it delegates to
         * LogoutManager.logoutWithPush.
         */
        private fun logout() {
            LogoutManager.logoutWithPush()
        }

    }
}
