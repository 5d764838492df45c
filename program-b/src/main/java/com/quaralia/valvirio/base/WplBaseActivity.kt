/*
 * Base activity for the app's pages. It wraps the context through LocaleManager and gives the page
 * a white nav bar with a back button during initLayout. It also keeps one reusable loading dialog.
 * showDialog builds the dialog once and reuses it, and hideLoading dismisses and drops it so that
 * the next call builds a new one.
 */
package com.quaralia.valvirio.base

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.quaralia.app.R
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import app.common.util.DensityUtil
import app.common2.ToastUtils2
import com.quaralia.ec.ui.widget.view.ECImageView
import ui.page.settings.ActivitySettingsBean
import app.display.locale.LocaleManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class WplBaseActivity:BaseMvvmActivity() {
    lateinit var navBack: ImageView
    private var loadingDialog: QMUITipDialog? = null

    override fun getStatusBarConfig(): ActivitySettingsBean {
        return ActivitySettingsBean(true)
    }

    fun setupNavBack() {
        //初始化自定义导航栏
        getNavBar().setBarColor(Color.WHITE)
        navBack = ECImageView(rootBinding.root.context, null)
        navBack.setBackgroundColor(Color.TRANSPARENT)
        navBack.setImageResource(R.mipmap.nav_btn_back)
        val padding = DensityUtil.dp(5f)
        navBack.setPadding(padding, padding, padding, padding)
        getNavBar().addLeftView(
            navBack,
            -1
        )
        navBack.setOnClickListener {
            onBackClick()
        }
    }

    private fun onBackClick() {
        finish()
    }

    fun showDialog(msg: String, cancelable: Boolean) {
        // The message is set only when the dialog is built, so a call that reuses an existing
        // dialog keeps the earlier text.
        if (loadingDialog == null) {
            val builder = QMUITipDialog.Builder(this)
            builder.setIconType(1)
            builder.setTipWord(msg)
            loadingDialog = builder.create()
            loadingDialog!!.setCanceledOnTouchOutside(cancelable)
        }
        if(!loadingDialog!!.isShowing){
            loadingDialog!!.show()
        }
    }

    /**
     * Every page reads its resources through the locale-wrapped context, which is attached before
     * the activity is created.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase))
    }

    fun hideLoading(){
        // Only a dialog that is showing is dropped. One already closed, for example by an outside
        // touch, stays cached and is reused.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    fun showLoading(msg: String) {
        showDialog(msg,false)
    }

    fun toast(message:String){
        ToastUtils2.showShortToast(message)
    }

    override fun initLayout(): Boolean {
        val v1 = super.initLayout()
        //设置整个activity布局背景
        getBaseBinding().rootLayout.setBackgroundResource(R.color.base_bg)
        // navBack is lateinit and is assigned only here, so any use of it must come after
        // initLayout.
        setupNavBack()
        return v1
    }
}
