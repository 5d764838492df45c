/*
 * Lets the user type a phone number and request an SMS verification code for it. A text watcher
 * enables the send button only while FormatValidator accepts the current text. A click stores the
 * number, shows the loading indicator and asks the presenter to send the code. When the presenter
 * reports the send, whether it succeeded or failed, the activity hides the loading indicator and
 * opens the code-validation screen with the phone and isphonelogin set to true, under request code
 * 1002. Of the remaining view callbacks, only onRequestFail has a body; it shows the presenter's
 * message.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.SmsInputBinding;
import app.factory.PoolHolder;
import app.common2.FormatValidator;

@Route(path = "/activity/loginsmsinput")
public class LoginSmsInputActivity extends FrmBaseActivity implements ILoginSmsValidate.IView {
    public ILoginSmsValidate.IPresenter presenter;
    public SmsInputBinding binding;
    public String phone;

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onSendSmsFail() {
        hideLoading();
        // A failed send still opens the validation screen, exactly as onSendSmsSuccess does; only
        // onRequestFail keeps the user on this page.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public void onSendSmsSuccess() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withBoolean("isphonelogin", true).navigation(getContext(), 1002);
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

    public void initView() {
        pageControl.getNavBar().hideLine();
        //手机号输入框发生变化时，更新按钮状态
        binding.etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, so the button follows the whole current text and is disabled
                // again as soon as an edit makes the text fail validation.
                boolean isPhoneNumber = FormatValidator.isPhoneNumber(charSequence.toString());
                if (isPhoneNumber) {
                    binding.btnSend.setEnabled(true);
                } else {
                    binding.btnSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //发送短信验证码按钮
        binding.btnSend.setOnClickListener(view -> {
            showLoading();
            // Kept in a field because the presenter callbacks read it later to forward it to the
            // validation screen.
            phone = binding.etLoginPhone.getText().toString();
            presenter.getSmsCodeByPhoneNumber(phone);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 from the validation screen, the exit path, is passed on; this page then
        // closes too, so an exit unwinds the whole chain.
        if (requestCode == 1002 && resultCode == 101) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmsInputBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        initView();
        // Created after initView, which only registers listeners; the presenter is first used when
        // the send button is clicked.
        presenter = createPresenter();
    }

    public ILoginSmsValidate.IPresenter createPresenter() {
        return (ILoginSmsValidate.IPresenter) PoolHolder.presenterPool.create("LoginSmsValidatePresenter", pageControl, this);
    }
}
