/*
 * Coordinates the app's startup screen: start() runs optional device, signature and platform
 * checks, then waits on two signals before routing to the main or login screen.
 * requestAppConfigSubject carries the route decision from goNextActivity, and countdownSubject
 * says the ad countdown is over, whether by timer, a skip click or there being no ad. The combined
 * subscription acts on the first pair only. goNextActivity can be reached from the config
 * callbacks, from the fallback delay timer or from a skip, and a volatile flag lets only the first
 * call act. getLanuchPicFile picks the ad image and sets during and isFull, which the countdown
 * and the delay timer then read.
 */
package com.quaralia.app.v820.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.app.impl.IInit;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import app.account.LaunchManager;
import app.callback.LaunchContract;
import app.callback.Lifecycle;
import app.callback.SessionView;
import app.privacy.dialog.PrivacyAgreementDialog;
import app.image.util.JsonStore;
import app.util.OperationLogger;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.ScreenUtils;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.logging.Logger;
import app.theme.PageFrame;
import app.dialog.DialogUtils;
import com.google.gson.JsonObject;
import com.safety.root.RootChecker;

import io.reactivex.subjects.ReplaySubject;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * app初始化调度
 */
public class InitPresenterV8 implements IInit.IPresenter {
    public SessionView initView;//view层的接口对象
    public PageFrame pageControl;//页面控制对象
    /**
     * Model that loads launch images, festival data, launch config and video; created here, so
     * each presenter owns its own instance.
     */
    public final LaunchContract initModel;
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public final int GO_MAIN_ACTIVITY = 0;//已经登录，可以直接跳到主界面
    public final int GO_LOGIN_ACTIVITY = 1;//未登录，需要跳转到登录界面
    public Disposable requestAppConfigDisposable;//请求业务参数等配置信息的
    public Disposable countdownDisposable;//广告倒计时
    public Disposable delayWaitAppParamsDisposable;//启动页延迟等待tablist请求完成
    /**
     * Holds only the latest route value, so a decision emitted before or after the combined
     * subscription exists is still seen by it.
     */
    public final ReplaySubject<Integer> requestAppConfigSubject = ReplaySubject.createWithSize(1);
    /**
     * Replays the latest "countdown finished" signal; any emission of true counts, and repeated
     * emissions are harmless because the combined stream takes one item.
     */
    public final ReplaySubject<Boolean> countdownSubject = ReplaySubject.createWithSize(1);
    public final long appParamsDefaultWaitTime = 3000;//默认延时等待启动页请求tablist的时间。结束自动在goNextActivity中跳转主界面
    /**
     * Ad display time in milliseconds; in this class it is set only by getLanuchPicFile, and 0
     * means no countdown is shown.
     */
    public long during = 0;
    public String errerToast;
    /**
     * Whether the launch image is full screen; taken from the chosen bean's isfull == 1 and left
     * true when no bean is found.
     */
    public boolean isFull = true;
    /**
     * Read and written from network callbacks and the timer, so volatile makes the first caller's
     * write visible to later checks.
     */
    public volatile boolean appParamsObtainSuccessFlag = false;//启动页请求配置接口是否成功标识


    public InitPresenterV8(SessionView initView, PageFrame pageControl) {
        this.initView = initView;
        this.pageControl = pageControl;
        initModel = new LaunchManager();
    }


    /**
     * 销毁在请求到应用的基本信息时产生的一个disposable
     */
    final void destroyAppConfigDisposable() {
        if (this.requestAppConfigDisposable != null) {
            this.requestAppConfigDisposable.dispose();
            this.requestAppConfigDisposable = null;
        }
    }


    private void destroyCountdownSubject() {
        if (this.countdownDisposable != null) {
            this.countdownDisposable.dispose();
            this.countdownDisposable = null;
        }
    }


    private void destroyDelayWaitAppParamsDisposable() {
        if (delayWaitAppParamsDisposable != null) {
            delayWaitAppParamsDisposable.dispose();
            delayWaitAppParamsDisposable = null;
        }
    }


    /**
     * 按广告时长的比例计算等待时间。
     */
    private long obtainDuringPercent(double duringPercent) {
        // Example: during 5000 with percent 0.8 gives 4000.0, which parses back to 4000 ms; a
        // non-positive during falls back to the 3000 ms default.
        if (during > 0) {
            String duringMill = Double.toString(during * duringPercent);
            Long longDuring;
            try {
                longDuring = (long) Double.parseDouble(duringMill);
            } catch (Exception e) {
                longDuring = appParamsDefaultWaitTime;
            }
            if (longDuring == null) {
                longDuring = appParamsDefaultWaitTime;
            }
            return longDuring;
        } else {
            return appParamsDefaultWaitTime;
        }
    }


    private void tryObtainTabList() {
        // Only when start-app params are already stored is the route decided at once and the
        // fallback delay timer dropped; otherwise the pending config callback still decides.
        if (!JsonStore.isStoredEmpty("params_startappparams")) {
            goNextActivity();
            destroyDelayWaitAppParamsDisposable();
        }
    }


    /**
     * 获取apk签名证书的SHA1值
     */
    public String getApkHash(Context context) {
        try {
            // Takes the first signing certificate, SHA-1 digests its bytes and formats them as a
            // colon-separated fingerprint; any failure yields an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            Signature sign = signs[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign.toByteArray());
            final StringBuilder hexString = new StringBuilder();
            // Each byte becomes two uppercase hex digits with a leading zero if needed, e.g. bytes
            // 0x0A, 0xFF give "0A:FF:" before the trim.
            for (byte k : publicKey) {
                final String appendString = Integer.toHexString(0xFF & k).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }

            String result = hexString.toString();
            // Drops the trailing colon added after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void appHotStart() {
        initModel.loadLaunchImage(null);
    }


    /**
     * 启动初始化：安全检查、签名校验、平台校验后请求配置并调度跳转
     */
    @Override
    public void start() {
        final Application app = AppContext.getApplication();
        //检查设备安全性
        if (TextUtils.equals("1", app.getString(R.string.app_env_check))) {
            final boolean safe = !RootChecker.checkRoot(app, null) && !RootChecker.checkSuBinary() && !RootChecker.checkTestKeys();
            if (!safe) {
                if (initView != null) {
                    initView.showSessionError(app.getString(R.string.warn_device_unsafe));
                }
                return;
            }
        }

        //检查签名
        if (chechApkHash()) {
            return;
        }
        if (platformConfigError()) {
            if (initView != null) {
                initView.showSessionInfo(app.getString(R.string.prompt), app.getString(R.string.warn_platform_wrong));
            }
        } else {
            // Hides and then shows the launch screen so it always starts from a fresh display.
            initModel.hideLaunch();
            initModel.showLaunch();//显示启动界面
            // Navigation waits until both subjects have emitted; combineLatest passes the route
            // value through, take(1) ensures only one navigation, and the result is handled on the
            // main thread.
            requestAppConfigDisposable = io.reactivex.Observable.combineLatest(requestAppConfigSubject, countdownSubject, (integer, aBoolean) -> integer).take(1L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                if (integer == GO_MAIN_ACTIVITY) {
                    if (initView != null) {
                        // A GO_MAIN_ACTIVITY decision still checks the stored login state and
                        // sends a logged-out user to login.
                        if (commonInfoProvider.isLogin()) {
                            initView.onSessionRefresh();
                            Logger.logVerboseWithTag("GO_NEXT_ACTIVITY", () -> "receive to GO_MAIN_ACTIVITY");
                        } else {
                            initView.goLogin();
                            Logger.logVerboseWithTag("GO_NEXT_ACTIVITY", () -> "receive to GO_LOGIN_ACTIVITY");
                        }
                    }
                } else if (integer == GO_LOGIN_ACTIVITY) {
                    if (initView != null) {
                        initView.goLogin();
                    }
                    Logger.logVerboseWithTag("GO_NEXT_ACTIVITY", () -> "receive to GO_LOGIN_ACTIVITY");
                }
            });
            requestAppConfig();//请求应用的基本信息
            //无广告的情况下，直接调点击跳过逻辑
            if (during > 0) {
                dealJumpCountdown();
            } else {
                countdownSubject.onNext(true);
            }
            //记录打开app的情况
            OperationLogger.recordOperation("2");
        }
    }


    public String getErrerToast() {
        return errerToast;
    }


    /**
     * 校验当前签名与预置的hash是否一致
     *
     * @return true：校验不通过，false：校验通过或未开启校验
     */
    public boolean chechApkHash() {
        Application app = AppContext.getApplication();
        if ("1".equals(app.getString(R.string.app_checkhash_enable))) {
            String apkhash = ConfigStore.instance.getString("app-apk-hash");
            String openhash = getApkHash(app);
            // contains lets the configured value list more than one accepted fingerprint.
            if (!apkhash.contains(openhash)) {
                this.errerToast = app.getString(R.string.warn_hash_wrong);
                if (this.initView != null) {
                    this.initView.showSessionError(this.errerToast);
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 检测配置的平台标识是否合法
     * 仅用于debug包检测
     */
    public boolean checkPlatformLegal(String platform) {
        // Exact, case-sensitive match against the resource array; an empty array means no platform
        // is legal.
        String[] platfroms = AppContext.getApplication().getResources().getStringArray(R.array.all_platform_type);
        for (String platfrom : platfroms) {
            if (TextUtils.equals(platfrom, platform)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 点击跳过需要处理的逻辑
     */
    @Override
    public void clickOnJump() {
        // Marks the countdown done, stops the timer, and moves on at once if start-app params are
        // already stored.
        countdownSubject.onNext(true);
        destroyCountdownSubject();
        tryObtainTabList();
    }


    /**
     * 处理倒计时相关的逻辑
     */
    public void dealJumpCountdown() {
        if (initView != null) {
            // Example: during 3500 gives second 3, so intervalRange emits 0 to 3 one second apart,
            // the view shows 3, 2, 1, 0, and completion signals countdown done.
            long second = during / 1000;
            initView.showSessionCount((int) second);
            countdownDisposable = io.reactivex.Observable.intervalRange(0L, second + 1, 0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(aLong -> {
                if (initView != null) {
                    initView.showSessionCount((int) (second - aLong));
                }
            }).doOnComplete(() -> countdownSubject.onNext(true)).subscribe();
        }
    }


    public long getDuring() {
        return during;
    }


    public String getImgurl(DefaultLanuchBean bean) {
        if (pageControl != null) {
            Context context = pageControl.getContext();
            // Large or larger screens get the pad image, vertical when width does not exceed
            // height and horizontal otherwise; all other devices, or no page, get the phone image.
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                    return bean.pad_vertical;
                } else if (ScreenUtils.getScreenWidth(context) >= ScreenUtils.getScreenHeight(context)) {
                    return bean.pad_horizontal;
                }
            }
        }
        return bean.phone;
    }


    public SessionView getInitView() {
        return initView;
    }


    @Override
    public boolean getIsFull() {
        return isFull;
    }


    public File getLanuchPicByName(String filename) {
        String festivalPath = initModel.getFestivalName() + File.separator + filename;
        String defaultPath = initModel.getLaunchType() + File.separator + filename;
        // Looks in the launch-type folder first and then the festival folder; returns null when
        // neither holds the file.
        File file = new File(defaultPath);
        if (file != null && file.exists()) {
            return file;
        }
        file = new File(festivalPath);
        if (file != null && file.exists()) {
            return file;
        }
        return null;
    }


    @Override
    public File getLanuchPicFile() {
        DefaultLanuchBean defaultBean = initModel.getDefaultLaunch();
        List<FestivalLanuchBean> festivalLanuchList = initModel.getFestivalList();
        long currentTime = System.currentTimeMillis();
        // The first festival whose window strictly contains the current time and whose image URL
        // has a "filename=" part is used; isFull is set even for a festival that is then skipped.
        if (festivalLanuchList != null && festivalLanuchList.size() > 0) {
            for (FestivalLanuchBean bean : festivalLanuchList) {
                if (currentTime > bean.startdate && currentTime < bean.enddate) {
                    isFull = bean.isfull == 1;
                    String imgUrl = getImgurl(bean);
                    if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("filename=")) {
                        try {
                            // during is given in seconds, e.g. "2.5" becomes 2500 ms; an
                            // unparsable value keeps the previous during.
                            during = (long) (Double.parseDouble(bean.during) * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File file = getLanuchPicByName(imgUrl.substring(imgUrl.indexOf("filename=") + "filename=".length()));
                        JsonStore.saveString("app-init-jump-url", bean.url);
                        JsonStore.saveString("app-advertise-url", imgUrl);
                        return file;
                    }
                }
            }
        }
        // Fallback to the default launch bean, whose isfull and during are applied even when its
        // image URL is not usable.
        if (defaultBean != null) {
            isFull = defaultBean.isfull == 1;
            try {
                during = (long) (Double.parseDouble(defaultBean.during) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String imgUrl = getImgurl(defaultBean);
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("filename=")) {
                File file = getLanuchPicByName(imgUrl.substring(imgUrl.indexOf("filename=") + "filename=".length()));
                JsonStore.saveString("app-init-jump-url", defaultBean.url);
                JsonStore.saveString("app-advertise-url", imgUrl);
                return file;
            }
        }
        // No usable image: clears the stored jump and ad URLs so older values are not reused.
        ConfigStore.instance.putString("app-init-jump-url", "");
        JsonStore.saveString("app-advertise-url", "");
        return null;
    }


    public PageFrame getPageControl() {
        return pageControl;

    }


    /**
     * 获取首页tablist后，拿到登录状态信息后，跳转主界面或登录界面。
     */
    public void goNextActivity() {
        // Only the first caller proceeds; later calls from other callbacks or the timer return
        // without emitting.
        if (appParamsObtainSuccessFlag) {
            return;
        }
        appParamsObtainSuccessFlag = true;
        if (initModel.isFestivalActive()) {
            // The cached tab list is keyed by the current user's loginid.
            if (JsonStore.isStoredEmpty("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"))) {
                initModel.loadLaunchConfig(new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        requestAppConfigSubject.onNext(GO_MAIN_ACTIVITY);
                        Logger.logVerboseWithTag("GO_NEXT_ACTIVITY", () -> "line 363 send to GO_MAIN_ACTIVITY");
                    }


                    @Override
                    public void onFailure(int errorCode, String message, JsonObject response) {
                        // A failure other than 417 or 401 with a view present restarts the session
                        // and disposes the combined subscription so no route follows; otherwise
                        // login is cleared and a non-cancelable dialog exits the app.
                        if (initView != null && errorCode != 417 && errorCode != 401) {
                            initView.onSessionStart();
                            destroyAppConfigDisposable();
                        } else if (pageControl != null) {
                            commonInfoProvider.setLoginState(false);
                            DialogUtils.showMessageWithCancelable(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt), pageControl.getContext().getString(R.string.login_expire), false, (dialog, which) -> {
                                EpointAppManager.getInstance().exitApp();
                            });
                        }
                    }
                });
            } else {
                // With a cached tab list the config refresh runs without waiting and the main
                // route is sent at once.
                initModel.loadLaunchConfig(null);
                requestAppConfigSubject.onNext(GO_MAIN_ACTIVITY);
                Logger.logVerboseWithTag("GO_NEXT_ACTIVITY", () -> "line 381 send to GO_MAIN_ACTIVITY");
            }
        } else {
            // When isFestivalActive() is false the user is routed to login.
            requestAppConfigSubject.onNext(GO_LOGIN_ACTIVITY);
            Logger.logVerboseWithTag("GO_NEXT_ACTIVITY", () -> "line 385 send to GO_LOGIN_ACTIVITY");
        }
    }


    public void jumpAdvertiseDeal() {
        // Stops the countdown without signalling it done, so navigation waits until
        // recoverJumpAdvertiseDeal or a skip supplies that signal.
        destroyCountdownSubject();
    }


    /**
     * 页面被销毁
     */
    @Override
    public void onDestroy() {
        // Dropping the view and page lets pending callbacks see null and skip UI work; all three
        // subscriptions are then disposed.
        if (initView != null) {
            initView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        destroyAppConfigDisposable();
        destroyCountdownSubject();
        destroyDelayWaitAppParamsDisposable();
    }


    /**
     * 检测平台配置是否正确
     */
    public boolean platformConfigError() {
        // Only debug builds are checked; expects pageControl to be set, since its context supplies
        // the configured platform string.
        return AppContext.isDebug() && !checkPlatformLegal(pageControl.getContext().getString(R.string.platform));
    }


    public void recoverJumpAdvertiseDeal() {
        // Acts only when no countdown timer is held, e.g. after jumpAdvertiseDeal disposed it or
        // none was started, and then treats the countdown as done.
        if (countdownDisposable == null) {
            countdownSubject.onNext(true);
            tryObtainTabList();
        }
    }


    /**
     * 请求应用的基本信息
     */
    public void requestAppConfig() {
        // Without stored start-app params the festival load callback handles the rest; with them,
        // the festival request and a delay timer both call goNextActivity and the flag keeps only
        // the first.
        if (JsonStore.isStoredEmpty("params_startappparams")) {
            initModel.loadFestival(new AppParamsCallback(this));
        } else {
            initModel.loadLaunchVideo(null);
            initModel.loadFestival(new ResponseCallback<Object>() {
                @Override
                public void onResponse(Object response) {
                    goNextActivity();
                }


                @Override
                public void onFailure(int errorCode, String message, JsonObject response) {
                    goNextActivity();
                }
            });
            // The fallback wait is 80% of the ad time when there is an ad, otherwise 3000 ms; a
            // timer error still moves on.
            long durTime = appParamsDefaultWaitTime;
            if (during > 0) {
                durTime = obtainDuringPercent(0.8);
            }
            delayWaitAppParamsDisposable = io.reactivex.Observable.just(1).delay(durTime, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(o -> goNextActivity(), e -> {
                Logger.logVerbose(e::getMessage);
                goNextActivity();
            });
        }
    }


    /**
     * 弹出协议
     *
     * @param url  协议文件地址
     * @param path 协议数据文件路径
     */
    @Override
    public void showPrivacy(Lifecycle lifecycle, String url, String path) {
        String dialogMsg;
        // The bundled asset page gets one hint text and any other URL gets the other.
        if (TextUtils.equals(url, "file:///android_asset/service_privacy.html")) {
            dialogMsg = pageControl.getContext().getString(R.string.open_privacy_agreement_hint);
        } else {
            dialogMsg = pageControl.getContext().getString(R.string.open_privacy_agreement_hint1);
        }
        PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(url, path, dialogMsg);
        privacyAgreementDialog.setCancelable(false);
        // Agreeing (true) calls onAttach and declining calls onDetach on the given lifecycle, if
        // any.
        privacyAgreementDialog.setDismissListener(aBoolean -> {
            if (aBoolean) {
                if (lifecycle != null) {
                    lifecycle.onAttach();
                }
            } else {
                if (lifecycle != null) {
                    lifecycle.onDetach();
                }
            }
        });
        try {
            if (pageControl != null) {
                Activity activity = pageControl.getActivity();
                // The dialog is shown only from a FragmentActivity; otherwise nothing appears, and
                // any exception is printed.
                if (activity instanceof FragmentActivity) {
                    privacyAgreementDialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
