/*
 * Blocks the app behind a fingerprint check and reports the outcome either by finishing with a
 * result or by offering re-login. onCreate binds the views, then calls startFingerprintAuth. That
 * method reads the launch extras, chooses between standalone and launched-for-result mode, and
 * starts authentication with a FingerAuthCallback. Every callback method returns early unless
 * commonInfoProvider reports a login. The callback methods share the mode, remainingAttempts and
 * errorHandled with the activity. Success can open a follow-up class or route, but only in
 * standalone mode, and then finishes with RESULT_OK. Errors and used-up attempts finish with
 * result 3 or offer re-login. onDestroy cancels the signal passed to authenticate.
 */
package com.quaralia.ui.component.lockfinger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.common2.ToastUtils2;
import app.service2.ServiceLocator;
import uikit.security.lock.state.mode.LockAuthMode;
import app.dialog.DialogUtils;

/**
 * 指纹验证界面
 */

@Route(path = "/activity/fingerLoginActivity")
public class FingerLoginActivity extends FrmBaseActivity {
    public TextView changeUserBtn;
    public TextView messageView;
    public FingerprintManagerCompat fingerprintHelper;
    public CancellationSignal cancellationSignal;
    /**
     * Set in startFingerprintAuth from the "requestCode" extra, which defaults to
     * LockAuthMode.MODE_STANDALONE. onKeyDown and every callback branch on it.
     */
    public int requestCode;
    /**
     * A fully qualified class name from the "mainClassName" extra. After a success in standalone
     * mode it is loaded by reflection and started.
     */
    public String mainClassName;
    /**
     * Read from the "nextPageBuild" extra. After a success in standalone mode it is passed to
     * PageRouter.
     */
    public String nextPageRoute;
    /**
     * Counts down in onAuthenticationFailed; at zero or below the user is sent toward re-login or
     * a result of 3.
     */
    public int remainingAttempts; // 剩余尝试次数

    /**
     * Only cleared here, on success.
     */
    public static boolean fingerLockActive = false;

    //获取服务
    public ICommonInfoProvider commonInfoProvider =
            ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * Ensures the lockout or out-of-attempts dialog is shown at most once per screen.
     */
    public boolean errorHandled = false; // 标志位用于记录是否已处理错误

    /**
     * Holds Java's default 0 until startFingerprintAuth has run.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * LAUNCH_REQUEST goes into the "requestCode" extra, where startFingerprintAuth compares it
     * with MODE_STANDALONE. It is also the request code under which the caller receives RESULT_OK
     * or 3.
     */
    public static void launchForResult(Activity context) {
        Intent intent = new Intent(context, FingerLoginActivity.class);
        intent.putExtra("requestCode", LockAuthMode.LAUNCH_REQUEST);
        context.startActivityForResult(intent, LockAuthMode.LAUNCH_REQUEST);
    }

    /**
     * 前往登录后需要将MainActivity启动的
     */
    public static void go(Context context, Class mainClazz) {
        Intent intent = new Intent(context, FingerLoginActivity.class);
        // With a null class no extra is set, so a success opens no follow-up activity.
        if (mainClazz != null) {
            intent.putExtra("mainClassName", mainClazz.getName());
        }
        // No "requestCode" extra is added, so the page runs in standalone mode.
        context.startActivity(intent);

    }

    /**
     * A standalone launch with no follow-up class.
     */
    public static void go(Context context) {
        go(context, null);
    }

    /**
     * 不允许滑动关闭
     */
    @Override
    public boolean enableSlidClose() {
        return false;
    }

    public void startFingerprintAuth() {
        mainClassName = getIntent().getStringExtra("mainClassName");
        nextPageRoute = getIntent().getStringExtra("nextPageBuild");

        // A missing "requestCode" extra means standalone mode; only in that mode can the user
        // switch accounts.
        if ((requestCode = getIntent().getIntExtra("requestCode", LockAuthMode.MODE_STANDALONE))
                != LockAuthMode.MODE_STANDALONE) {
            changeUserBtn.setVisibility(View.INVISIBLE);
        } else {
            changeUserBtn.setVisibility(View.VISIBLE);
        }

        // Reuses an existing signal; onDestroy cancels it and sets it to null.
        if (null == cancellationSignal) {
            cancellationSignal = new CancellationSignal();
        }
        // Passes no crypto object, flags 0 and no handler. The outcome arrives only through the
        // new FingerAuthCallback.
        fingerprintHelper = FingerprintManagerCompat.from(this);
        fingerprintHelper.authenticate(null, 0, cancellationSignal, new FingerAuthCallback(), null);
        // Reset after authenticate is started, so each start gives five failed tries.
        setRemainingAttempts(5);
    }

    public void setRemainingAttempts(int attempts) {
        this.remainingAttempts = attempts;
    }

    @SuppressLint("MissingPermission")
    public final void vibrate2() {
        // Called once for each failed match, giving a short pulse alongside the error text.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long milliseconds = 200;//震动的时长，单位是毫秒
        vibrator.vibrate(milliseconds);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In standalone mode Back goes to the home screen instead of closing this page, so the
        // lock cannot be skipped.
        if (requestCode == LockAuthMode.MODE_STANDALONE) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent i;
                i = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK together with CATEGORY_HOME brings up the launcher and leaves this page
                // in its task, still locked.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                pageControl.getActivity().startActivity(i);
                // Returning true consumes Back, so super never finishes the page.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Outside standalone mode, Back behaves as usual and can close the page.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().getRootView().setWillNotDraw(true);
        //设置标题栏不可见
        pageControl.getNbBar().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_finger_login_activity);
        //隐藏输入法
        pageControl.getInputHelper().hideSoftInput();

        // Visibility is set later by startFingerprintAuth according to the mode.
        changeUserBtn = (TextView) findViewById(R.id.changeuserBtn);
        changeUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button has a listener; cancel just closes the dialog.
                DialogUtils.showConfirmCancelWithMessage(
                        getActivity(),
                        getString(R.string.gesture_changge_user),
                        getString(R.string.gesture_confirm_changge_user),
                        false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EpointAppManager.getInstance().reLogin();
                            }
                        },
                        null);
            }
        });
        messageView = (TextView) findViewById(R.id.messageTv);
        // Must run after changeUserBtn and messageView are bound, because it sets the button's
        // visibility and the callbacks write to the message view.
        startFingerprintAuth();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null means a later startFingerprintAuth creates a new signal
        // instead of reusing a cancelled one.
        if (null != cancellationSignal) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * An inner class, so it can read and update the activity's mode, attempt count and
     * errorHandled flag directly.
     */
    public class FingerAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, final CharSequence msg) {
            //如果没有登录，则不进行操作
            if (!commonInfoProvider.isLogin()) {
                return;
            }
            //重复判断
            if (isFinishing()) {
                return;
            }
            // Once a lockout dialog or the out-of-attempts dialog has been shown, later errors are
            // ignored rather than finishing the page behind the dialog.
            if (errorHandled) {
                return;
            }

            // 7 为指纹锁定错误码
            if (errorCode == 7) {
                // The flag is set before the dialog appears, so a repeated lockout error cannot
                // open a second dialog.
                errorHandled = true;
                // Standalone mode offers confirm or re-login; launched-for-result mode offers only
                // confirm, which returns 3.
                if (requestCode == LockAuthMode.MODE_STANDALONE) {
                    DialogUtils.showDialogWithButtons(
                            getContext(),
                            getString(R.string.prompt),
                            msg.toString(),
                            false,
                            getString(R.string.confirm),
                            getString(R.string.finger_relogin),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Result 3 is the non-success outcome shared by the lockout,
                                    // other-error and out-of-attempts paths.
                                    setResult(3);
                                    finish();

                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    EpointAppManager.getInstance().reLogin();
                                }
                            });
                } else {
                    DialogUtils.showMessageWithCancelable(
                            getContext(),
                            getResources().getString(R.string.prompt),
                            msg.toString(),
                            false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    setResult(3);
                                    finish();
                                }
                            });
                }
            } else {
                // Any error code other than 7 finishes at once with result 3, in both modes and
                // without a dialog.
                setResult(3);
                finish();
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            if (!commonInfoProvider.isLogin()) {
                return;
            }

            // Black text shows the success message briefly before the page finishes.
            messageView.setTextColor(Color.BLACK);
            messageView.setText(getString(R.string.finger_success));
            // Follow-up pages open only in standalone mode; a bad class name or route is logged
            // and the screen still finishes as a success.
            if (requestCode == LockAuthMode.MODE_STANDALONE) {
                try {
                    if (!TextUtils.isEmpty(mainClassName)) {
                        // Needs the full name that go() stored. An unknown name is caught below,
                        // and the route and finish steps still run.
                        Class<?> mClass = Class.forName(mainClassName);
                        Intent in = new Intent(FingerLoginActivity.this, mClass);
                        startActivity(in);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                //通过路由跳转
                try {
                    if (!TextUtils.isEmpty(nextPageRoute)) {
                        PageRouter.getsInstance().build(nextPageRoute).navigation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            fingerLockActive = false;
            // Set in both modes, but a page started through go() asked for no result, so only
            // launchForResult callers receive it.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (!commonInfoProvider.isLogin()) {
                return;
            }
            // Help messages are only toasted. They do not change remainingAttempts or the message
            // text.
            ToastUtils2.showShortToast("" + helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            if (!commonInfoProvider.isLogin()) {
                return;
            }
            vibrate2();

            // For example, starting from 5, failures one to four leave 4 to 1 and show
            // finger_error; the fifth failure reaches 0 and enters the branch below.
            remainingAttempts--;
            // Standalone mode shows a re-login dialog once; launched-for-result mode returns 3 at
            // once.
            if (remainingAttempts <= 0) {
                messageView.setText(getString(R.string.gesture_error_relogin));
                if (requestCode == LockAuthMode.MODE_STANDALONE) {
                    // Failures after the dialog keep lowering the count and resetting the text,
                    // but they open no second dialog.
                    if (!errorHandled) {
                        errorHandled = true;
                        DialogUtils.showConfirmCancelWithMessage(
                                getActivity(),
                                getString(R.string.prompt),
                                getString(R.string.gesture_error_relogin),
                                false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EpointAppManager.getInstance().reLogin();
                                    }
                                },
                                null);

                    }
                } else {
                    // In launched-for-result mode the first failure that reaches zero ends the
                    // page at once with result 3.
                    setResult(3);
                    finish();
                }
            } else {
                // The text only says the match failed; it does not show how many tries remain.
                messageView.setText(getString(R.string.finger_error));
            }
        }
    }
}
