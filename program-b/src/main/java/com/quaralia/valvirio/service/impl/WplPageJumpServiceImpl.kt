package com.quaralia.valvirio.service.impl

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import app.display.locale.PageNavigator
import app.service2.ServiceLocator
import app.valvirio.login.AppTypeHelper
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider

/**
 * 页面跳转服务实现，未登录跳转到登录页面
 *
 */
open class WplPageJumpServiceImpl : IWplPageJumpServiceProvider {

    /**
     * Looked up once when the object is built; loginIfNotLogged reads its login flag on every
     * call.
     */
    val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * 跳转开关
     */
    override fun isJumpEnabled(): Boolean {
        return AppTypeHelper.isWplType()
    }

    override fun isJumpAllowed(): Boolean {
        return AppTypeHelper.isWplType()
    }

    /**
     * 跳转到登录页面
     */
    override fun loginIfNotLogged(
        lifecycleOwner: LifecycleOwner
    ): Boolean {
        // Returns true only when it opened the login page, so callers can stop their own
        // navigation; forceLogin skips both checks.
        if (AppTypeHelper.isWplType() && commonInfoProvider.isLogin.not()) {//未登录跳转到登录页面
            openLoginPage(lifecycleOwner)
            return true
        }
        return false
    }

    /**
     * 强制登录
     */
    override fun forceLogin(lifecycleOwner: LifecycleOwner) {
        openLoginPage(lifecycleOwner)
    }

    /**
     * 打开登录页面
     */
    override fun openLoginPage(lifecycleOwner: LifecycleOwner) {
        val url = "h5://${AppContext.application.getString(R.string.mini_login)}"
        PageNavigator.openWebUrl(lifecycleOwner, url)
    }

    /**
     * 用户中心
     */
    override fun getUserCenterFragment(): Fragment {
        val url = "h5://${AppContext.application.getString(R.string.mini_usercenter)}?sidebar=1"
        // The !! throws NullPointerException if the navigator returns no fragment for this URL.
        return PageNavigator.getFragment(url)!!
    }
}
