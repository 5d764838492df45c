/*
 * Government-account login screen. Both text fields re-check whether the login button is enabled,
 * the agreement image keeps its checked state in its view tag and in ConfigStore, and part of the
 * privacy sentence is a link that opens the privacy dialog. A login tap hands a LoginTask to
 * ActionThrottle. The task checks the agreement and the fields, then calls loginByAccountTicket
 * and subscribes LoginCallback. On success the returned JSON goes to AccountAuth.saveSmsToken,
 * whose TokenCallback sets a saved-token flag and closes the screen; each callback failure shows a
 * toast and hides the loading indicator.
 */
package com.quaralia.workarea.ybs.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import app.core.network.callback.ResponseCallback
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.common.ConfigStore
import app.common2.StringUtils
import app.common2.ToastUtils2
import app.wechat.ActionThrottle
import app.login.remote.AuthRepository
import app.valvirio.login.AccountAuth
import app.navigation.PrivacyDialog
import app.span.LinkSpan
import app.ui.binding.LoginGovBinding
import com.galsania.yiyang.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.JsonObject

@Route(path = "/activity/loginbygov")
class YBSGovLoginActivity : FrmBaseActivity() {

    /**
     * Assigned in onCreate before initView runs; LoginTask and its callbacks also read the views
     * through activity.binding.
     */
    private lateinit var binding: LoginGovBinding
    private var spannableText: SpannableStringBuilder? = null
    private var privacySpan: LinkSpan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginGovBinding.inflate(layoutInflater)
        setLayout(binding.getRoot())
        pageControl.getNbBar().hide()
        initView()
    }

    @SuppressLint("AutoDispose")
    fun initView() {
        (binding.ivClose.setOnClickListener { onNbBack() })

        // Each edit in either field recomputes the button state, so the button follows the current
        // contents of both fields.
        binding.etGovAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etGovPsw.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Tapping the agreement image flips between checked (tag 1) and unchecked (tag 0).
        binding.ivAgreement.setOnClickListener { togglePrivacyAgreement() }
        val privacyText =
            getString(R.string.ybs_wpl_login_privacy)
        spannableText = SpannableStringBuilder(privacyText)
        privacySpan = object : LinkSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.openPrivacy(this@YBSGovLoginActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
            }
        }
        // The link covers the quoted title, either "..." or 《...》
        var privacyStart: Int
        var privacyEnd: Int
        if (privacyText.contains("\"")) {
            privacyStart = privacyText.indexOf("\"")
            privacyEnd = privacyText.indexOf("\"", privacyStart + 1)
        } else {
            privacyStart = privacyText.indexOf("《")
            privacyEnd = privacyText.indexOf("》")
        }
        // The end is privacyEnd + 1 because setSpan's end is exclusive and the closing mark is
        // part of the link.
        spannableText?.setSpan(privacySpan, privacyStart, privacyEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView would not reach the span's onClick.
        binding.tvPrivacyTip.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyTip.text = spannableText
        binding.btnLogin.setOnClickListener { ActionThrottle.runThrottled(LoginTask(this)) }
    }

    /**
     * Whitespace does not count as input: an account of "  " trims to empty and keeps the button
     * disabled.
     */
    fun updateLoginButton() {
        val account =
            binding.etGovAccount.getText().toString().trim()
        val pwd = binding.etGovPsw.getText().toString().trim()
        val enabled =
            !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)
        binding.btnLogin.setEnabled(enabled)
    }

    fun togglePrivacyAgreement() {
        val tag = binding.ivAgreement.tag
        // The tag is parsed with a fallback of 0, so the box counts as checked only when the tag
        // reads 1.
        val checked = StringUtils.toIntOrDefault(tag, 0) == 1
        if (checked) {
            // The choice is saved as the string "0" or "1" under PrivacyisAgree, and the tag is
            // updated to match.
            ConfigStore.instance.putString("PrivacyisAgree", "0")
            setPrivacyUnchecked()
        } else {
            ConfigStore.instance.putString("PrivacyisAgree", "1")
            setPrivacyChecked()
        }
    }

    fun setPrivacyChecked() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_clicked)
        binding.ivAgreement.tag = 1
    }

    fun setPrivacyUnchecked() {
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_normal)
        binding.ivAgreement.tag = 0
    }

    /**
     * Implements () -> Unit so it can be passed straight to ActionThrottle.runThrottled, and holds
     * the activity whose views it reads.
     */
    private class LoginTask internal constructor(activity: YBSGovLoginActivity) : () -> Unit {
        private val activity: YBSGovLoginActivity

        init {
            this.activity = activity
        }

        override fun invoke() {
            attemptLogin()
        }

        private fun attemptLogin() {
            // The agreement is checked before the fields, so an unchecked box shows the privacy
            // toast even when both fields are filled.
            if (StringUtils.toIntOrDefault(activity.binding.ivAgreement.getTag(), 0) != 1) {
                ToastUtils2.showShortToast(activity.getString(R.string.ybs_login_privacy_toast))
                return
            }

            val account =
                activity.binding.etGovAccount.getText().toString().trim()
            val pwd = activity.binding.etGovPsw.getText().toString().trim()
            // The fields are checked again here, independently of the button state kept by
            // updateLoginButton.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                activity.toast(activity.getString(R.string.ybs_error_miss_param))
                return
            }

            // The repository may return null. Otherwise the loading transformer is composed onto
            // the request before subscribing.
            val ob =
                AuthRepository.instance.loginByAccountTicket(account, pwd)
                    ?.compose(LoadingTransformers.defaultTransformer())
            if (ob == null) {
                activity.toast(activity.getString(R.string.ybs_login_error))
                return
            }
            ob.subscribe(LoginCallback(activity))
        }

        private class LoginCallback internal constructor(activity: YBSGovLoginActivity) :
            BaseObserver<JsonObject>() {
            private val activity: YBSGovLoginActivity

            init {
                this.activity = activity
            }

            /**
             * Shows the error message passed in by the observer.
             */
            override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                activity.toast(errorMsg)
                activity.hideLoading()
            }

            /**
             * The whole response object is passed on as a JSON string; loading stays visible until
             * TokenCallback finishes.
             */
            override fun handleSuccess(obj: JsonObject?) {
                if (obj != null) {
                    (AccountAuth.instance.saveSmsToken(
                        obj.toString(),
                        TokenCallback(activity)
                    ))
                } else {
                    activity.toast(activity.getString(R.string.ybs_login_error_code))
                    activity.hideLoading()
                }
            }

            private class TokenCallback internal constructor(activity: YBSGovLoginActivity) :
                ResponseCallback<JsonObject> {
                private val activity: YBSGovLoginActivity

                init {
                    this.activity = activity
                }

                override fun onResponse(obj: JsonObject?) {
                    // Sets the ybs_save_token flag to "1" before the screen closes.
                    ConfigStore.instance.putString("ybs_save_token", "1")
                    activity.hideLoading()
                    activity.finish()
                }

                override fun onFailure(code: Int, msg: String?, obj: JsonObject?) {
                    // Uses the callback's message when there is one, and falls back to the generic
                    // login error otherwise.
                    if (!TextUtils.isEmpty(msg)) {
                        activity.toast(msg)
                    } else {
                        activity.toast(activity.getString(R.string.ybs_login_error))
                    }
                    activity.hideLoading()
                }
            }
        }
    }
}
