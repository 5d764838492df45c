/*
 * Collects a phone number and SMS code, logs in with them, and then binds a WeChat or Alipay
 * identity to that account. The get-code button requests a code and, on success, starts a
 * SmsCountdownTimer kept in countDownTimer until it finishes. The login button signs in by mobile
 * and code, then passes the returned JSON and a BindResponseHandler, built from the intent's
 * isweixin, openid, unionid and userid extras, to AccountAuth.saveSmsToken. The bind callbacks
 * then finish this page on success or log the user out on failure.
 */
package com.quaralia.workarea.ybs.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.galsania.yiyang.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.JsonObject
import app.wechat.ActionThrottle
import app.login.remote.AuthRepository
import d.j.g.client.net.LoadingTransformers
import app.net.observer.BaseObserver
import app.common2.FormatValidator
import app.common2.ToastUtils2
import app.valvirio.login.AccountAuth
import app.ui.binding.QuickLoginBindBinding

/**
 * 功能: 短信登录后的账号绑定页。
 */
@Route(path = "/activity/quicklogin_bind")
class YBSQuickLoginBindActivity : FrmBaseActivity() {

    /**
     * Set in onCreate; SmsCountdownTimer writes the button label through it, so it must not be
     * read before onCreate has run.
     */
    lateinit var binding: QuickLoginBindBinding

    /**
     * 保存短信验证码发送时的倒计时类
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * 功能：请求短信验证码。
     */
    @SuppressLint("AutoDispose")
    fun requestSmsCode() {
        // The timer is non-null only from a successful send until its onFinish sets it back to
        // null, so this blocks a resend while the countdown runs.
        if (countDownTimer != null) {
            ToastUtils2.showShortToast("正在发送...")
            return
        }
        val phone = binding.etLoginAccount.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            toast("手机号为空")
            return
        }
        // Only a number that passes FormatValidator is sent; an invalid one gets a toast and no
        // loading indicator.
        if (FormatValidator.isValidPhone(phone)) {
            showLoading()
            val call = AuthRepository.sendSmsCode(phone)
            call?.compose(LoadingTransformers.defaultTransformer())?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleFailure(code: Int, errorMsg: String, result: JsonObject) {
                    toast(errorMsg)
                    hideLoading()
                }

                override fun handleSuccess(result: JsonObject?) {
                    hideLoading()
                    // 59990 ms with 1000 ms ticks makes the label count down from 60s to 1s,
                    // because SmsCountdownTimer adds one second to each reading.
                    countDownTimer = SmsCountdownTimer(this@YBSQuickLoginBindActivity, 59990L)
                    countDownTimer?.start()
                }
            })
        } else {
            toast("请输入正确手机号")
        }
    }

    /**
     * 功能：初始化控件及数据。
     */
    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuickLoginBindBinding.inflate(layoutInflater)
        setLayout(binding.getRoot())
        setTitle(getString(R.string.ybs_account_bind))
        // Missing extras default to false or null; when isweixin is true, openid and unionid must
        // be supplied, and otherwise userid must be, because BindResponseHandler applies !! to
        // them.
        val isWeixin = pageControl.getActivity().getIntent().getBooleanExtra("isweixin", false)
        val openId = pageControl.getActivity().getIntent().getStringExtra("openid")
        val unionId = pageControl.getActivity().getIntent().getStringExtra("unionid")
        val userId = pageControl.getActivity().getIntent().getStringExtra("userid")
        binding.btnGetcode.setOnClickListener { v: View? -> ActionThrottle.runThrottled { this.requestSmsCode() } }
        binding.btnLogin.setOnClickListener { v: View? ->
            val account = binding.etLoginAccount.text.toString().trim()
            val code = binding.etLoginCode.text.toString().trim()
            // Both fields are required before the phone format is checked, and each is trimmed
            // first, so whitespace alone counts as empty.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
                toast(getString(R.string.ybs_phone_code_black))
                return@setOnClickListener
            }
            if (FormatValidator.isValidPhone(account)) {
                showLoading()
                val call = AuthRepository.loginByMobile(account, code)
                call?.compose(LoadingTransformers.defaultTransformer())
                    ?.subscribe(object : BaseObserver<JsonObject>() {
                        override fun handleFailure(code: Int, errorMsg: String, result: JsonObject) {
                            toast(errorMsg)
                            hideLoading()
                        }

                        override fun handleSuccess(result: JsonObject?) {
                            // A null body is treated as a bad code; otherwise the whole result is
                            // serialised and saved through AccountAuth with the handler, and
                            // loading stays visible until the handler's onFailure or a bind
                            // callback hides it.
                            if (result != null) {
                                AccountAuth
                                    .saveSmsToken(
                                        result.toString(),
                                        BindResponseHandler(
                                            isWeixin,
                                            openId,
                                            unionId,
                                            userId,
                                            this@YBSQuickLoginBindActivity
                                        )
                                    )
                            } else {
                                toast(getString(R.string.ybs_login_error_code))
                                hideLoading()
                            }
                        }
                    }) ?: toast(getString(R.string.ybs_login_error))
            } else {
                toast(getString(R.string.ybs_phone_error))
            }
        }
    }
}
