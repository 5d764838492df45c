/*
 * Collects an account id for password recovery and asks ForgetPwdInputPresenter to load its
 * binding info. The Find button is enabled only while the account field has text. A click stores
 * the id in loginid, shows loading and calls the presenter. showMessage and navigateAfterCheck
 * hide loading and then either toast or open one of two screens with request code 1001, and
 * onActivityResult decides from the result whether this screen finishes.
 */
package com.quaralia.app.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import app.ui.binding2.ForgetPwdInputBinding
import app.factory.PoolHolder
import com.quaralia.app.presenter.ForgetPwdInputPresenter
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.R
import com.quaralia.ui.baseactivity.FrmBaseActivity

@Route(path = "/activity/forgetpwdinput")
open class FrogetPwdInputActivity : FrmBaseActivity() {

    lateinit var presenter: ForgetPwdInputPresenter
    lateinit var loginid: String
    /**
     * Inflated on first access in onCreate; NONE skips locking, so it is meant for main-thread use
     * only.
     */
    val binding: ForgetPwdInputBinding by lazy(LazyThreadSafetyMode.NONE) {
        ForgetPwdInputBinding.inflate(layoutInflater)
    }

    open fun initPresenter() {
        presenter = PoolHolder.presenterPool.create<ForgetPwdInputPresenter>(
            "ForgetPwdInputPresenter",
            pageControl,
            this
        )
    }

    open fun initView() {
        pageControl.getNavBar().hideShadow()
        pageControl.getNavBar().setLeftIcon(R.mipmap.img_exit_nav_btn)
        with(binding) {
            etForgetAccount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                // Keeps the button enabled only while the field has text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (!TextUtils.isEmpty(s)) {
                        btnFind.isEnabled = true
                    } else {
                        btnFind.isEnabled = false
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            btnFind.setOnClickListener {
                // loginid is lateinit and set only here, so navigateAfterCheck reading it before
                // any click throws.
                loginid = etForgetAccount.text.toString()
                showLoading()
                presenter.loadBindingInfo(loginid)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(binding.root)
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
        // initView only registers a listener that uses presenter, so creating the presenter
        // afterwards still comes before any click.
        initView()
        initPresenter()
    }

    open fun showMessage(msg: String?){
        hideLoading()
        toast(msg)
    }

    open fun navigateAfterCheck(firstLogin: Boolean, phone: String) {
        hideLoading()
        if (firstLogin) {
            // A first login opens the SMS tip screen with the account id and phone, marked as not
            // a phone login.
            PageRouter.getsInstance().build("/activity/loginsmstip")
                .withString("loginid", loginid)
                .withString("phone", phone)
                .withBoolean("isphonelogin", false)
                .navigation(getContext(),1001)
        } else {
            PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways",4).navigation(getContext(),1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 100 passes its data up and finishes; 101 finishes without setting a result; other
        // codes keep this screen open.
        if(requestCode == 1001){
            when(resultCode){
                100 -> {setResult(resultCode, data);finish()}
                101 -> finish()
            }
        }
    }

}
