/*
 * Drives the splash screen startup. checkEnvironment may stop the start. getBgImageUrl picks the
 * launch image and sets the ad duration. requestInit wires a gate that emits a jump action once,
 * after both a route and the countdown signal are present. The route comes from goNext, which runs
 * at most once per requestInit. It is fed by the config callbacks, a delay timer, skipWaiting or
 * handleEvent. The countdown signal comes from afterRequest's timer, a skip, or any failure that
 * must show at once. Shared state: routed, during and the two ReplaySubjects. Error routes open
 * the gate themselves so they never wait for the ad.
 */
package lib.platform.workplatform.init.support

import android.app.Application
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.LaunchManager
import app.common.AppContext
import app.common.ConfigStore
import app.core.network.callback.ResponseCallback
import app.image.util.JsonStore
import app.service2.ServiceLocator
import app.ui.viewmodel.BaseViewModel
import app.util.VersionUtils
import com.google.gson.JsonObject
import com.quaralia.app.R
import com.quaralia.app.bean.DefaultLanuchBean
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.safety.root.RootChecker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import uikit.security.config.AppSecurityConfig
import uikit.security.lock.state.GestureLockState
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 闪屏页的初始化调度：运行环境检查、启动参数请求、广告倒计时，结束后给出跳转动作
 *
 * Jump actions: 0 login, 10 main (or send-to), 11 finger, 13 gesture, 12 security gesture,
 * -1 first start without start params failed (inline retry), -2 tab list failed (status page),
 * -3 login expired (401/417).
 */
class WplInitViewModel : BaseViewModel() {
    /**
     * Looked up once when the view model is created.
     */
    private val commonInfoProvider: ICommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
    private val launchModel: LaunchManager by lazy { LaunchManager() }

    private val warnMessage = MutableLiveData<String>()
    private val countdown = MutableLiveData<Int>()
    private val jumpAction = MutableLiveData<Int>()
    private val errorMessage = MutableLiveData<String>()

    /** Route decided by the config request; gated by the countdown below. */
    private var routeSubject = ReplaySubject.createWithSize<Int>(1)
    /** True once the ad countdown has ended or was skipped. */
    private var countdownSubject = ReplaySubject.createWithSize<Boolean>(1)
    private var routeDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    private var delayWaitDisposable: Disposable? = null

    /** Ad duration in milliseconds; 0 means no countdown. */
    private var during = 0L
    private val defaultWaitTime = 3000L
    private var bgJumpUrl = ""

    /** goNextActivity runs once per request, though the config answer and the timer both call it. */
    @Volatile
    private var routed = false

    fun getWarnMessage(): LiveData<String> = warnMessage

    fun getCountdown(): LiveData<Int> = countdown

    fun getJumpAction(): LiveData<Int> = jumpAction

    fun getErrorMessage(): LiveData<String> = errorMessage

    /**
     * Before the boot check: a switched platform drops the old platform's login.
     */
    fun preInit() {
        launchModel.clearStaleConfig()
    }

    /**
     * 运行环境检查：设备安全、签名
     *
     * @return false when the app must not start; the reason is posted to the warn message
     */
    fun checkEnvironment(): Boolean {
        val app = AppContext.application
        // Each check runs only when its resource string is "1". Any one of the three root probes
        // marks the device unsafe.
        if (TextUtils.equals("1", app.getString(R.string.app_env_check))) {
            val safe = !RootChecker.checkRoot(app, null) && !RootChecker.checkSuBinary() && !RootChecker.checkTestKeys()
            if (!safe) {
                warnMessage.value = app.getString(R.string.warn_device_unsafe)
                return false
            }
        }
        if ("1" == app.getString(R.string.app_checkhash_enable)) {
            val apkHash = ConfigStore.getString("app-apk-hash")
            // The stored value is searched for the colon-separated certificate hash, so it can
            // hold more than one accepted hash.
            if (!apkHash.contains(getApkHash(app))) {
                warnMessage.value = app.getString(R.string.warn_hash_wrong)
                return false
            }
        }
        return true
    }

    /**
     * 启动图地址：节日启动图优先，其次默认启动图；已下载的本地文件优先于网络地址
     *
     * @param layoutMode 0 phone, 1 pad vertical, 2 pad horizontal
     */
    fun getBgImageUrl(layoutMode: Int): String? {
        val now = System.currentTimeMillis()
        val festivals = launchModel.festivalList
        if (festivals != null) {
            for (bean in festivals) {
                // Festivals count only strictly inside their start and end times. The first one in
                // list order whose image has "filename=" wins over the default launch image.
                if (now > bean.startdate && now < bean.enddate) {
                    val url = pickImage(bean, layoutMode)
                    if (!TextUtils.isEmpty(url) && url!!.contains("filename=")) {
                        return useLaunchBean(bean, url)
                    }
                }
            }
        }
        val defaultBean = launchModel.defaultLaunch
        if (defaultBean != null) {
            val url = pickImage(defaultBean, layoutMode)
            if (!TextUtils.isEmpty(url) && url!!.contains("filename=")) {
                return useLaunchBean(defaultBean, url)
            }
        }
        // With no usable image, the stored jump URL and ad URL are cleared, and during is left
        // unchanged.
        bgJumpUrl = ""
        ConfigStore.putString("app-init-jump-url", "")
        JsonStore.saveString("app-advertise-url", "")
        return null
    }

    private fun pickImage(bean: DefaultLanuchBean, layoutMode: Int): String? {
        return when (layoutMode) {
            1 -> bean.pad_vertical
            2 -> bean.pad_horizontal
            else -> bean.phone
        }
    }

    private fun useLaunchBean(bean: DefaultLanuchBean, url: String): String {
        try {
            // The duration is given in seconds, so "2.5" becomes 2500 ms. If parsing fails, the
            // previous value stays.
            during = (bean.during.toDouble() * 1000).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bgJumpUrl = bean.url ?: ""
        JsonStore.saveString("app-init-jump-url", bean.url)
        JsonStore.saveString("app-advertise-url", url)
        // Takes everything after "filename=", so ".../img?filename=a.png" gives "a.png". The file
        // is looked for in the festivalName directory, then in the launchType directory, before
        // the network URL is used.
        val name = url.substring(url.indexOf("filename=") + "filename=".length)
        val local = File(launchModel.festivalName + File.separator + name)
        if (local.exists()) return local.absolutePath
        val festival = File(launchModel.launchType + File.separator + name)
        if (festival.exists()) return festival.absolutePath
        return url
    }

    fun getBgJumpUrl(): String = bgJumpUrl

    /**
     * The ad was opened in a browser: the countdown stops until the app comes back (handleEvent).
     */
    fun onBgJumpUrlOpened() {
        disposeCountdown()
    }

    /**
     * Event 3270: resumes routing when no countdown is running any more.
     */
    fun handleEvent() {
        // Reopens the gate only when no countdown subscription is held, that is after
        // onBgJumpUrlOpened or skipWaiting disposed it, or when none was started.
        if (countdownDisposable == null) {
            countdownSubject.onNext(true)
            tryGoNext()
        }
    }

    /**
     * 跳过广告
     */
    fun skipWaiting() {
        // Opens the gate before disposing the timer, so routing does not wait for the timer's
        // completion.
        countdownSubject.onNext(true)
        disposeCountdown()
        tryGoNext()
    }

    fun beforeRequest() {
        launchModel.hideLaunch()
        launchModel.showLaunch()
    }

    /**
     * 请求启动参数，并在参数和倒计时都结束后给出跳转动作；失败重试时再次调用
     */
    fun requestInit() {
        // A retry disposes the old gate and timer and makes a fresh routeSubject, so an earlier -1
        // is not replayed. countdownSubject is kept, so a gate already opened stays open for the
        // retry.
        routeDisposable?.dispose()
        delayWaitDisposable?.dispose()
        routed = false
        routeSubject = ReplaySubject.createWithSize(1)
        val gate = countdownSubject
        // combineLatest waits until both subjects have a value. take(1) keeps only the first
        // route, and observeOn moves the LiveData update to the main thread, where setValue must
        // run.
        routeDisposable = Observable.combineLatest(routeSubject, gate, { route: Int, _: Boolean -> route })
            .take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { route -> jumpAction.value = route }
        // With no stored start parameters, routing waits for the festival request to answer.
        if (JsonStore.isStoredEmpty("params_startappparams")) {
            launchModel.loadFestival(object : ResponseCallback<Any?> {
                override fun onResponse(response: Any?) {
                    launchModel.loadLaunchVideo(null)
                    goNext()
                }

                override fun onFailure(errorCode: Int, message: String?, response: JsonObject?) {
                    // If the parameters are still missing after the failure, the error and route
                    // -1 are posted with the gate opened, for an inline retry. Otherwise the
                    // stored parameters are enough to go on.
                    if (JsonStore.isStoredEmpty("params_startappparams")) {
                        if (!TextUtils.isEmpty(message)) errorMessage.value = message
                        countdownSubject.onNext(true)
                        routeSubject.onNext(-1)
                    } else {
                        goNext()
                    }
                }
            })
        } else {
            launchModel.loadLaunchVideo(null)
            launchModel.loadFestival(object : ResponseCallback<Any?> {
                override fun onResponse(response: Any?) {
                    goNext()
                }

                override fun onFailure(errorCode: Int, message: String?, response: JsonObject?) {
                    goNext()
                }
            })
            // With cached params the answer races a timer of 80% of the ad time (or 3 s).
            val wait = if (during > 0) (during * 0.8).toLong() else defaultWaitTime
            delayWaitDisposable = Observable.just(1).delay(wait, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ goNext() }, { goNext() })
        }
    }

    /**
     * 广告倒计时；没有广告时直接放行
     */
    fun afterRequest() {
        // Guards against starting a second countdown while one is held.
        if (countdownDisposable != null) return
        if (during > 0) {
            // Whole seconds are used, so 2500 ms gives 2. The timer emits 0, 1 and 2 at 0 s, 1 s
            // and 2 s, posts 2, 1 and 0, then completes and opens the gate. With under 1000 ms it
            // posts 0 and opens the gate at once.
            val second = during / 1000
            countdown.value = second.toInt()
            countdownDisposable = Observable.intervalRange(0L, second + 1, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { countdown.value = (second - it).toInt() }
                .doOnComplete { countdownSubject.onNext(true) }
                .subscribe()
        } else {
            countdownSubject.onNext(true)
        }
    }

    /**
     * Refreshes the launch pictures for the next start.
     */
    fun finishSetup() {
        launchModel.loadLaunchImage(null)
    }

    private fun tryGoNext() {
        // Routes early only when stored parameters exist, and cancels the delay timer because the
        // route is being decided now. On a first start the festival callback still decides.
        if (!JsonStore.isStoredEmpty("params_startappparams")) {
            goNext()
            delayWaitDisposable?.dispose()
            delayWaitDisposable = null
        }
    }

    private fun goNext() {
        // The flag makes later calls from the timer, the config answer or a skip do nothing until
        // requestInit resets it.
        if (routed) return
        routed = true
        // When launchModel.isFestivalActive is false, the route is 0.
        if (!launchModel.isFestivalActive) {
            routeSubject.onNext(0)
            return
        }
        val loginId = commonInfoProvider.getUserInfo()?.optString("loginid") ?: ""
        // The tab list is cached per login id, which is empty without user info. With no cached
        // list the route waits for the config answer. Otherwise the config refreshes in the
        // background and the route is sent at once.
        if (JsonStore.isStoredEmpty("tab_list_$loginId")) {
            launchModel.loadLaunchConfig(object : ResponseCallback<Void> {
                override fun onResponse(response: Void?) {
                    routeSubject.onNext(loggedInAction())
                }

                override fun onFailure(errorCode: Int, message: String?, response: JsonObject?) {
                    // 401 and 417 clear the login state and route -3. Any other failure routes -2.
                    // Both open the gate so the page shows without waiting for the ad.
                    if (errorCode != 417 && errorCode != 401) {
                        countdownSubject.onNext(true)
                        routeSubject.onNext(-2)
                    } else {
                        commonInfoProvider.setLoginState(false)
                        countdownSubject.onNext(true)
                        routeSubject.onNext(-3)
                    }
                }
            })
        } else {
            launchModel.loadLaunchConfig(null)
            routeSubject.onNext(loggedInAction())
        }
    }

    /**
     * Logged in: a set fingerprint or gesture lock is asked first.
     */
    private fun loggedInAction(): Int {
        // A fingerprint lock takes precedence over a gesture lock. The gesture route is 12 or 13
        // depending on VersionUtils.isGestureCheckEnabled.
        if (AppSecurityConfig.isFingerprintEnabled()) {
            return 11
        }
        if (GestureLockState.isGestureLockEnabled()) {
            return if (VersionUtils.isGestureCheckEnabled()) 12 else 13
        }
        return 10
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * 获取apk签名证书的SHA1值，形如 AB:CD:...
     */
    private fun getApkHash(app: Application): String {
        return try {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES)
            // Hashes the first signing certificate with SHA-1 and writes each byte as two
            // uppercase hex digits joined by colons. The mask turns a signed byte of -85 into 171,
            // giving "AB". Any failure returns an empty string.
            val digest = MessageDigest.getInstance("SHA1").digest(info.signatures!![0].toByteArray())
            digest.joinToString(":") { String.format(Locale.US, "%02X", it.toInt() and 0xFF) }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Disposes the gate, the delay timer and the countdown, so no callback updates LiveData after
     * the view model is cleared.
     */
    override fun onCleared() {
        routeDisposable?.dispose()
        delayWaitDisposable?.dispose()
        disposeCountdown()
        super.onCleared()
    }
}
