/*
 * Accepts an SMS verification code and uses it either to log the user in or to verify it before a
 * password reset, and counts down until a new code may be requested. onCreate reads the phone,
 * login id and isphonelogin, creates the presenter and gives it the login id. It then calls
 * initCountdown, which queries the presenter, and initView, which starts the countdown; each step
 * uses what the previous one set. A completed code goes to smsLoginByPhone, smsLoginByLoginId or
 * verifySms depending on those extras, and the presenter's callbacks drive navigation, toasts and
 * the countdown.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.LoginSmsValidateBinding;
import app.factory.PoolHolder;
import app.common2.StringUtils;
import app.service2.ServiceLocator;
import app.common.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Route(path = "/activity/loginsmsvalidate")
public class LoginSmsValidateActivity extends FrmBaseActivity implements ILoginSmsValidate.IView {
    public String phone = "";
    public boolean isPhoneLogin = false;
    public String loginId = "";
    public ILoginSmsValidate.IPresenter presenter;
    public int countdown;
    public Disposable disposable;
    public LoginSmsValidateBinding binding;

    @Override
    public void onLoginSuccess() {
        hideLoading();
        ScreenUtils.hideSoftKeyboard(binding.verifycode);
        // Marks the app as logged in through the common info provider, then opens the main screen
        // with fromlogin 1; this activity is not finished here.
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();

    }

    @Override
    public void onSendSmsFail() {
        hideLoading();
        toast(getString(R.string.send_fail));
    }

    @Override
    public void onLoginFail() {
        hideLoading();
        toast(getString(R.string.login_fail));
    }

    @Override
    public void onSendSmsSuccess() {
        toast(getString(R.string.send_success));
        // A successful resend restarts the countdown from smsTimeLagPlat, not from the
        // smsTimeLag(phone) value used at creation.
        countdown = presenter.smsTimeLagPlat();
        startCountdown();
    }

    @Override
    public void onVerifySmsSuccess(String code) {
        hideLoading();
        // Reached only on the verifySms path. The verified code and the login id go to the
        // set-new-password screen, whose result 100 or 101 comes back under 1001.
        PageRouter.getsInstance().build("/activity/loginsetnewpwd").withString("loginid", loginId).withString("code", code).navigation(getContext(), 1001);
    }

    @Override
    public void onRequestFail(String result) {
        hideLoading();
        toast(result);
    }

    @Override
    public void onVerifySmsFail() {
        hideLoading();
        binding.tvCodeErrorTip.setVisibility(View.VISIBLE);
        // Clears the entered digits so the user can type a fresh code.
        binding.verifycode.setInputText(getActivity(), "");
    }

    public void initView() {
        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().getViewHolder().leftButton.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftButton.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftButton.setOnClickListener(view -> {
            setResult(101);
            finish();
        });
        binding.tvMobileNum.setText("+86-" + phone);
        binding.verifycode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputCompleted() {
                String content = binding.verifycode.getEditContent();
                if (!TextUtils.isEmpty(content)) {
                    // Phone login without a login id logs in by phone and code, and phone login
                    // with a login id uses the id stored in the presenter. Otherwise the code is
                    // only verified, which leads to the password reset.
                    if (isPhoneLogin) {
                        showLoading();
                        if (TextUtils.isEmpty(loginId)) {
                            presenter.smsLoginByPhone(phone, content);
                        } else {
                            presenter.smsLoginByLoginId(content);
                        }
                    } else {
                        showLoading();
                        presenter.verifySms(content);
                    }
                }
            }

            @Override
            public void onInputChanged() {

            }
        });
        startCountdown();
        initResendListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other login screens, any result under 1001 closes this page; only 100 and 101
        // are passed on, and other codes finish without setting a result here.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
            } else if (resultCode == 101) {
                setResult(resultCode);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSmsValidateBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right,
                com.quaralia.ui.R.anim.frm_slide_out_to_left);
        phone = getIntent().getStringExtra("phone");
        loginId = getIntent().getStringExtra("loginid");
        isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
        presenter = createPresenter();
        presenter.setLoginId(loginId);
        initCountdown();
        initView();
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public void startCountdown() {
        // intervalRange emits 1 through countdown, the first value at once and then one per
        // second, and the map turns each into the remaining seconds. With countdown 60 the screen
        // shows 59, 58 and so on down to 0. A countdown of 0 emits nothing.
        disposable = Observable.intervalRange(1, countdown, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> (countdown - aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown, Throwable::printStackTrace);
    }

    public void initCountdown() {
        // When smsTimeLag returns null, the value from smsTimeLagPlat is used; checking first
        // keeps a null Integer from being unboxed.
        Integer sec = presenter.smsTimeLag(phone);
        if (sec == null) {
            countdown = presenter.smsTimeLagPlat();
        } else {
            countdown = sec;
        }
    }

    public void updateCountdown(long time) {
        // Zero ends the countdown: the timer text is hidden and the resend button appears, so a
        // new code can be requested only after the full wait.
        if (time <= 0) {
            binding.tvCountDownTip.setVisibility(View.GONE);
            binding.tvSendCodeTip.setText(getString(R.string.cant_receive_tip));
            binding.btnResend.setVisibility(View.VISIBLE);
        } else {
            binding.btnResend.setVisibility(View.INVISIBLE);
            binding.tvSendCodeTip.setText(getString(R.string.send_code_again_later));
            // Splits the seconds into minutes and seconds, each formatted by
            // StringUtils.formatTwoDigits: 125 gives 2 and 5.
            long mins = time / 60;
            long secs = time % 60;
            String verifyCode = StringUtils.formatTwoDigits(mins) + ":" + StringUtils.formatTwoDigits(secs);
            binding.tvCountDownTip.setText(verifyCode);
            binding.tvCountDownTip.setVisibility(View.VISIBLE);
        }
    }

    public void initResendListener() {
        binding.btnResend.setOnClickListener(view -> {
            binding.verifycode.setInputText(getActivity(), "");
            // Resends by phone number when there is no login id, otherwise by the id already
            // stored in the presenter; success arrives in onSendSmsSuccess, which restarts the
            // countdown.
            if (TextUtils.isEmpty(loginId)) {
                presenter.getSmsCodeByPhoneNumber(phone);
            } else {
                presenter.getSmsCodeByLoginId();
            }
        });
    }

    public ILoginSmsValidate.IPresenter createPresenter() {
        return (ILoginSmsValidate.IPresenter) PoolHolder.presenterPool.create("LoginSmsValidatePresenter", pageControl, this);
    }
}
