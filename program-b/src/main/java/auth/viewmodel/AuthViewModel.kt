/*
 * Requests the authorizing app's info and an authorization code for a client id, and publishes
 * each outcome once through single-event live data. Both requests take an observable from
 * AuthRepository, switch schedulers, wrap it in withLoading, bind it to this view model with
 * AutoDispose and subscribe a BaseObserver. App-info problems go to errorLive as an ApiException.
 * Every auth-code outcome, failures included, goes to authCodeResult as a WplAuthResultBean.
 */
package auth.viewmodel

import android.text.TextUtils
import app.api2.AuthRepository
import app.common.AppContext
import app.error.ApiException
import app.model.AuthAppInfo
import app.net.observer.BaseObserver
import app.net.transformer.Transformer
import app.ui.viewmodel.BaseViewModel
import com.quaralia.app.R
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.valvirio.features.auth.bean.WplAuthResultBean
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import ui.livedata.SingleEventLiveData

/**
 * 授权页面用的ViewModel
 */
class AuthViewModel : BaseViewModel() {
    val loginResult = SingleEventLiveData<AuthAppInfo>()
    val authCodeResult = SingleEventLiveData<WplAuthResultBean>()

    fun fetchAuthInfo(clientId: String) {
        val observable = AuthRepository.getAppInfo(clientId)
        // A null observable means no request could be built, so the error is reported at once with
        // code -1 and nothing is subscribed.
        if (observable == null) {
            errorLive.value = ApiException(-1, "接口异常")
            return
        }
        observable.compose<BaseData<AuthAppInfo>>(Transformer.switchSchedulers())
            ?.let { withLoading(it) }
            ?.`as`(AutoDispose.autoDisposable<BaseData<AuthAppInfo>>(this))
            ?.subscribe(object : BaseObserver<AuthAppInfo>() {
                override fun handleFailure(code: Int, msg: String, rawResponse: JsonObject) {
                    errorLive.value = ApiException(code, msg)
                }

                override fun handleSuccess(t: AuthAppInfo?) {
                    // A successful call with no body is still treated as an error with code -1.
                    if (t == null) {
                        errorLive.value = ApiException(-1, "接口异常")
                    } else {
                        loginResult.value = t
                    }
                }
            })
    }

    fun fetchAuthCode(clientId: String) {
        // Only an empty client id takes the else branch, which reports code 1001 without any
        // request.
        if (!TextUtils.isEmpty(clientId)) {
            val observable = AuthRepository.getAuthCode(clientId)
            if (observable == null) {
                authCodeResult.value = WplAuthResultBean(-1, AppContext.application.getString(R.string.wpl_warn_undown), null)
                return
            }
            withLoading(observable.compose<BaseData<JsonObject>>(Transformer.switchSchedulers()))
                .`as`(AutoDispose.autoDisposable<BaseData<JsonObject>>(this))
                ?.subscribe(object : BaseObserver<JsonObject>() {
                    // Server failures pass their own code and message through unchanged.
                    override fun handleFailure(code: Int, msg: String, rawResponse: JsonObject) {
                        authCodeResult.value = WplAuthResultBean(code, msg, null)
                    }

                    override fun handleSuccess(t: JsonObject?) {
                        // The code is accepted only when "authcode" is a JSON primitive; a missing
                        // member, JSON null, an object or an array gives null. Example:
                        // {"authcode":"abc"} yields result code 1 with "abc", while
                        // {"authcode":""} yields code -1.
                        val authcode = t?.get("authcode")?.takeIf { it.isJsonPrimitive }?.asString
                        if (authcode.isNullOrEmpty()) {
                            authCodeResult.value = WplAuthResultBean(-1, AppContext.application.getString(R.string.wpl_warn_undown), null)
                        } else {
                            authCodeResult.value = WplAuthResultBean(1, null, authcode)

                        }
                    }
                })
        } else {
            authCodeResult.value = WplAuthResultBean(1001, AppContext.application.getString(R.string.wpl_auth_warn_clientid_null), null)
        }
    }
}
