/*
 * Application entry point. It hands super a context from LocaleManager, and in onCreate it sets
 * up, in order: app context, EventBus, peripheral broadcasts, networking (RxJava hooks, image
 * loader, download client), service providers, router, record upload, JS bridges, theme and
 * activity lifecycle hooks. It also subscribes to EventBus messages and picks a reaction from each
 * message's code. Most reactions change the login state and show a toast or dialog on the current
 * activity. Boolean extras on that activity's intent act as flags, so a dialog is not stacked on
 * the same activity again until its button is pressed. onTerminate reverses the peripheral and
 * EventBus registrations.
 */
package com.quaralia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.core.receiver.PeripheralBroadcastReceiver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.application.PluginApplication;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.valvirio.features.init.WplInitActivity;

import d.j.g.event.EventMessage;
import app.net.HttpService;
import app.base.core.net.OkHttpFetcher;
import app.net.SslUtils;
import app.net.TimeoutHttpClient;
import app.base.core.net.retrofit.RetrofitServiceFactory;
import app.common2.AppUtils;
import app.common2.ToastUtils2;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.toast.ToastUtil;
import floatwindow.control.AppletTaskManager;
import app.jsbridge.AuthJsApi;
import app.jsbridge.JsModuleConfig;
import app.lock.AppLockManager;
import app.lock.Epth5ActionHandler;
import platform.client.app.receiver.peripheral.PeripheralManager;
import app.router.AppRouteRoot;
import app.service2.ServiceLocator;
import app.theme.MarginBean;
import app.theme.ThemeManager;
import app.dialog.DialogUtils;
import app.display.locale.LocaleManager;
import app.valvirio.login.GrayModeManager;
import app.valvirio.login.LogoutManager;
import notice.floating.NoticeFloatingCallbacks;
import app.timing.StartupTimer;
import com.liulishuo.okdownload.OkDownload;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public final class AppApplication extends PluginApplication {

    /**
     * Looked up once when the object is built. onCreate uses it for the record upload URL, and
     * onReceiveMsg uses it for every login-state read and write.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    @Override
    public void attachBaseContext(Context base) {
        // The context given to super is the one LocaleManager returns, so later calls on this
        // application go through that wrapped context.
        super.attachBaseContext(LocaleManager.INSTANCE.wrapContext(base));
    }

    public void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Image downloads go through TimeoutHttpClient instead of the library's default
        // downloader.
        builder.imageDownloader(new TimeoutHttpClient(this));
        ImageLoaderConfiguration imageLoaderConfig = builder.build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    public final void initTheme() {
        List<ThemeBean> themeBeans = new ArrayList<>();
        ThemeBean defaultTheme = new ThemeBean();
        defaultTheme.themeId = "theme_default_black";
        defaultTheme.topbarBackground = R.color.white;
        defaultTheme.topbarBackImage = R.mipmap.nav_btn_back;
        defaultTheme.topbarButtonTextColor = R.color.black;
        defaultTheme.topbarTitleTextColor = R.color.black;
        MarginBean marginBean = new MarginBean();
        // dp values are turned into pixels at this point, so the stored margins follow the display
        // density at startup.
        marginBean.startMargin = DensityUtil.dp2px(8.0F);
        marginBean.topMargin = DensityUtil.dp2px(2.0F);
        marginBean.endMargin = DensityUtil.dp2px(24.0F);
        marginBean.titleEndMargin = DensityUtil.dp2px(24.0F);
        marginBean.backMargin = DensityUtil.dp2px(9.0F);
        marginBean.titleStartMargin = DensityUtil.dp2px(14.0F);
        marginBean.actionMargin = DensityUtil.dp2px(30.0F);
        marginBean.actionStartMargin = DensityUtil.dp2px(16.0F);
        marginBean.actionEndMargin = DensityUtil.dp2px(15.0F);
        defaultTheme.nbMarginBean = marginBean;
        themeBeans.add(defaultTheme);
        ThemeManager.getInstance().setThemes(themeBeans);
    }

    public final void initNetwork() {
        initRxJava();
        initImageLoader();
        // Every connection the downloader opens builds a fresh OkHttpClient with 60-second connect
        // and read timeouts and the socket factory and trust manager from SslUtils.
        com.liulishuo.okdownload.core.connection.DownloadConnection.Factory factory = chain -> {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).sslSocketFactory(
                    SslUtils.createSslSocketFactory(),
                    SslUtils.getTrustManager());
            return new OkHttpFetcher(builder.build(), chain);
        };
        OkDownload.Builder builder = new OkDownload.Builder(this);
        builder.connectionFactory(factory);
        // Needs to run before anything calls OkDownload.with(), which would otherwise have created
        // a default instance.
        OkDownload.setSingletonInstance(builder.build());
    }

    public final void initRxJava() {
        d.m.a.a.a.d_2.c();
        d.m.a.a.a.d_2.b();
        d.m.a.a.a.d_2.a();
        d.m.a.a.a.b.a();
        // Errors that RxJava cannot deliver are printed instead of going to the default handler,
        // which would crash the process.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> throwable.printStackTrace());
        // After lockdown, RxJavaPlugins rejects further hook changes, so any plugin setup has to
        // come before this line.
        io.reactivex.plugins.RxJavaPlugins.lockdown();
    }

    @Override
    public void onCreate() {
        // Timing starts before AppContext.init and super.onCreate, so the measurement covers the
        // whole startup.
        StartupTimer.INSTANCE.startTiming("Application 开始");

        // Runs before super.onCreate, so AppContext is already set when PluginApplication's own
        // onCreate runs.
        AppContext.init(this, false);

        super.onCreate();
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Peripheral broadcasts are wired up only when peripheralLevel is positive. onTerminate
        // uses the same test before it unregisters.
        if (PeripheralManager.peripheralLevel > 0) {
            PeripheralBroadcastReceiver.listeners.add(PeripheralManager.instance);
            PeripheralBroadcastReceiver.register(this);
        }
        initNetwork();
        // HttpService.client is a static field, so this replaces any factory set earlier.
        HttpService.client = new RetrofitServiceFactory();
        loadProviders();

        PageRouter.init(this, new IRouteRoot[]{new AppRouteRoot()}, "ui", "ec", "ec_business", "valvirio");
        
        LocaleManager.INSTANCE.applyLocale();
        // Records are uploaded to the platform REST URL from commonInfoProvider, with setMaxFile
        // at 15.
        Records.init(new RecordsConfig.Builder()
                .setUploadUrl(commonInfoProvider.getPlatformRestUrl())
                .setMaxFile(15L)
                .build());

        JsModuleConfig.registerBigCardApi();
        AuthJsApi.registerAuth();

        Epth5ActionHandler.getInstance().initPageWhitelist();
        initTheme();
        // 配置退出登录监听
        EpointAppManager.getInstance().setExitLoginCallback(() -> LogoutManager.Companion.logoutWithPush(false, false));
        registerActivityLifecycleCallbacks(new NoticeFloatingCallbacks());
        // Gray mode is applied as each activity is created. The lock screen is checked on every
        // resume, so coming back to an activity from the background also triggers the check.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                GrayModeManager.INSTANCE.applyGrayMode(activity);
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
                AppLockManager.getInstance().checkLockScreen(activity);
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Runs on the main thread because every branch can show a toast or a dialog.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // The event code selects the branch. Codes other than 257, 258, 8199 and 8449 are ignored.
        int type = eventMessage.code;
        if (257 == type) {
            Activity activity = AppletTaskManager.getCurrentActivity();
            if (activity != null) {//防止token401弹窗在登录页面弹出
                // On the init activity, only the login flag is cleared and a toast is shown, with
                // no dialog.
                if (activity instanceof WplInitActivity) {
                    commonInfoProvider.setLoginState(false);
                    ToastUtils2.showText(getString(R.string.login_expired));
                    return;
                } else if (!activity.getIntent().getBooleanExtra("Token401-showRelogin", false)) {
                    if (activity instanceof FrmBaseActivity) {
                        ((FrmBaseActivity) activity).hideLoading();
                    }
                    boolean isLogin = commonInfoProvider.isLogin();// 当前状态
                    if (isLogin) {
                        activity.getIntent().putExtra("Token401-showRelogin", true);
                        DialogUtils.showDialog(activity, getString(R.string.prompt), getString(R.string.login_expired), false,
                                (DialogInterface.OnClickListener) (dialog, which) -> {
                                    commonInfoProvider.setLoginState(false);
                                    activity.getIntent().putExtra("Token401-showRelogin", false);
                                    EpointAppManager.getInstance().exitLogin();

                                });
                    }
                }
            }
        } else if (258 == type) {
            // 判断当前是否为登录状态
            boolean isLogin = commonInfoProvider.isLogin();
            if (!isLogin) {
                return;
            } else {
                // An id of 0 is mapped to an empty string because getString(0) would throw.
                int titleInt = ResManager.getStringInt("ui_417_title");
                int messageInt = ResManager.getStringInt("ui_417_message");
                String title = titleInt != 0 ? getString(titleInt) : "";
                String message = messageInt != 0 ? getString(messageInt) : "";
                Activity activity = AppletTaskManager.getCurrentActivity();
                if (activity != null) {
                    if (activity instanceof WplInitActivity) {
                        ToastUtils2.showText(message);
                        return;
                    } else {
                        Intent intent = activity.getIntent();
                        // A null intent is replaced and set back on the activity, so the
                        // kickedTokendDialog flag has an intent to live on.
                        if (intent == null) {
                            intent = new Intent();
                        }
                        activity.setIntent(intent);
                        boolean isShowDialog = intent.getBooleanExtra("kickedTokendDialog", false);
                        // Same once-per-activity guard as the 257 branch, keyed on
                        // kickedTokendDialog.
                        if (isShowDialog) {
                            return;
                        } else {
                            intent.putExtra("kickedTokendDialog", true);
                            if (activity instanceof FrmBaseActivity) {
                                ((FrmBaseActivity) activity).hideLoading();
                            }
                            Intent finalIntent = intent;
                            DialogUtils.showDialog(activity, title, message, false,
                                    (DialogInterface.OnClickListener) (dialog, which) -> {
                                        commonInfoProvider.setLogin(false);
                                        finalIntent.putExtra("kickedTokendDialog", false);
                                        LogoutManager.Companion.logoutWithPush(true, true);
                                    });
                        }
                    }
                }
            }
        } else if (8199 == type) {
            // 判断当前是否为登录状态
            boolean isLogin = commonInfoProvider.isLogin();
            if (isLogin) {
                String logoutMessage;
                // Login is cleared before any UI work, so a repeated 8199 event finds isLogin
                // false and does nothing.
                commonInfoProvider.setLogin(false);
                try {
                    Activity activity = AppletTaskManager.getCurrentActivity();
                    AppUtils.cancelAllNotifications(activity);
                    if (activity != null) {
                        // The default text is login_expired. A String under "msg" in params
                        // replaces it, and a value of any other type is ignored.
                        logoutMessage = getString(R.string.login_expired);
                        if (eventMessage.params != null) {
                            Object messageResult = eventMessage.params.get("msg");
                            if (messageResult instanceof String) {
                                logoutMessage = (String) messageResult;
                            }
                        }
                        // On the main activity only a message is shown and this code starts no
                        // logout. On any other activity, the dialog's button runs
                        // logoutWithPush(true, true).
                        if (TextUtils.equals(AppUtils.getMainActivityName(activity), activity.getClass().getName())) {
                            ToastUtils2.showMessage(logoutMessage);
                        } else {
                            DialogUtils.showDialog(activity, activity.getString(R.string.prompt), logoutMessage, false,
                                    (DialogInterface.OnClickListener) (dialog, which) -> LogoutManager.Companion.logoutWithPush(true, true));
                        }
                    }
                } catch (Exception e1) {
                    // Any exception from the steps above is printed, not rethrown. Login has
                    // already been cleared before the try, so it stays cleared.
                    e1.printStackTrace();
                }
            }
        } else if (8449 == type) {
            // Only a network type of -1 shows the init_non_net toast.
            if (ScreenUtils.getNetworkType(this) == -1) {
                ToastUtil.showToast(this, getString(R.string.init_non_net));
            }
        }
    }

    @Override
    public void onTerminate() {
        // Uses the same peripheralLevel test as onCreate, so it unregisters only what was
        // registered.
        if (PeripheralManager.peripheralLevel > 0) {
            PeripheralBroadcastReceiver.unregister(this);
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        // Epth5ActionHandler's EventBus registration is released here as well.
        Epth5ActionHandler.getInstance().unregisterEventBus();
        super.onTerminate();
    }

}
