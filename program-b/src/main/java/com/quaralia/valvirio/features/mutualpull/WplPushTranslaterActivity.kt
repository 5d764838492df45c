/*
 * Invisible pass-through activity for push notifications: each incoming intent goes to the push
 * service provider, then the activity finishes.
 */
package com.quaralia.valvirio.features.mutualpull

import android.content.Intent
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.valvirio.service.provider.IWplPushServiceProvider
import app.service2.ServiceLocator

open class WplPushTranslaterActivity() : BaseMvvmActivity() {
    private val pushServiceProvider: IWplPushServiceProvider =
        ServiceLocator.getService(IWplPushServiceProvider::class.java)

    override fun initData() {
        val data: Intent = intent
        pushServiceProvider.handlePushIntent(this, data)
        finish()
    }

    /**
     * Root layout and window alpha are set to zero, so nothing shows while the intent is handled.
     */
    override fun initView() {
        getBaseBinding().rootLayout.setAlpha(0f)
        val lp = getWindow().getAttributes()
        lp.alpha = 0f
        getWindow().setAttributes(lp)
    }

    override fun initObserver() {

    }

    /**
     * A repeated launch of the existing instance sends its new intent to the provider; a null
     * intent is skipped, but the activity still finishes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { pushServiceProvider.handlePushIntent(this, it) }
        finish()
    }
}
