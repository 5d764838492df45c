/*
 * Runs the guide's start-up checks and decides where the entry button leads. start runs initInfo
 * only when the launching intent has isInitData set to true. initInfo checks the device and the
 * APK on an io thread, hides the launch screen, requests config, and emits true on
 * initDataSubject; a successful config reply emits true on requestConfigSubject. goLogin waits for
 * both subjects and opens the login page, or the init status page on timeout or error. All
 * subscriptions share one CompositeDisposable, which destroy disposes.
 */
package com.quaralia.app.v820.openbox.guide;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import app.callback.LaunchContract;
import app.account.LaunchManager;
import app.privacy.callback.ValueCallback2;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.AppUtils;
import app.theme.PageFrame;

import app.security.EnvChecker;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Deprecated
public class GuidePresenter implements IGuide.IPresenter {

    /**
     * These are the seconds goLogin waits, counted from its call. With 6, a config reply arriving
     * later than that sends the user to the init status page.
     */
    public long interval = 6;
    public final ValueCallback2 view;
    public final PageFrame control;
    public final CompositeDisposable mCompositeDisposable;
    /**
     * BehaviorSubjects replay their latest value, so a result that arrives before the button is
     * pressed still reaches goLogin.
     */
    public final BehaviorSubject<Boolean> initDataSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> requestConfigSubject = BehaviorSubject.create();
    public final LaunchContract initModel;

    public GuidePresenter(ValueCallback2 view, PageFrame iPageControl) {
        this.view = view;
        this.control = iPageControl;
        mCompositeDisposable = new CompositeDisposable();
        initModel = new LaunchManager();
    }

    @Override
    public void start() {
        Intent intent = control.getActivity().getIntent();
        boolean isInitData = intent.getBooleanExtra("isInitData", false);
        if (isInitData) {
            initInfo();
        }
    }

    @Override
    public void destroy() {
        mCompositeDisposable.dispose();
    }

    @Override
    public void goLogin() {
        // combineLatest emits only after both subjects have a value. If start skipped initInfo or
        // a check failed, neither of them emits, and the timeout routes to the init status page.
        Disposable disposable = Observable.combineLatest(initDataSubject, requestConfigSubject, (s, re) -> s && re)
                .timeout(interval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isStarted -> {
                    if (isStarted && view != null) {
                        String currentVersionName = "";
                        if (control != null) {
                            currentVersionName = AppUtils.getVersionName(control.getContext());
                        }
                        ConfigStore.instance.putString("current_version", currentVersionName);
                        // 跳转到账号登录界面
                        PageRouter.getsInstance().build("/activity/loginaccount").navigation();
                        finish();
                    }
                }, throwable -> {
                    // 超时或加载失败时跳转到初始化状态页
                    PageRouter.getsInstance().build("/activity/initstatus").navigation();
                    finish();
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Besides finishing the activity, this hides loading and asks the page frame to recreate its
     * page. It does nothing when control is null.
     */
    public void finish() {
        if (control != null) {
            control.hideLoading();
            control.getActivity().finish();
            control.recreatePage();
        }
    }

    /**
     * 请求配置接口
     */
    public void requestAppConfig() {
        // Only a successful reply emits. A failure leaves requestConfigSubject empty, so goLogin
        // times out.
        initModel.loadFestival(new ResponseCallback<Object>() {
            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject ext) {

            }

            @Override
            public void onResponse(Object response) {
                requestConfigSubject.onNext(true);
            }
        });
    }

    public void initInfo() {
        Disposable disposable = Observable.just(1)
                .map(i -> {
                    //校验安全
                    checkSafeEnvironment();
                    chechApkHash();
                    // 移除欢迎页
                    initModel.hideLaunch();
                    requestAppConfig();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(initDataSubject::onNext, throwable -> {
                    // getMessage can be null for some throwables, so a missing or empty message is skipped.
                    if (!TextUtils.isEmpty(throwable.getMessage()) && view != null) {
                        view.onResult(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 检查安全环境
     *
     * @throws Exception
     */
    public void checkSafeEnvironment() throws Exception {
        Context context = AppContext.getApplication();
        // The checks run only when the app_env_check resource is "1". A root, emulator or hook
        // detection then fails start-up with the unsafe-device message.
        boolean checkSafeEnv = TextUtils.equals("1", context.getString(R.string.app_env_check));
        if (checkSafeEnv) {
            if (EnvChecker.isRooted(context, null) || EnvChecker.isEmulator() || EnvChecker.isHooked()) {
                throw new Exception(context.getString(R.string.warn_device_unsafe));
            }
        }
    }

    /**
     * 检查apk哈希
     *
     * @throws Exception
     */
    public void chechApkHash() throws Exception {
        Application context = AppContext.getApplication();
        // When enabled, the stored "app-apk-hash" value must contain the running APK's SHA-1 as a
        // substring, or start-up fails with the hash message.
        boolean checkHash = "1".equals(context.getString(R.string.app_checkhash_enable));
        if (checkHash) {
            String apkSet = ConfigStore.instance.getString("app-apk-hash");
            if (!apkSet.contains(AppUtils.getApkSha1(context))) {
                throw new Exception(context.getString(R.string.warn_hash_wrong));
            }
        }
    }

    public long getInterval() {
        return interval;
    }
}
