/*
 * Runs authorisation flows. It opens the auth and login pages by route, asks AuthRepository for an
 * auth code, and opens the mini-app authorisation page. Results come back through
 * WplAuthResultBean or string callbacks. The two stored callbacks live in this singleton, so
 * starting a new request replaces one that is still pending.
 */
package app.valvirio.login

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.api2.AuthRepository
import app.display.locale.PageNavigator
import app.net.observer.BaseObserver
import com.google.gson.JsonObject
import com.quaralia.app.R
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.valvirio.features.auth.bean.WplAuthResultBean
import d.j.g.client.net.LoadingTransformers
import app.common.AppContext

/**
 * 授权管理：第三方应用授权登录、小程序用户授权
 */
object WplAuthManager {

    /**
     * 小程序授权页的结果回调（"1" 同意），由 ECAuthApi.applyAuthResult 回传后置空
     */
    var authorizeCallback: ((String) -> Unit)? = null

    /**
     * 授权登录结果回调，/action/dealjumpresult 回传后置空
     */
    private var authResultCallback: ((WplAuthResultBean) -> Unit)? = null

    fun getAuthCallback(): ((WplAuthResultBean) -> Unit)? = authResultCallback

    /**
     * Replaces any earlier callback, and null clears it.
     */
    fun setAuthCallback(callback: ((WplAuthResultBean) -> Unit)?) {
        authResultCallback = callback
    }

    /**
     * 打开授权页，由用户确认后向 oauth 申请授权码
     */
    fun authenticate(activity: Activity, appKey: String) {
        PageRouter.getsInstance().build("/activity/auth").withString("appkey", appKey).navigation(activity)
    }

    /**
     * 未登录时去登录页
     */
    fun gotoLogin(activity: Activity) {
        PageRouter.getsInstance().build("/activity/loginaccount")
            .withBoolean("needCheckUpdate", false).navigation(activity)
    }

    /**
     * 申请授权码：1 成功（authCode），400 未授权，其余失败
     */
    fun requestAuthCode(appKey: String, callback: (WplAuthResultBean) -> Unit) {
        // A null observable means no request can be sent, so the callback gets code -1 with the
        // generic auth error message at once.
        val observable = AuthRepository.getAuthCode(appKey)
        if (observable == null) {
            callback.invoke(WplAuthResultBean(-1, AppContext.application.getString(R.string.wpl_warn_auth_error), null))
            return
        }
        observable.compose(LoadingTransformers.defaultTransformer())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(data: JsonObject?) {
                    val authCode = data?.get("authcode")?.asString
                    // A success response without a non-empty "authcode" is reported as code -1.
                    // Otherwise code 1 carries the auth code as the third field.
                    if (authCode.isNullOrEmpty()) {
                        callback.invoke(WplAuthResultBean(-1, AppContext.application.getString(R.string.wpl_warn_auth_error), null))
                    } else {
                        callback.invoke(WplAuthResultBean(1, null, authCode))
                    }
                }

                override fun handleFailure(code: Int, message: String?, data: JsonObject?) {
                    // The failure's code and message are passed through unchanged, with no auth
                    // code.
                    callback.invoke(WplAuthResultBean(code, message, null))
                }
            })
    }

    /**
     * 打开小程序授权页，结果（"1" 同意）经 authorizeCallback 回传
     */
    fun authorizeMiniApp(lifecycleOwner: LifecycleOwner, appKey: String?, scopes: String, callback: (String) -> Unit) {
        // The callback is stored before navigating. A second call before the page answers
        // overwrites it, so only the latest caller gets the result.
        authorizeCallback = callback
        // A null appKey becomes an empty appkey parameter, and scopes is appended exactly as
        // given, without encoding.
        PageNavigator.openPage(
            lifecycleOwner,
            "h5://" + AppContext.application.getString(R.string.mini_auth) + "?appkey=" + (appKey ?: "") + "&scopes=" + scopes
        )
    }
}
