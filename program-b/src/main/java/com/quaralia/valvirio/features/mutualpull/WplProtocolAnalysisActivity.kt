/*
 * Invisible pass-through activity that acts on a deep-link URI and then closes. initData first
 * lets an optional scheme provider consume the intent, then branches on the URI path to
 * authorization login, auto login, client open, or returning an authorization result to a stored
 * callback. The handlers write query values into AuthResultRouter's shared fields so later login
 * steps can read them, then open the main, launch or login screen and finish.
 */
package com.quaralia.valvirio.features.mutualpull

import android.text.TextUtils
import floatwindow.control.AppletTaskManager
import app.common.AppContext
import app.common2.AppUtils
import app.common2.StringUtils
import app.common2.ToastUtils2
import app.service2.ServiceLocator
import app.valvirio.login.AccountAuth
import app.valvirio.login.AuthResultRouter
import app.valvirio.login.WplAuthManager
import app.display.locale.PageNavigator
import com.quaralia.app.R
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.features.auth.bean.WplAuthResultBean
import com.quaralia.valvirio.service.provider.IWplSchemeActionServiceProvider

class WplProtocolAnalysisActivity() : BaseMvvmActivity() {

    /**
     * Required provider, read for login state and the stored user's userguid.
     */
    private val commonInfoProvider: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)

    // Optional provider; may be null
    private val schemeActionProvider: IWplSchemeActionServiceProvider? =
        ServiceLocator.findService(IWplSchemeActionServiceProvider::class.java)

    override fun initObserver() {

    }

    override fun initView() {
        // Both the root layout and the window are made fully transparent, so the user never sees
        // this pass-through screen.
        getPageControl().rootLayout.setAlpha(0f)
        val lp = getWindow().getAttributes()
        lp.alpha = 0f
        getWindow().setAttributes(lp)
    }

    override fun initData() {
        // A provider that reports it handled the intent ends processing here, before any path is
        // examined.
        if (schemeActionProvider?.handleSchemeAction(this) == true) {
            return
        }
        // A missing intent, URI or path gives null, which falls to the else branch and just
        // finishes.
        when (val path = intent?.data?.path) {
            "/action/authlogin" -> {
                // For "/action/authlogin" the split gives ["", "action", "authlogin"], so
                // originalUrl becomes "authlogin".
                val split = path.split("/")
                AuthResultRouter.originalUrl = split[split.lastIndex]
                handleAppKeyIntent()
            }

            "/action/autologin" -> {
                handleAutoLogin()
            }

            "/client/open" -> {
                handleClientOpen()
            }
            "/action/dealjumpresult" -> {
                val original = intent.data?.getQueryParameter("original")
                // Passes only when the "original" value is a leading part of "/action/authlogin";
                // a null value fails the check, and no callback is invoked.
                if (original?.let { "/action/authlogin".startsWith(it) } ?: false) { // 仅回传授权登录的结果
                    val scan = WplAuthManager.getAuthCallback()
                    // The code query value becomes -1 when it is missing or not an integer.
                    scan?.invoke(
                        WplAuthResultBean(
                            StringUtils.toIntOrDefault(intent.data?.getQueryParameter("code"), -1),
                            intent.data?.getQueryParameter("msg"),
                            intent.data?.getQueryParameter("authcode")
                        )
                    )

                    // Clearing the callback after use means a later result URI cannot deliver to
                    // it again.
                    WplAuthManager.setAuthCallback(null)
                }
                finish()
            }

            else -> {
                finish()
            }
        }
    }

    private fun handleAutoLogin() {
        val authcode = intent?.data?.getQueryParameter("authcode") ?: ""
        val userguid = intent?.data?.getQueryParameter("userguid") ?: ""
        // Saved before branching, so the login flow started below can read the authcode and
        // userguid.
        AuthResultRouter.pendingLoginTarget = authcode
        AuthResultRouter.lastUserGuid = userguid


        // 当前已有app，直接拉起主界面
        if (EpointAppManager.getInstance().isAppRunning()) {
            AppUtils.launchMainActivity(this)
            finish()
        } else {
            if (authcode.isNotEmpty() && !commonInfoProvider.isLogin && !AccountAuth.isPostLoginRequired()) {
                // 未登录，走登录页
                WplAuthManager.gotoLogin(this)
                finish()
            } else if (authcode.isNotEmpty() && !commonInfoProvider.isLogin && AccountAuth.isPostLoginRequired()) {
                // The callback shows the login-failure toast only for a non-empty message.
                AuthResultRouter.retryPendingLogin {
                    if (!TextUtils.isEmpty(it)) {
                        ToastUtils2.showShortToast(AppContext.application.getString(R.string.login_fail))
                    }
                }
                finish()
            } else if (authcode.isNotEmpty() && userguid != commonInfoProvider.getUserInfo().get("userguid") && userguid.isNotEmpty()) {
                finish()
                // 已登录不同账号，弹框提示是否切换账号
                val activity = AppletTaskManager.getCurrentActivity()
                if (activity != null) {
                    AccountAuth.showChangeAccountWarning(activity)
                }
            } else { // 正常启动 或者 已登录同一账号
                // Normal start or same account: pending values are cleared so no later step acts
                // on them.
                AuthResultRouter.pendingLoginTarget = ""
                AuthResultRouter.lastUserGuid = ""
                val intent = AppUtils.getLaunchIntent(this)
                startActivity(intent)
                finish()
            }
        }
    }


    private fun handleAppKeyIntent() {
        val appKey = intent?.data?.getQueryParameter("appkey") ?: ""
        val packageName = intent?.data?.getQueryParameter("packagename") ?: ""
        AuthResultRouter.schemeBase = packageName
        AuthResultRouter.pendingActivityUrl = appKey

        // 当前已有app，直接拉起主界面
        if (EpointAppManager.getInstance().isAppRunning()) {
            AppUtils.launchMainActivity(this)
            finish()
        } else {
            // This branch does not call finish here.
            WplAuthManager.authenticate(
                this, appKey
            )
        }
    }

    private fun handleClientOpen() {
        val router = intent?.data?.getQueryParameter("router")
        val entranceType = intent?.data?.getQueryParameter("entrancetype")
        val isLogin =
            ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin
        // Not logged in and no post-login step required: the target is saved and the whole app
        // restarts so login runs first.
        if (!isLogin && !AccountAuth.isPostLoginRequired()) {
            // 未登录，保存跳转参数后重新启动应用
            AuthResultRouter.pendingUrl = router ?: ""
            AuthResultRouter.pendingTitle = entranceType ?: ""
            //关闭掉所有Activity
            for (activity in EpointAppManager.getInstance().getActivityList()) {
                activity.finish()
            }
            // Launch errors are only printed, so finish still runs.
            try {
                startActivity(AppUtils.getLaunchIntent(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        } else {
            // Navigation needs both router and entrancetype; otherwise the activity just closes.
            if (router != null && entranceType != null) {
                PageNavigator.openByEntranceType(this, router, entranceType)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When one or no activities remain in the manager's list, the app is marked closed.
        if (EpointAppManager.getInstance().getActivityList().size <= 1) {
            EpointAppManager.getInstance().setAppClosed(true)
        }
    }


}
