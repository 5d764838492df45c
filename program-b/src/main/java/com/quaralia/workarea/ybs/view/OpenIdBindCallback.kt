/*
 * Handles the result of the WeChat relation bind started by BindResponseHandler and closes the
 * bind page once the bind succeeds.
 */
package com.quaralia.workarea.ybs.view

import com.galsania.yiyang.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.net.observer.BaseObserver
import app.common.ConfigStore
import app.service2.ServiceLocator

class OpenIdBindCallback(private val activity: YBSQuickLoginBindActivity) : BaseObserver<JsonObject>() {

    override fun handleFailure(code: Int, msg: String?, result: JsonObject?) {
        activity.toast(msg ?: activity.getString(R.string.ybs_login_error))
        // A failed bind undoes the SMS login that came before it by marking the user logged out
        // and clearing the stored token.
        ServiceLocator.getService(ICommonInfoProvider::class.java).setLoginState(false)
        ServiceLocator.getService(ICommonInfoProvider::class.java).clearToken()
        activity.hideLoading()
    }

    override fun handleSuccess(result: JsonObject?) {
        // The page is finished only on success, after recording the saved-token flag.
        ConfigStore.putString("ybs_save_token", "1")
        activity.hideLoading()
        activity.finish()
    }
}
