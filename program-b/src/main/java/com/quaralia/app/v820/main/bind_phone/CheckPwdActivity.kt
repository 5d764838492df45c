/*
 * Checks the user's current password before a phone number is rebound. onNextClicked sends the
 * typed password to encryptPassword, which asks the "sm.provider.operation" component to encrypt
 * it. The encrypted value is stored in encryptedPwd and then submitted through
 * MobileApi.changePassword. That result comes back to onNextClicked through ForwardingCallback. On
 * success, the screen opens the bindPhoneActivity route with encryptedPwd and closes itself. The
 * eye icon switches the password field between masked and plain text.
 */
package com.quaralia.app.v820.main.bind_phone

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import app.core.network.callback.ResponseCallback
import d.j.g.client.net.LoadingTransformers
import app.common.AppContext
import app.common.ConfigStore
import app.api.MobileApi
import app.ui.binding2.CheckPwdActivityBinding
import app.image.util.BitmapUtils
import app.component.manager.ComponentManager
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.JsonObject

@Route(path = "/activity/checkPwdActivity")
class CheckPwdActivity : FrmBaseActivity() {
    /**
     * Assigned in onCreate before initView and initEvent read it. Reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CheckPwdActivityBinding
    /**
     * Set from the "phone" extra in initView. A missing extra becomes "", so it is never null
     * afterwards.
     */
    lateinit var oldPhone: String
    /**
     * This is set only after SM2 encryption succeeds and is then forwarded as the "pwd" extra to
     * BindPhoneActivity.
     */
    var encryptedPwd: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CheckPwdActivityBinding.inflate(layoutInflater)
        setLayout(binding.root)

        initView()
        initEvent()
    }


    private fun initView() {
        pageControl.getNavBar().hideBottomLine()
        setTitle(getString(R.string.check_pwd_phone_title))

        oldPhone = intent.getStringExtra("phone") ?: ""

        // An empty number selects the generic title. Otherwise title2 is formatted with the masked
        // number.
        binding.title.text = if (TextUtils.isEmpty(oldPhone)) {
            getString(R.string.check_pwd_phone_title1)
        } else {
            String.format(getString(R.string.check_pwd_phone_title2), BitmapUtils.maskMiddle(oldPhone))
        }
    }

    private fun initEvent() {
        binding.confirmButton.setOnClickListener { onNextClicked(it) }
        binding.eyeIcon.setOnClickListener { togglePasswordVisibility() }
    }


    private fun onNextClicked(view: View) {
        // TextUtils.isEmpty rejects both null and zero-length input. A password made only of
        // spaces still passes.
        val password = binding.pwdInput.text

        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_hint_pwd))
        } else {
            showLoading()
            // This callback fires only after changePassword has finished, not when encryption
            // finishes.
            encryptPassword(password?.toString(), object : ResponseCallback<JsonObject> {
                // ForwardingCallback turns a null body into a failure, so reaching this point
                // means changePassword returned a body. encryptedPwd was set in the provider
                // callback before that request started.
                override fun onResponse(entity: JsonObject?) {
                    hideLoading()

                    // 成功后直接跳转到 BindPhoneActivity
                    PageRouter.getsInstance()
                        .build("/activity/bindPhoneActivity")
                        .withString("pwd", encryptedPwd)
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation()

                    // Calling finish after navigation removes this screen, so going back from
                    // BindPhoneActivity does not return here.
                    finish()
                }

                // This handles encryption failures with code 0, changePassword failures, and the
                // -1 null-body case from ForwardingCallback.
                override fun onFailure(code: Int, errorMsg: String?, custom: JsonObject?) {
                    hideLoading()
                    toast(errorMsg)
                }
            })
        }
    }


    private fun togglePasswordVisibility() {
        // Visibility is detected by comparing against the singleton transformation instance.
        val isPasswordVisible = binding.pwdInput.transformationMethod == HideReturnsTransformationMethod.getInstance()
        // Any other transformation method, including null, counts as hidden. The first tap
        // therefore always shows the password.
        if (!isPasswordVisible) {
            // Show password
            setPasswordVisibility(HideReturnsTransformationMethod.getInstance(), R.mipmap.login_btn_open)
        } else {
            // Hide password
            setPasswordVisibility(PasswordTransformationMethod.getInstance(), R.mipmap.login_btn_closed)
        }
    }

    private fun setPasswordVisibility(format: TransformationMethod, iconRes: Int) {
        with(binding) {
            pwdInput.transformationMethod = format
            eyeIcon.setImageResource(iconRes)
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            pwdInput.setSelection(pwdInput.text?.length ?: 0)
        }
    }


    private fun encryptPassword(password: String?, callback: ResponseCallback<JsonObject>?) {
        val mapData = HashMap<String, String?>()
        // The method and plaintext entries are the arguments of the component action, and a null
        // password is passed through unchanged.
        mapData["method"] = "encryptSM2"
        mapData["plaintext"] = password
        val sm2PublicKey = ConfigStore.getString("sm2-public-key")
        // The pubk entry is added only when a key is configured. Otherwise the provider receives
        // no key.
        if (!TextUtils.isEmpty(sm2PublicKey)) {
            mapData["pubk"] = sm2PublicKey
        }

        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sm.provider.operation",
            mapData, object : ResponseCallback<JsonObject> {
                override fun onResponse(entity: JsonObject?) {
                    // A missing "result" leaves encryptedPwd null, and that null is still sent to
                    // changePassword.
                    encryptedPwd = entity?.get("result")?.asString

                    // ForwardingCallback adapts the Rx observer to the caller's ResponseCallback
                    // and passes on both success and failure.
                    MobileApi.changePassword(encryptedPwd)
                        .compose(LoadingTransformers.defaultTransformer())
                        .subscribe(ForwardingCallback(callback))
                }

                override fun onFailure(code: Int, errorMsg: String?, custom: JsonObject?) {
                    // The provider's own code and message are replaced with 0 and a fixed
                    // encryption-failed message.
                    callback?.onFailure(0, AppContext.getApplication().getString(R.string.wpl_warn_encryption_failed_psw), null)
                }
            })
    }
}
