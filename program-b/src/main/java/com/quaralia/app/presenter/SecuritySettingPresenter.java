/*
 * Drives the security settings screen: it opens the password-change route, toggles gesture unlock
 * and finger login, and fetches a device code whose button then stays locked during a countdown.
 * Gesture and finger login exclude each other; turning one on while the other is open only shows a
 * toast. Screens started by goGesture and setLockfinger report back through onActivityResult,
 * which writes the new lock state and updates the switches. After onDestroy nulls control and
 * iView, the calls guarded by those checks do nothing.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.google.gson.JsonObject;

import app.account.PersonalDetailRepository;
import app.callback.SwitchView;
import app.callback.TokenRequest;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;
import uikit.security.config.AppSecurityConfig;
import uikit.security.lock.state.GestureLockState;
import lib.kit.ui.tools.pattern.lock.mode.LockAuthMode;
import app.dialog.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 安全设置页面P层
 */
public class SecuritySettingPresenter implements ISecuritySetting.IPresenter {

    /**
     * Seconds the device-code button stays locked after a code is fetched.
     */
    public static final long DEVICE_CODE_COUNTDOWN_COUNT = 60;
    /**
     * Host page; it is null after onDestroy, which is why most methods check it before use.
     */
    public PageFrame control;
    public SwitchView iView;
    /**
     * Source of the device code, created in the constructor rather than passed in.
     */
    public TokenRequest iModel;
    /**
     * Handle of the running countdown, kept so onDestroy can stop it; each
     * countDownGetDeviceCodeTime call overwrites it with the new subscription.
     */
    public Disposable countDownDisposable;

    public SecuritySettingPresenter(PageFrame control, SwitchView iView) {
        this.control = control;
        this.iView = iView;
        this.iModel = new PersonalDetailRepository();
    }


    /**
     * Opens the password-change route only while the page is still attached.
     */
    @Override
    public void changePwd() {
        if (control != null) {
            PageRouter.getsInstance().build("/activity/changepwd")
                    .navigation(control.getContext());
        }
    }

    /**
     * 获取设备码倒计时
     */
    public void countDownGetDeviceCodeTime() {
        // Emits 1..60 once a second from time zero; mapping gives 59 down to 0, e.g. tick 1 shows
        // "59", and tick 60 gives 0, which restores the button and clears the code.
        countDownDisposable = Observable.intervalRange(1, DEVICE_CODE_COUNTDOWN_COUNT, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> DEVICE_CODE_COUNTDOWN_COUNT - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The final tick puts the button back to its obtain label and empties the
                    // shown code, ending the lock.
                    if (aLong == 0) {
                        iView.setSwitchText(false, control.getContext().getString(R.string.obtain));
                        iView.showSwitchMessage("");
                    } else {
                        // Every earlier tick shows the seconds left as text, with the first
                        // argument true while the count runs.
                        iView.setSwitchText(true, aLong + "");
                    }
                }, Throwable::printStackTrace);
    }

    public PageFrame getControl() {
        return control;
    }

    public Disposable getCountDownDisposable() {
        return countDownDisposable;
    }

    /**
     * Requests a device code and shows it; because ticks start at time zero and come once a
     * second, the code is cleared about 59 seconds after it appears.
     */
    @Override
    public void getDeviceCode() {
        iModel.fetchToken(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    // A response without a code field shows an empty message but still starts the
                    // countdown.
                    String code = "";
                    if (response.has("code")) {
                        code = response.get("code").getAsString();
                    }
                    if (iView != null) {
                        iView.showSwitchMessage(code);
                        // The countdown starts only when a response arrives and a view is still
                        // attached; failures start nothing.
                        countDownGetDeviceCodeTime();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

            }
        });
    }


    public TokenRequest getiModel() {
        return iModel;
    }

    public SwitchView getiView() {
        return iView;
    }

    /**
     * Routes a LockAuthMode action to its screen: SET_GESTURE to the create screen, RESET_GESTURE
     * and CLOSE_GESTURE to the gesture login screen; any other action opens nothing.
     */
    public void goGesture(int action) {
        // Each action returns after launching, but only when control is set; if it is null the
        // later checks just fail to match and nothing opens.
        if (action == LockAuthMode.SET_GESTURE) {
            if (control != null) {
                CreateGestureActivity.go(control.getActivity(), action);
                return;
            }
        }

        if (action == LockAuthMode.RESET_GESTURE) {
            if (control != null) {
                GestureLoginActivity.startLogin(control.getActivity(), action);
                return;
            }
        }

        if (action == LockAuthMode.CLOSE_GESTURE) {
            if (control != null) {
                // Only closing is launched for a result, so onActivityResult sees CLOSE_GESTURE;
                // SET_GESTURE results come from the create screen.
                GestureLoginActivity.startLoginForResult(control.getActivity(), action);
            }
        }
    }

    /**
     * The intent is not read; the request code alone decides the new state, and nothing changes
     * once iView is null.
     */
    @Override
    public void onActivityResult(int requestCode, Intent intent) {
        if (requestCode == LockAuthMode.SET_GESTURE && iView != null) {
            //设置手势解锁密码
            GestureLockState.openGestureLock();
            iView.setSwitchChecked(true);
        } else if (requestCode == LockAuthMode.CLOSE_GESTURE && iView != null) {
            //关闭手势解锁密码
            GestureLockState.closeGestureLock();
            iView.setSwitchChecked(false);
        } else if (requestCode == LockAuthMode.FINGER && iView != null) {
            //切换指纹登录状态
            if (AppSecurityConfig.isFingerLoginOpen()) {
                // The finger result toggles the stored state: an open finger login is closed and a
                // closed one is opened, with the switch following.
                AppSecurityConfig.closeFingerLogin();
                iView.setSwitchEnabled(false);
            } else {
                AppSecurityConfig.openFingerLogin();
                iView.setSwitchEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is disposed before the view is dropped, since its ticks write to iView and
        // control.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }

        if (iView != null) {
            iView = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void resetLockpattern() {
        goGesture(LockAuthMode.RESET_GESTURE);
    }

    /**
     * Starts finger login only after two gates: gesture lock must be off and the hardware must
     * support fingerprints.
     */
    @Override
    public void setLockfinger() {
        // 手势优先于指纹
        if (GestureLockState.isGestureLockOpen()) {
            if (control != null) {
                control.toast(control.getContext().getString(R.string
                        .set_toast_lockpattern_close));
                // With control null this return is skipped and the method falls through, but it
                // still opens nothing since every later step also needs control.
                return;
            }
        }
        // 判断设备硬件是否支持指纹功能
        if (!AppSecurityConfig.isHardwareSupported()) {
            if (control != null) {
                DialogUtils.showMessageWithListener(control.getContext(),
                        control.getContext().getString(R.string.prompt),
                        control.getContext()
                                .getString(R.string.set_text_lockfinger_remind1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the user to the system settings screen.
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                // Runs when the dialog is confirmed and opens the general device
                                // settings screen.
                                control.getContext().startActivity(intent);
                            }
                        });
                return;
            }
        }
        //打开指纹登录
        if (control != null) {
            FingerLoginActivity.launchForResult(control.getActivity());
        }
    }

    /**
     * isOpenGesture is the gesture switch's current state: true closes the lock through the verify
     * screen, false creates a new pattern.
     */
    @Override
    public void setLockpattern(boolean isOpenGesture) {
        // 打开指纹登录状态下，指纹登录优先于手势登录
        if (AppSecurityConfig.isFingerLoginOpen()) {
            if (control != null) {
                control.toast(control.getContext().getString(R.string
                        .set_toast_lockfinger_close));
                return;
            }
        }
        //关闭手势解锁密码
        if (isOpenGesture) {
            goGesture(LockAuthMode.CLOSE_GESTURE);
        } else {
            //设置手势解锁密码
            goGesture(LockAuthMode.SET_GESTURE);
        }
    }

    /**
     * Syncs both switches with stored state when the page starts; the gesture switch is set
     * whether or not finger login is available.
     */
    @Override
    public void start() {
        if (iView != null) {
            //手势密码
            iView.setSwitchChecked(GestureLockState.isGestureLockOpen());
        }
        // The finger switch state is only set when finger login is available on this device.
        if (AppSecurityConfig.isFingerLoginAvailable()) {
            if (iView != null) {
                iView.setSwitchEnabled(AppSecurityConfig.isFingerLoginOpen());
            }
        }
    }
}
