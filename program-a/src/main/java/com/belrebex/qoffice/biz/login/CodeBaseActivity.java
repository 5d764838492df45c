/*
 * Base screen for typing an SMS code. onCreate reads the phone, user id and type from the
 * launching intent. Subclasses call initBase after super.onCreate to show the number, start a
 * 30-second countdown and hook the code field to check(). While the countdown runs, a seconds-left
 * message replaces the "can't get code" link. When it ends the link returns, and tapping it
 * restarts the countdown and calls resendCheckCode. The type integer decides which backend request
 * that method sends.
 */
package com.belrebex.qoffice.biz.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class CodeBaseActivity extends LoginBaseActivity {
    @BindView(R.id.register_checkcode)
    public EditText mCodeView;
    @BindView(R.id.can_not_get_text)
    TextView mCanNotGetText;
    /**
     * At most one countdown exists at a time: createTimer cancels the previous one, and onDestroy
     * cancels it so it stops ticking once the screen is gone.
     */
    protected CountDownTimer countDownTimer;
    @BindView(R.id.code_message)
    TextView mCodeMessage;
    /**
     * Read from the intent with default 2. resendCheckCode sends 4 and 5 through sendSms and 6 and
     * 7 through getAuthCode. It sends 3 and 2 through getCheckCode with a second argument of 1 and
     * 2, and every other value through the one-argument getCheckCode.
     */
    protected int mType;
    protected ILoginManager mLoginManager;
    @BindView(R.id.phone_number)
    TextView mPhoneNumberView;
    protected String mPhoneNumber;
    protected String mUserId;
    /**
     * Runs check() after every edit, deletions included; the base check() is empty, so what
     * happens depends on the subclass override.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginManager = ServiceManager.getInstance().getLoginManager();
        mPhoneNumber = getIntent().getStringExtra("phone");
        mUserId = getIntent().getStringExtra("userId");
        mType = getIntent().getIntExtra("type", 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Touches bound views, so it must run after binding. Because it starts the first countdown at
     * once, the resend link stays hidden for the first 30 seconds.
     */
    protected void initBase() {
        mPhoneNumberView.setText(mPhoneNumber);
        initNotData();
        createTimer(30000);
        mCodeView.addTextChangedListener(mTextWatcher);
    }

    protected void check() {

    }

    protected void initNotData() {
        SpannableString spanStr = new SpannableString(getString(com.belrebex.base.R.string.can_not_get_checkcode));

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                createTimer(30000);
                resendCheckCode();
            }
        };
        // Offsets 7 to 11 (end exclusive) mark the tappable part of the localized string. The
        // string must be at least 11 characters long or setSpan throws, and changing the text
        // means moving these offsets in both setSpan calls.
        spanStr.setSpan(clickSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cSpan = new ForegroundColorSpan(getResources().getColor(com.belrebex.push.R.color.c_brand));
        spanStr.setSpan(cSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span only
        // shows its colour.
        mCanNotGetText.setMovementMethod(LinkMovementMethod.getInstance());
        mCanNotGetText.setText(spanStr);
    }

    /**
     * Cancels any running timer first, so two countdowns never write the message together. Each
     * tick shows the remaining millis divided by 1000 with integer division, e.g. 29850 ms left
     * shows 29. onFinish then hides the message and shows the resend link again.
     */
    protected void createTimer(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mCanNotGetText.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCodeMessage.setVisibility(View.VISIBLE);
                String format = String.valueOf(millisUntilFinished / 1000);
                mCodeMessage.setText(getString(com.belrebex.base.R.string.code_message, format));
            }

            @Override
            public void onFinish() {
                mCodeMessage.setVisibility(View.GONE);
                mCanNotGetText.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer.start();
    }

    protected void resendCheckCode() {

        // With no network only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            //提示网络不可用
            showToast(getString(com.belrebex.push.R.string.no_network));
        } else {
            // Types 5 and 4 send a Completable SMS request through the red-packet manager, tagged
            // unbindAccount and bindAccount respectively; SendSmsObserver only reports errors.
            if (mType == 5) {
                mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager()
                        .sendSms(1, "unbindAccount")
                        .compose(TransformUtils.completablesSchedule())
                        .subscribeWith(new SendSmsObserver(this)));
            } else if (mType == 4) {
                mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager()
                        .sendSms(1, "bindAccount")
                        .compose(TransformUtils.completablesSchedule())
                        .subscribeWith(new SendSmsObserver(this)));
            } else if (mType == 7 || mType == 6) {
                // Types 7 and 6 subscribe to getAuthCode as returned, without the scheduling
                // transformer the other branches apply.
                mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager()
                        .getAuthCode(mPhoneNumber, 1, 0)
                        .subscribeWith(new AuthCodeObserver(this)));
            } else {
                // A raw Observable, so the result of subscribeWith needs the Disposable cast
                // before it can go into mCompositeSubscription.
                Observable checkCodeObservable;
                if (mType == 3) {
                    checkCodeObservable = ServiceManager.getInstance().getLoginManager().getCheckCode(mPhoneNumber, 1);
                } else if (mType == 2) {
                    checkCodeObservable = ServiceManager.getInstance().getLoginManager().getCheckCode(mPhoneNumber, 2);
                } else {
                    checkCodeObservable = ServiceManager.getInstance().getLoginManager().getCheckCode(mPhoneNumber);
                }
                mCompositeSubscription.add((Disposable) checkCodeObservable
                        .compose(TransformUtils.schedule())
                        .subscribeWith(new CheckCodeObserver(this)));
            }
        }
    }
}
