/*
 * Shows the phone number bound to an account and asks whether to send an SMS verification code to
 * it. initData reads the phone, login id and isphonelogin flag from the intent, picks the request
 * code and hands the login id to a presenter from the shared pool. initView fills in the number,
 * hides both buttons and schedules the entrance animation, and initListeners wires the buttons.
 * Confirming sends a code by login id and, on success, opens the validation screen with the same
 * extras; declining opens the alternative-ways screen. Results from screens opened with request
 * code 1001 are passed back to this activity's caller.
 */
package com.quaralia.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.SmsTipBinding;
import app.factory.PoolHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Route(path = "/activity/loginsmstip")
public class LoginSmsTipActivity extends FrmBaseActivity implements ILoginSmsValidate.IView {
    public ILoginSmsValidate.IPresenter presenter;
    public SmsTipBinding binding;
    public String phone = "";
    public String loginId = "";
    public boolean isPhoneLogin = false;
    /**
     * Set to 1001 only for non-phone logins; otherwise it keeps the int default 0, which
     * onActivityResult does not match.
     */
    public int requestCode;
    /**
     * Holds the delayed subscription that starts the entrance animation; onDestroy disposes it so
     * the animation is not started on a destroyed page.
     */
    public Disposable disposable;

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onSendSmsFail() {
        hideLoading();
        toast(getString(R.string.send_fail));

    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public void onSendSmsSuccess() {
        hideLoading();
        // Forwards every value read in initData so the validation screen can pick the same login
        // path.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("loginid",loginId).withBoolean("isphonelogin",isPhoneLogin).navigation(getContext(), requestCode);
    }

    @Override
    public void onVerifySmsSuccess(String code) {

    }

    @Override
    public void onRequestFail(String result) {
        hideLoading();
        toast(result);
    }

    @Override
    public void onVerifySmsFail() {

    }

    public void initListeners() {
        //发送验证码按钮点击
        binding.btnOk.setOnClickListener(view -> {
            showLoading();
            presenter.getSmsCodeByLoginId();
        });
        //其他登录方式
        binding.btnNotOk.setOnClickListener(view -> {
            // The ways value selects the content of the alternative-ways screen: 5 for account
            // logins and 4 for phone logins. Both list the administrator option there and differ
            // only in title.
            if (!isPhoneLogin) {
                PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 5).navigation(getContext(), requestCode);
            } else {
                PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 4).navigation(getContext(), requestCode);
            }
        });
    }

    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            loginId = getIntent().getStringExtra("loginid");
            isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
        }
        if (!isPhoneLogin) {
            requestCode = 1001;
        }
        presenter = (ILoginSmsValidate.IPresenter) PoolHolder.presenterPool.create("LoginSmsValidatePresenter", pageControl, this);
        // getSmsCodeByLoginId, called on confirm, takes no argument, so the id must reach the
        // presenter here before any click.
        presenter.setLoginId(loginId);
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
        // Both buttons start fully transparent; startEntranceAnimation fades them in last.
        binding.btnOk.setAlpha(0);
        binding.btnNotOk.setAlpha(0);
        /**
         *    仅为进入页面做的动画   这里发出一个单事件 延迟0.5秒后执行动画
         */
        disposable = Observable.just(1).
                delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> startEntranceAnimation());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1001 is handled: 100 is passed on with its data and 101 without, each closing this
        // page; any other result leaves the page open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 101) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmsTipBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right,
                com.quaralia.ui.R.anim.frm_slide_out_to_left);
        initData();
        initView();
        initListeners();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    public AnimatorSet createEntranceAnimator(View target, int duration) {
        AnimatorSet resultSet = new AnimatorSet();
        // The target fades from 0 through 0.5 to 1 while sliding up from 20 pixels below its
        // resting position; both animators use the same duration and start together.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0, 0.5f, 1);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 20, 0)
                .setDuration(duration);
        resultSet.playTogether(alpha.setDuration(duration), translationY);
        return resultSet;
    }

    public void startEntranceAnimation() {
        AnimatorSet globalAnimator = new AnimatorSet();
        AnimatorSet buttonsAnimator = new AnimatorSet();
        buttonsAnimator.playTogether(createEntranceAnimator(binding.btnOk, 500), createEntranceAnimator(binding.btnNotOk, 500));
        // Runs the title icon, the tip text and the number one after another, then both buttons
        // together. At 500 ms each the sequence lasts 2000 ms, so with the 500 ms delay the
        // buttons are fully shown 2.5 s after initView.
        globalAnimator.playSequentially(createEntranceAnimator(binding.ivTitleIcon, 500), createEntranceAnimator(binding.tvMobilenumTip, 500), createEntranceAnimator(binding.tvMobileNum, 500), buttonsAnimator);
        globalAnimator.start();
    }
}
