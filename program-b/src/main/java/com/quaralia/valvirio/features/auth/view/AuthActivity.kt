/*
 * Shows a consent page for the app named by the "appkey" extra. initData requests that app's info,
 * and the info fills the logo and the apply text. Agree then requests an auth code for the same
 * key. Three LiveData streams from the view model drive the page. Result code 1 returns the code
 * through AuthResultRouter, and other codes and errors show a toast. Close and refuse both just
 * finish the activity.
 */
package com.quaralia.valvirio.features.auth.view

import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.quaralia.app.R
import com.quaralia.app.databinding.WplActivityAuthBinding
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.valvirio.base.WplBaseActivity
import com.quaralia.valvirio.features.auth.bean.WplAuthResultBean
import app.model.AuthAppInfo
import app.valvirio.login.AuthResultRouter
import auth.viewmodel.AuthViewModel

@Route(path = "/activity/auth")
class AuthActivity: WplBaseActivity(){


    /**
     * Inflated on first access and added into the base layout's content area, so the page sits
     * inside the shared frame with its nav bar.
     */
    val binding:WplActivityAuthBinding by ActivityViewBindingProperty(){
        val layoutInflater = LayoutInflater.from(it)
        val authBinding = WplActivityAuthBinding.inflate(layoutInflater)
        getBaseBinding().contentLayout.addView(authBinding.root)
        authBinding
    }

    val viewModel :AuthViewModel by lazyViewModel { AuthViewModel::class.java }

    override fun initObserver() {
        viewModel.authCodeResult.observe(this){
            onAuthResult(it)
        }
        viewModel.loginResult.observe(this){
            onAuthInfoLoaded(it)
        }
        viewModel.errorLive.observe(this){
            onAuthError(it)
        }
    }

    override fun initData() {
        // A missing appkey extra throws here. startAuth reads the same extra again.
        val appKey = intent.getStringExtra("appkey")!!
        viewModel.fetchAuthInfo(appKey)
    }

    override fun initView() {
        // Replaces the base class's back arrow and listener, and the new listener still just
        // finishes the page.
        navBack.setImageResource(R.mipmap.img_exit_nav_btn)
        getNavBar().setDividerVisible(false)
        navBack.setOnClickListener(this::onCloseClick)
        binding.agreeButton.setOnClickListener(this::onLoginClick)
        binding.refuseText.setOnClickListener(this::onCancelClick)
    }

    private fun onCloseClick(view: View){
        close()
    }

    private fun onLoginClick(view: View){
        startAuth()
    }

    private fun onCancelClick(view: View){
        cancel()
    }

    private fun onAuthResult(authResult: WplAuthResultBean){
        when(authResult.code){
            // Code 1 means success: the code goes back to the calling app and the page closes;
            // other codes stay open and show the error text if there is any.
            1 ->{
                // A null authCode is sent as an empty string.
                AuthResultRouter.finishWithAuthCode(this, authResult.authCode ?: "")
            }
            else ->{
                val message = authResult.errorMsg
                if(message!=null){
                    toast(message)
                }
            }
        }
    }

    private fun onAuthInfoLoaded(appInfo:AuthAppInfo){
        Glide.with(this).load(appInfo.logoUrl).into(binding.authIcon)
        val appName = appInfo.appName
        // wpl_auth_apply is a format string whose placeholder receives the app name.
        binding.applyText.text = String.format(getString(R.string.wpl_auth_apply),appName)
    }

    private fun onAuthError(e:Exception){
        val message = e.message
        if(message!=null){
            toast(message)
        }
    }

    fun startAuth(){
        val appKey = intent.getStringExtra("appkey")!!
        viewModel.fetchAuthCode(appKey)
    }

    fun close(){
        finish()
    }

    fun cancel(){
        finish()
    }

}
