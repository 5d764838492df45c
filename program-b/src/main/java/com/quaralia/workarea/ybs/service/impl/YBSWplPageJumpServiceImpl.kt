/*
 * Routes to the login account page through PageRouter. The common info provider is looked up once
 * from ServiceLocator, when the service is constructed.
 */
package com.quaralia.workarea.ybs.service.impl

import androidx.lifecycle.LifecycleOwner
import app.service2.ServiceLocator
import app.valvirio.login.AppTypeHelper
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.impl.WplPageJumpServiceImpl

class YBSWplPageJumpServiceImpl: WplPageJumpServiceImpl() {
    private val commonInfoProvider2: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Navigates and returns true only for a Wpl-type app with no login. In any other case it
     * returns false without navigating.
     */
    override fun loginIfNotLogged(lifecycleOwner: LifecycleOwner): Boolean {
        if (AppTypeHelper.isWplType() && !commonInfoProvider2.isLogin){
            PageRouter.getsInstance().build("/activity/loginaccount").navigation()
            return true
        }

        return false
    }

    override fun openLoginPage(lifecycleOwner: LifecycleOwner) {
        PageRouter.getsInstance().build("/activity/loginaccount").navigation()
    }
}
