/*
 * Runs a login screen that offers SMS-code login, account/password login, and Alipay or WeChat
 * sign-in, plus a route to a government-login page. initView wires the views and ends by switching
 * into SMS-code mode. smsMode then decides which inputs doLogin reads and which fields
 * refreshSubmitState checks. Every login path, including third-party login after the
 * account-binding check, ends in onLoginSuccess, which closes the screen. countDownTimer is shared
 * between sendVerificationCode, CodeCountDownTimer and onDestroy, and acts as the lock against
 * resending a code.
 */
package com.quaralia.workarea.ybs.view

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.alipay.sdk.app.OpenAuthTask
import com.galsania.yiyang.R
import com.quaralia.app.view.LoginAccountActivity
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import d.j.g.event.EventMessage
import app.core.network.callback.ResponseCallback
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.common.ConfigStore
import app.common2.AppUtils
import app.common2.FormatValidator
import app.common2.StringUtils
import app.common2.ToastUtils2
import app.common.util.ScreenUtils
import app.login.remote.AuthRepository
import app.wechat.ActionThrottle
import app.wechat.WeChatLogin
import sdk.common.app.util.InputUtils
import app.util.OperationLogger
import app.util.VersionUtils
import app.span.LinkSpan
import app.valvirio.login.AccountAuth
import app.navigation.PrivacyDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.HashMap

@Route(path = "/activity/loginaccount/new")
class YBSLoginAccountActivity : LoginAccountActivity() {
    /**
     * True while the SMS-code inputs are shown. It is flipped only by toggleLoginMode and decides
     * both the doLogin path and the login-button check.
     */
    private var smsMode = false
    private lateinit var passwordGroup: Group
    private lateinit var codeGroup: Group
    private lateinit var tvLoginAlipay: TextView
    private lateinit var tvLoginWechat: TextView
    private lateinit var tvLoginGov: TextView
    private lateinit var etLoginCode: EditText
    private lateinit var btnGetcode: QMUIRoundButton
    /**
     * Non-null only while a code countdown is running. sendVerificationCode refuses to resend
     * while it is set, and CodeCountDownTimer.onFinish clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * One observer instance, created with the activity, that both the WeChat and Alipay branches
     * of loginWithThirdParty subscribe to for the final login request.
     */
    private val loginCallback = LoginResultCallback()

    /** 登录结果统一回调(微信/支付宝共用) */
    inner class LoginResultCallback : BaseObserver<JsonObject>() {
        // Passes the server's login JSON, as a string, to AccountAuth.loginWithSmsToken. The
        // loading indicator is hidden later, in AccountLoginListener, on either outcome.
        override fun handleSuccess(t: JsonObject?) {
            AccountAuth.loginWithSmsToken(t?.toString(), AccountLoginListener())
        }

        override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
            toast(errorMsg)
            hideLoading()
        }

        // Second stage of a third-party login: success finishes the screen through onLoginSuccess,
        // and failure shows the message or the generic login-error string.
        inner class AccountLoginListener : ResponseCallback<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                onLoginSuccess()
                hideLoading()
            }

            override fun onFailure(code: Int, msg: String?, obj: JsonObject?) {
                toast(msg ?: this@YBSLoginAccountActivity.getString(R.string.ybs_login_error))
                hideLoading()
            }
        }
    }

    /**
     * Only result code 9000 is read for an auth_code. Any other code just shows msg. A missing key
     * becomes an empty string, so it takes the same blank-code toast as an empty value.
     */
    private fun onAlipayAuthResult(code: Int, msg: String?, resultExt: Bundle) {
        if (code == 9000) {
            val authCode = if (resultExt.containsKey("auth_code")) resultExt.getString("auth_code") else ""
            if (authCode.isNullOrBlank()) {
                toast("auth_code为空")
            } else {
                loginWithThirdParty(false, authCode)
            }
        } else {
            toast(msg)
        }
    }

    /**
     * Requests an SMS code for the number in the account field, with the call run through
     * ActionThrottle.runThrottled.
     */
    fun onGetCodeClick(view: View) {
        ActionThrottle.runThrottled { sendVerificationCode() }
    }

    fun onAlipayLoginClick(view: View) {
        ActionThrottle.runThrottled {
            // The agreement checkbox state lives in the view's tag. A null or non-numeric tag
            // parses to 0 and counts as unchecked, and only a tag of 1 lets the Alipay flow start.
            if (StringUtils.toIntOrDefault(binding.ivAgreement.tag, 0) != 1) {
                // 未勾选隐私协议时提示
                ToastUtils2.showShortToast(getString(R.string.ybs_login_privacy_toast))
            } else {
                // 支付宝快捷登录
                startAlipayAuth()
            }
        }
    }

    fun onWechatLoginClick(view: View) {
        ActionThrottle.runThrottled {
            // Same agreement check as the Alipay button. Once it passes, resetSession sends the
            // WeChat login request.
            if (StringUtils.toIntOrDefault(binding.ivAgreement.tag, 0) != 1) {
                // 未勾选隐私协议时提示
                ToastUtils2.showShortToast(getString(R.string.ybs_login_privacy_toast))
            } else {
                // 微信登录
                resetSession()
            }
        }
    }

    fun onGovLoginClick(view: View) {
        ActionThrottle.runThrottled {
            openGovLogin()
        }
    }

    /** 回车键或前往键触发登录 */
    fun onEditorAction2(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Because && binds tighter than ||, this triggers on IME_ACTION_GO, or on a key-down of
        // Enter. Returning true consumes every editor action, even ones that do not log in.
        if (actionId == EditorInfo.IME_ACTION_GO || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
            doLogin()
        }
        return true
    }

    /**
     * The agreement checkbox handler: each tap delegates to the inherited togglePrivacy.
     */
    fun onSubmitClick(view: View) {
        togglePrivacy()
    }

    fun onForgetPasswordClick(view: View) {
        PageRouter.getsInstance().build("/activity/forgetpwdinput").navigation(context, 1001)
    }

    fun onLoginButtonClick(view: View) {
        doLogin()
    }

    fun onSwitchModeClick(view: View) {
        toggleLoginMode()
    }

    fun onChangeEnvClick(view: View) {
        PageRouter.getsInstance().build("/activity/changeenv").navigation()
    }

    fun onPasswordLoginClick(view: View) {
        clearInput()
    }

    fun onRegisterClick(view: View) {
        toggleAccountList()
    }

    fun onOtherLoginClick(view: View) {
        togglePasswordVisibility()
    }

    /**
     * Both modes first require the agreement tag to be 1. SMS mode validates the phone and code,
     * then exchanges them for a token. Password mode hands the account and password to the
     * inherited presenter.
     */
    @SuppressLint("AutoDispose")
    override fun doLogin() {
        if (StringUtils.toIntOrDefault(binding.ivAgreement.tag, 0) != 1) {
            // 未勾选隐私协议时提示
            ToastUtils2.showShortToast(getString(R.string.ybs_login_privacy_toast))
            return
        }
        if (smsMode) {
            // A local function, so its early returns leave only the SMS branch. The return after
            // the call then keeps control out of the password path.
            fun smsDoLogin() {
                // The trim drops every character at or below a space, so leading and trailing
                // control characters go too, not just blanks.
                val phone = binding.etLoginAccount.text.toString().trim { it <= ' ' }
                val smsCode = etLoginCode.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
                    toast("手机号或验证码为空")
                    return
                }
                if (!FormatValidator.isValidPhone(phone)) {
                    toast("请输入正确手机号")
                    return
                }
                // The loading indicator is hidden both in doFinally and at the start of
                // handleSuccess. A null body gets a retry toast instead of a token login.
                showLoading()
                AuthRepository.loginByMobile(phone, smsCode)
                    ?.compose(LoadingTransformers.defaultTransformer())
                    ?.doFinally { hideLoading() }
                    ?.subscribe(object : BaseObserver<JsonObject>() {
                        override fun handleSuccess(t: JsonObject?) {
                            hideLoading()
                            if (t != null) {
                                // The mobile-login response is passed on as a JSON string.
                                // SmsLoginListener then calls onLoginSuccess or shows the failure
                                // message.
                                AccountAuth.loginWithSmsToken(
                                    t.toString(),
                                    SmsLoginListener(this@YBSLoginAccountActivity)
                                )
                            } else {
                                toast("登录失败，请重试")
                            }
                        }

                        override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                            toast(errorMsg)
                        }
                    })
            }
            smsDoLogin()
            return
        }

        // 密码登录模式
        val account = binding.etLoginAccount.text.toString().trim { it <= ' ' }
        // Writes the inherited password field, which the base class can read after the presenter's
        // login completes.
        password = binding.etLoginPassword.text.toString().trim { it <= ' ' }

        // 空校验
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // With either field empty, the inline prompt group is shown and no request is made. A
            // later valid attempt hides it again.
            binding.groupPrompt.visibility = View.VISIBLE
            return
        }
        binding.groupPrompt.visibility = View.GONE
        showLoading()

        presenter.startLogin(account, password, null)
    }

    /**
     * The handlers bound here do not match the view names. For example, tvLoginWelcome switches
     * the login mode and tvLoginError opens the forgot-password page.
     */
    override fun bindClickListeners() {
        binding.ivClear.setOnClickListener(this::onPasswordLoginClick)
        binding.ivPullDown.setOnClickListener(this::onRegisterClick)
        binding.ivLoginRed.setOnClickListener(this::onOtherLoginClick)
        binding.tvLoginError.setOnClickListener(this::onForgetPasswordClick)
        binding.btnLogin.setOnClickListener(this::onLoginButtonClick)
        binding.tvLoginWelcome.setOnClickListener(this::onSwitchModeClick)
        binding.tvPhoneLogin.setOnClickListener(this::onChangeEnvClick)
    }

    /**
     * Starts Alipay account authorization with a single url parameter. The callback lambda
     * forwards code, msg and the result bundle to onAlipayAuthResult.
     */
    fun startAlipayAuth() {
        val alParam = HashMap<String, String>()
        alParam["url"] =
            "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
        OpenAuthTask(pageControl.activity)
            .execute("__epoint_ybs_app__", OpenAuthTask.BizType.AccountAuth, alParam, { code, msg, resultExt -> onAlipayAuthResult(code, msg, resultExt) }, false)
    }

    /**
     * Enables the login button only when the fields for the current mode are non-blank after
     * trimming. In SMS mode that means account and code; in password mode, account and password.
     */
    fun refreshSubmitState() {
        val accountEmpty = TextUtils.isEmpty(binding.etLoginAccount.text.toString().trim { it <= ' ' })
        val passwordEmpty = TextUtils.isEmpty(binding.etLoginPassword.text.toString().trim { it <= ' ' })
        val smsCodeEmpty = TextUtils.isEmpty(etLoginCode.text.toString().trim { it <= ' ' })

        if (smsMode) {
            binding.btnLogin.isEnabled = !accountEmpty && !smsCodeEmpty
        } else {
            binding.btnLogin.isEnabled = !accountEmpty && !passwordEmpty
        }
    }

    /**
     * The label on tvLoginWelcome names the mode you can switch to, not the current one. Switching
     * to password mode shows the SMS-login text, and switching to SMS mode shows the
     * account/password text.
     */
    fun toggleLoginMode() {
        if (smsMode) {
            // 切换到密码登录模式
            passwordGroup.visibility = View.VISIBLE
            codeGroup.visibility = View.GONE
            binding.tvLoginWelcome.setText(com.quaralia.app.R.string.sms_login)
        } else {
            // 切换到验证码登录模式
            passwordGroup.visibility = View.GONE
            codeGroup.visibility = View.VISIBLE
            binding.tvLoginWelcome.text = getString(R.string.ybs_login_accountpsw)
        }
        // Flipped after the views change, then refreshSubmitState re-checks the button against the
        // new mode's fields.
        smsMode = !smsMode
        refreshSubmitState()
    }

    /** 登录成功回调 */
    fun onLoginSuccess() {
        // Common end of every login path: records the operation, hides the keyboard and loading
        // indicator, lets AccountAuth route to the main page, then finishes this activity.
        OperationLogger.recordOperation("0")

        ScreenUtils.hideSoftInput(binding.etLoginPassword)
        hideLoading()
        AccountAuth.navigateToMainIfNotLogged(this)
        finish()
    }

    @SuppressLint("AutoDispose")
    fun sendVerificationCode() {
        // A running countdown blocks a second request and shows the code-sending toast instead.
        if (countDownTimer != null) {
            ToastUtils2.showShortToast(getString(R.string.ybs_code_sending))
            return
        }

        val phone = binding.etLoginAccount.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.ybs_phone_empty))
            return
        }
        showLoading()
        // If sendSmsCode returns null, the safe-call chain yields null and the elvis branch shows
        // the get-code error toast. On success a 59990 ms countdown starts and becomes the resend
        // lock.
        AuthRepository.sendSmsCode(phone)
            ?.compose(LoadingTransformers.defaultTransformer())
            ?.doFinally { hideLoading() }
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(t: JsonObject?) {
                    // 开始倒计时
                    countDownTimer = CodeCountDownTimer(
                        this@YBSLoginAccountActivity,
                        59990L
                    )
                    countDownTimer?.start()
                }

                override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                    toast(errorMsg)
                }
            }) ?: toast(getString(R.string.ybs_code_geterror))
    }

    fun openGovLogin() {
        PageRouter.getsInstance().build("/activity/loginbygov").navigation()
    }

    fun doNothing() {}

    /**
     * Finds the views that binding does not expose and attaches their click handlers. It then sets
     * up text watchers, the password field, version text, nav bar and the privacy link, and
     * finally enters SMS-code mode.
     */
    override fun initView() {
        passwordGroup = findViewById(R.id.group_psw)
        codeGroup = findViewById(R.id.group_code)
        tvLoginAlipay = findViewById(R.id.tv_login_alipay)
        tvLoginWechat = findViewById(R.id.tv_login_wechat)
        tvLoginGov = findViewById(R.id.tv_login_gov)
        etLoginCode = findViewById(R.id.et_login_code)
        btnGetcode = findViewById(R.id.btn_getcode)
        btnGetcode.setOnClickListener(this::onGetCodeClick)
        tvLoginAlipay.setOnClickListener(this::onAlipayLoginClick)
        tvLoginWechat.setOnClickListener(this::onWechatLoginClick)
        tvLoginGov.setOnClickListener(this::onGovLoginClick)
        binding.btnLogin.alpha = 1.0f

        // Shows the clear icon while the account field has any text, and re-checks the login
        // button on every edit.
        binding.etLoginAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClear.visibility = View.VISIBLE
                } else {
                    binding.ivClear.visibility = View.GONE
                }
                refreshSubmitState()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        InputUtils.setupPasswordInput(binding.etLoginPassword)
        // Setting the password variation switches EditText to a monospace typeface, which is why
        // the typeface is set back to Typeface.DEFAULT further down.
        binding.etLoginPassword.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Routes IME actions on the password field into onEditorAction2, so Go or Enter can
        // submit.
        binding.etLoginPassword.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            this@YBSLoginAccountActivity.onEditorAction2(v, actionId, event)
        }
        binding.etLoginPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                if (binding.etLoginPassword.text != null) {
                    if (!TextUtils.isEmpty(binding.etLoginPassword.text.toString())) {
                        binding.ivLoginRed.visibility = View.VISIBLE
                    } else {
                        binding.ivLoginRed.visibility = View.GONE
                    }
                }
                refreshSubmitState()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The code field only affects the login button's state, so its watcher just calls
        // refreshSubmitState.
        etLoginCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                refreshSubmitState()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        handler = Handler()
        handler!!.postDelayed({ this.doNothing() }, 200)


        // 切换平台文字
        val s = ResManager.getStringInt("show_change_platform")
        if (s != 0) {
            getString(s)
        }
        // The environment-switch entry is hidden here, even though bindClickListeners later
        // attaches onChangeEnvClick to it.
        binding.tvPhoneLogin.visibility = View.GONE

        // 获取当前版本
        val version = binding.tvAppVersion
        val name = getString(com.quaralia.ec.R.string.app_name)
        version.text = name + " " + AppUtils.getVersionName(this)
        // 隐私协议
        binding.tvPlatformConfig.movementMethod = LinkMovementMethod.getInstance()

        binding.ivAgreement.setOnClickListener(this::onSubmitClick)

        uncheckPrivacy()
        bindClickListeners()


        // tvLoginError is hidden in both branches. Only the mode-switch text depends on
        // VersionUtils.isSmsEnabled.
        if (!VersionUtils.isSmsEnabled()) {
            binding.tvLoginError.visibility = View.GONE
            binding.tvLoginWelcome.visibility = View.GONE
        } else {
            binding.tvLoginError.visibility = View.GONE
            binding.tvLoginWelcome.visibility = View.VISIBLE
        }

        // Add secure flag
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Restores the normal font after the password input type was applied above.
        binding.etLoginPassword.typeface = Typeface.DEFAULT
        binding.btnLogin.alpha = 1.0f
        pageControl.navBar.hideBottomLine()
        pageControl.navBar.setLeftIcon("ybs_icon_close")
        pageControl.navBar.hideLeftText()
        pageControl.navBar.hideTitle()
        // 隐私协议点击处理
        val privacyContent = getString(R.string.ybs_wpl_login_privacy)
        // The link span opens PrivacyDialog, and updateDrawState paints it in the paint's link
        // color.
        privacyText = SpannableStringBuilder(privacyContent)
        privacySpan = object : LinkSpan() {
            override fun onClick(widget: View) {
                // 显示隐私协议
                PrivacyDialog.openPrivacy(this@YBSLoginAccountActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
            }
        }
        val startIdx: Int
        val endIdx: Int
        // Picks the linked range from the first pair of ASCII double quotes, otherwise from the
        // first 《 to the first 》. For example, in 阅读《隐私协议》 the indexes are 2 and 7, and the span
        // covers 2 up to exclusive end 8, brackets included.
        if (privacyContent.contains("\"")) {
            startIdx = privacyContent.indexOf("\"")
            endIdx = privacyContent.indexOf("\"", startIdx + 1)
        } else {
            startIdx = privacyContent.indexOf("《")
            endIdx = privacyContent.indexOf("》")
        }
        privacyText.setSpan(
            privacySpan,
            startIdx,
            endIdx + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // After this, the button is disabled and toggleLoginMode runs with smsMode still false.
        // The screen therefore opens in SMS-code mode, and the button state is recomputed there.
        binding.tvPlatformConfig.text = privacyText

        // 初始禁用登录按钮
        binding.btnLogin.isEnabled = false

        // 切换到验证码登录模式
        toggleLoginMode()
    }

    /**
     * Calling onFinish directly restores the get-code label and clears the timer field, so a
     * recreated screen does not see a stale resend lock.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 结束倒计时
        if (countDownTimer != null) {
            countDownTimer?.onFinish()
            countDownTimer = null
        }
    }

    /**
     * 验证码倒计时
     */
    private class CodeCountDownTimer(
        private val loginAccountActivity: YBSLoginAccountActivity,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000) {
        /**
         * Shows whole seconds, rounded up by adding one. At the first tick near 59990 ms,
         * 59990/1000 = 59 and +1 gives 60s. With 990 ms left, it gives 0 + 1 = 1s.
         */
        override fun onTick(millisUntilFinished: Long) {
            loginAccountActivity.btnGetcode.text = (millisUntilFinished / 1000 + 1).toString() + "s"
        }

        /**
         * Restores the button label and clears the field, which unlocks sendVerificationCode.
         */
        override fun onFinish() {
            loginAccountActivity.btnGetcode.text = loginAccountActivity.getString(R.string.ybs_getcode)
            loginAccountActivity.countDownTimer = null
        }
    }

    /** 微信授权结果 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWechatMsg(event: EventMessage) {
        // Only events with code 9998 are handled here, on the main thread. A blank or missing
        // "code" param just shows a toast. Otherwise the code starts the WeChat branch of
        // loginWithThirdParty.
        if (9998 == event.code) {
            val code = event.params["code"] as String?
            if (code.isNullOrBlank()) {
                toast("code")
            } else {
                loginWithThirdParty(true, code)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The "ybs_save_token" flag is removed before the request, so each time it is set to "1"
        // this resume-time login runs once. On success, user info is fetched and the screen
        // finishes through onLoginSuccess.
        if ("1" == ConfigStore.getString("ybs_save_token")) {
            ConfigStore.removeKey("ybs_save_token")
            // 获取用户信息后完成登录
            AccountAuth.requestUserInfoDefault(object : ResponseCallback<JsonObject> {
                override fun onResponse(obj: JsonObject?) {
                    onLoginSuccess()
                    hideLoading()
                }

                override fun onFailure(code: Int, msg: String?, obj: JsonObject?) {
                    toast((if (msg != null) msg else this@YBSLoginAccountActivity.getString(R.string.ybs_login_error)))
                }
            })
        }
    }

    /** 第三方登录统一处理 */
    @SuppressLint("AutoDispose")
    fun loginWithThirdParty(isWechat: Boolean, authCodeOrAccessToken: String) {
        // Two-step flow: first exchange the code for account info, then either open the binding
        // page or perform the login through loginCallback.
        showLoading()
        if (isWechat) {
            AuthRepository.getWechatInfo(authCodeOrAccessToken)
                ?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(object : BaseObserver<JsonObject>() {
                    override fun handleSuccess(t: JsonObject?) {
                        // Missing fields default to empty strings, and a missing or non-true
                        // isbindrelation takes the binding path.
                        val isBindRelation = t?.get("isbindrelation")?.asBoolean
                        val openid = t?.get("openid")?.asString ?: ""
                        val unionid = t?.get("unionid")?.asString ?: ""
                        val accessToken = t?.get("access_token")?.asString ?: ""
                        // Unbound WeChat accounts go to the quick-login binding page with openid
                        // and unionid, and the loading indicator is hidden because no further
                        // request follows.
                        if (isBindRelation != true) {
                            hideLoading()
                            PageRouter.getsInstance().build("/activity/quicklogin_bind")
                                .withBoolean("isweixin", true).withString("openid", openid)
                                .withString("unionid", unionid).navigation()
                        } else {
                            // Bound accounts log in with the access token and both ids.
                            // loginCallback continues to the token login and hides loading.
                            AuthRepository
                                .loginWithThirdParty(true, access_token = accessToken, openid = openid, unionid = unionid)
                                ?.compose(LoadingTransformers.defaultTransformer())?.subscribe(loginCallback)
                        }
                    }

                    override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                        toast(errorMsg)
                        hideLoading()
                    }
                })
        } else {
            AuthRepository.getAlipayInfo(authCodeOrAccessToken)
                ?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(object : BaseObserver<JsonObject>() {
                    override fun handleSuccess(t: JsonObject?) {
                        // Same shape as the WeChat branch, but keyed by user_id, with isweixin
                        // false sent to the binding page.
                        val isBindRelation = t?.get("isbindrelation")?.asBoolean
                        val userId = t?.get("user_id")?.asString ?: ""
                        val accessToken = t?.get("access_token")?.asString ?: ""
                        if (isBindRelation != true) {
                            hideLoading()
                            PageRouter.getsInstance().build("/activity/quicklogin_bind")
                                .withBoolean("isweixin", false).withString("userid", userId).navigation()
                        } else {
                            AuthRepository
                                .loginWithThirdParty(false, access_token = accessToken, userid = userId)
                                ?.compose(LoadingTransformers.defaultTransformer())?.subscribe(loginCallback)
                        }
                    }

                    override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                        toast(errorMsg)
                        hideLoading()
                    }
                })
        }
    }

    /**
     * Only sends the WeChat login request. The WeChat code that onReceiveWechatMsg handles arrives
     * separately, in an EventMessage with code 9998.
     */
    fun resetSession() {
        WeChatLogin.sendLoginRequest()
    }

    /** 短信登录回调 */
    private class SmsLoginListener(private val activity: YBSLoginAccountActivity) :
        ResponseCallback<JsonObject> {
        /**
         * Holds the activity it reports to. Success finishes the screen through onLoginSuccess.
         */
        override fun onResponse(data: JsonObject?) {
            activity.onLoginSuccess()
        }

        /**
         * An empty or null message falls back to the fixed retry text, so some toast is shown on
         * every failure.
         */
        override fun onFailure(code: Int, msg: String?, obj: JsonObject?) {
            if (!msg.isNullOrEmpty()) {
                activity.toast(msg)
            } else {
                activity.toast("登录失败，请重试")
            }
        }
    }

    override fun playEntranceAnimation() {
    }
}
