/*
 * Collects a new password twice and hands it to a presenter from the shared presenter pool,
 * together with the login id and verification code from the launching intent. submit checks that
 * both trimmed entries are non-empty and equal before it calls changePassword. The presenter
 * answers through onChangePasswordSuccess or onChangePasswordFail. The caller gets result code 100
 * after a successful change and 101 when the user leaves with the navigation bar's left button.
 * onCreate inflates the binding before initView wires the listeners, and creates and starts the
 * presenter only after that.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSetNewPwd;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.SetNewPasswordBinding;
import app.factory.PoolHolder;
import app.callback.LoadView;

/**
 * 设置新密码
 */
@Route(path = "/activity/loginsetnewpwd")
public class LoginSetNewPwdActivity extends FrmBaseActivity implements LoadView {
    public SetNewPasswordBinding binding;
    /**
     * onCreate overwrites both with getStringExtra, which yields null when the launching intent
     * lacks the extra, so the empty defaults do not survive creation.
     */
    public String loginId = "";
    public String code = "";
    public ILoginSetNewPwd.IPresenter presenter;


    /**
     * Any input type other than the bare visible-password variation counts as hidden, including
     * the masked class-plus-variation value set on the else branch, so each click alternates the
     * two states and swaps the eye icon to match.
     */
    public void toggleNewPwdVisibility() {
        int selection;
        if (binding.etPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowPwd.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowPwd.setImageResource(R.mipmap.login_btn_closed);
        }
        // Puts the cursor back at the end of the text after the input type change.
        selection = binding.etPwd.getText().length();
        Editable etable = binding.etPwd.getText();
        Selection.setSelection(etable, selection);
    }

    /**
     * Same toggle as toggleNewPwdVisibility, applied to the confirmation field and its own icon.
     */
    public void toggleConfirmPwdVisibility() {
        int selection;
        if (binding.etPwdAgain.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowPwdAgain.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowPwdAgain.setImageResource(R.mipmap.login_btn_closed);
        }
        selection = binding.etPwdAgain.getText().length();
        Editable etable = binding.etPwdAgain.getText();
        Selection.setSelection(etable, selection);
    }

    @Override
    public void onChangePasswordFail() {
        toast(getString(R.string.modify_pwd_fail));
    }

    public void initView() {
        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().hideBackButton();
        pageControl.getNavBar().getViewHolder().leftButton.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftButton.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 101 tells the caller the user left without changing the password; a successful
                // change returns 100 instead.
                setResult(101);
                finish();
            }
        });
        binding.btnConfirm.setChangeAlphaWhenPress(true);
        binding.btnConfirm.setOnClickListener(v -> submit());
        binding.ivShowPwd.setOnClickListener(v -> toggleNewPwdVisibility());
        binding.ivShowPwdAgain.setOnClickListener(v -> toggleConfirmPwdVisibility());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SetNewPasswordBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right,
                com.quaralia.ui.R.anim.frm_slide_out_to_left);
        loginId = getIntent().getStringExtra("loginid");
        code = getIntent().getStringExtra("code");
        initView();
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onChangePasswordSuccess() {
        toast(getString(R.string.modify_pwd_success));
        setResult(100);
        finish();
    }

    public void submit() {
        // Both entries are trimmed, so whitespace-only input counts as empty and surrounding
        // spaces never reach the presenter: " abc " and "abc" match, and "abc" is sent.
        String newPwd = binding.etPwd.getText().toString().trim();
        String newPwdAgain = binding.etPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            toast(getString(R.string.pwd_input_new));
            binding.etPwd.requestFocus();
            binding.etPwd.setSelection(binding.etPwd.getText().length());
            return;
        }
        if (TextUtils.isEmpty(newPwdAgain)) {
            toast(getString(R.string.pwd_confirm_new));
            binding.etPwdAgain.requestFocus();
            binding.etPwdAgain.setSelection(binding.etPwdAgain.getText().length());
            return;
        }
        // Reached only when both fields hold text; a mismatch just shows a toast and leaves both
        // fields as typed.
        if (!TextUtils.equals(newPwd, newPwdAgain)) {
            toast(getString(R.string.pwd_notsame_error));
            return;
        }
        presenter.changePassword(loginId, code, newPwd);
    }

    public ILoginSetNewPwd.IPresenter createPresenter() {
        // Asks the presenter pool to create the presenter named by this key, passing the page
        // control and this activity as its view, then casts the result to the contract's presenter
        // type.
        return (ILoginSetNewPwd.IPresenter) PoolHolder.presenterPool.create("LoginSetNewPwdPresenter", pageControl, this);
    }
}
