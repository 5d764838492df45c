/*
 * Lets the user authorize a new device by typing a code. The login id is read from the intent
 * first because the presenter is built with it. Once the code view reports a complete entry, the
 * code goes to the presenter, which answers through the ErrorView callbacks. showErrorText shows a
 * message and clears the input; hideError completes login and opens the main page.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.DeviceCodeBinding;
import app.callback.ErrorView;
import app.common.util.ScreenUtils;
import app.common.AppContext;
import app.factory.PoolHolder;
import app.service2.ServiceLocator;

/**
 * 异常设备授权码验证
 */
@Route(path = "/activity/logindevicecode")
public class LoginDeviceCodeActivity extends FrmBaseActivity implements ErrorView {

    public ILoginDeviceCode.IPresenter presenter;
    public DeviceCodeBinding binding;


    /**
     * Filled from the "loginid" extra in initData and passed into the presenter at creation;
     * getStringExtra returns null when the extra is missing.
     */
    public String loginId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DeviceCodeBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right,
                com.quaralia.ui.R.anim.frm_slide_out_to_left);

        // initData must run before createPresenter, since the presenter receives loginId as an
        // argument; the input listener set in initView only touches presenter on user input, after
        // this method has assigned it.
        initData();
        initView();
        presenter = createPresenter();
        presenter.start();
    }


    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
        }

    }

    public void initView() {

        pageControl.getNbBar().hide();
        // The bar itself is hidden, but its back button is shown with an exit icon; leaving this
        // way sets result 101 before finishing.
        pageControl.getNbBar().getViewHolder().nbBack.setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbBack.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNbBar().getViewHolder().nbBack.setOnClickListener(v -> {
            setResult(101);
            finish();
        });


        // The error prompt starts hidden and becomes visible only through showErrorText.
        binding.tvPrompt.setVisibility(View.GONE);

        String tip = getString(R.string.wpl_login_device_code_tip1);
        String tip2 = getString(R.string.wpl_login_device_code_tip2);
        String tip3 = getString(R.string.wpl_login_device_code_tip3);


        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        builder.append(tip2);
        builder.append(tip3);

        // Colors only the middle string: the span starts right after tip and covers tip2's length.
        // For example, a tip of 10 chars and a tip2 of 6 colors chars 10 to 15, leaving tip3
        // unstyled.
        builder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(AppContext.getApplication(), R.color.blue_408ff7)), tip.length(), tip.length() + tip2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        binding.tvDeviceCodeTip.setText(builder);


        binding.verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputCompleted() {


                String content = binding.verifyCodeView.getEditContent();

                // An empty entry is ignored, so no request and no loading indicator start.
                if (!TextUtils.isEmpty(content)) {
                    binding.tvPrompt.setVisibility(View.GONE);
                    showLoading();
                    presenter.addReliableDevice(content);

                }
            }

            @Override
            public void onInputChanged() {

            }
        });
    }

    public ILoginDeviceCode.IPresenter createPresenter() {
        return (ILoginDeviceCode.IPresenter) PoolHolder.presenterPool.create("LoginDeviceCodePresenter", pageControl, LoginDeviceCodeActivity.this, loginId);
    }

    /**
     * Falls back to a generic failure text when the presenter passes none, then clears the code so
     * the user can retype it from the start.
     */
    @Override
    public void showErrorText(String text) {
        hideLoading();
        binding.tvPrompt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.accredit_new_device_fail);
        }

        binding.tvPrompt.setText(text);
        binding.verifyCodeView.setInputText(this, "");
    }

    /**
     * Success path: hides the keyboard and records the logged-in state, then opens the main page
     * with fromlogin 1 and closes this page.
     */
    @Override
    public void hideError() {
        hideLoading();
        ScreenUtils.hideSoftInput(binding.verifyCodeView);
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
        finish();
    }
}
