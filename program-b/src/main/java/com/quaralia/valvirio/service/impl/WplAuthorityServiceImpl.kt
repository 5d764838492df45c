/*
 * Intercepts the auth.getUserInfo and auth.getUserAuthCode calls that applets make, and resolves
 * each one through the bean's granted or refused callback. Requests from hosts that do not report
 * isisv "1" are granted at once. The other requests need a logged-in user and an appkey. They ask
 * AuthRepository for a code, and a 400 failure falls back to asking the user through
 * WplAuthManager. provideAuthorityBeans lists the two method names that this interception covers.
 */
package com.quaralia.valvirio.service.impl

import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.toolbar.ECWebFragment
import app.service2.ServiceLocator
import app.api2.AuthRepository
import app.valvirio.login.WplAuthManager
import com.quaralia.app.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

open class WplAuthorityServiceImpl : IECAuthorityServiceProvider {

    /**
     * Looked up once per instance. If no provider is registered it stays null, and every ISV
     * request is then refused as not logged in.
     */
    private val commonInfoProvider: ICommonInfoProvider? =
        ServiceLocator.findService(ICommonInfoProvider::class.java)

    override fun interceptCustomAuthorityActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECAuthorityActiveBean
    ): Boolean {
        // Only these two host types expose applet detail. Any other owner, or missing detail,
        // counts as not ISV.
        val isISVApplet = when (lifecycleOwner) {
            is ECWebFragment -> lifecycleOwner.viewModel.appletDetailLiveData.value?.isisv == "1"
            is ECWeexCardView -> lifecycleOwner.appletCardDetailLiveData.value?.isisv == "1"
            else -> false
        }

        if (activeBean.apiName == "auth") {
            if (activeBean.methodName == "getUserInfo" || activeBean.methodName == "getUserAuthCode") {
                // 非ISV小程序直接授权
                if (!isISVApplet) {
                    activeBean.onGrantedCallback()
                    return true
                }
                val appKey = activeBean.params?.get("appkey")?.asString ?: ""
                // A missing or empty scopes param falls back to "userinfo". The server request
                // gets dashes turned into semicolons, so "a-b" is sent as "a;b", while the user
                // prompt receives the raw "a-b".
                val scopes = activeBean.params?.get("scopes")?.asString?.let {
                    if (it.isNotEmpty()) it else "userinfo"
                } ?: "userinfo"

                if (commonInfoProvider?.isLogin == true && appKey.isNotEmpty()) {
                    // 往接口请求授权码
                    AuthRepository.requestAuth(appKey, scopes.replace("-", ";"))
                        ?.compose(LoadingTransformers.defaultTransformer())
                        ?.let { observable ->
                            observable.subscribe(object : BaseObserver<JsonObject>() {
                                public override fun handleSuccess(data: JsonObject?) {
                                    // The whole response object is stored under "code" in the
                                    // params before the granted callback runs.
                                    activeBean.params?.add("code", data)
                                    activeBean.onGrantedCallback()
                                }

                                public override fun handleFailure(code: Int, message: String?, data: JsonObject?) {
                                    // Only status 400 leads to the user consent prompt. Any other
                                    // failure refuses with the server message.
                                    if (code == 400) {
                                        // 请求用户授权
                                        WplAuthManager.authorizeMiniApp(lifecycleOwner, appKey, scopes) {
                                            // A prompt result of "1" grants. Any other value
                                            // refuses with the cancel text.
                                            if (it == "1") {
                                                activeBean.onGrantedCallback()
                                            } else {
                                                activeBean.onRefusedCallback(AppContext.application.getString(R.string.wpl_warn_auth_cancle))
                                            }
                                        }
                                    } else {
                                        activeBean.onRefusedCallback(message)
                                    }
                                }

                            })
                        }?:let {
                            // Reached when requestAuth or compose yields null, so no request is
                            // made.
                            activeBean.onRefusedCallback(AppContext.application.getString(R.string.wpl_warn_auth_error))
                        }

                } else {
                    // When the user is not logged in, that message wins over the empty-appkey
                    // parameter error.
                    activeBean.onRefusedCallback(if (commonInfoProvider?.isLogin != true) AppContext.application.getString(R.string.wpl_warn_user_unlogin) else AppContext.application.getString(R.string.ec_error_param))
                }
                // Every handled call returns true at once, even while the request or the prompt is
                // still pending.
                return true
            }
        }
        // Any other api or method is left to the default authority handling.
        return false
    }

    /**
     * 提供需要拦截的授权信息
     */
    override fun provideAuthorityBeans() =
        setOf(
            ECAuthorityStrategyBean("auth", "getUserInfo", "", ""),
            ECAuthorityStrategyBean("auth", "getUserAuthCode", "", ""),
        )

}
