/*
 * Bridges web-page calls for authorization, user info, app info and the certification page to
 * login state, a network request and page navigation. Each bridge method receives the calling
 * page's lifecycle owner, optional JSON params and an optional reply callback, and answers through
 * replySuccess, replyError or replyDone. The shared commonInfoProvider gates both user methods on
 * login state. getUserAuthCode is the only asynchronous path: the request is tied to the owner's
 * lifecycle, so a destroyed page drops the reply. applyAuthResult hands a result to a one-shot
 * callback held by WplAuthManager, which it clears after use.
 */
package com.quaralia.valvirio.api

import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.ec.business.businessapi.ECBusinessAuthApi
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.api2.AuthRepository
import app.common.AppContext
import app.common.ConfigStore
import app.display.locale.LocaleManager
import app.display.locale.PageNavigator
import app.jsbridge2.replyDone
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.navigation.PrivacyDialog
import d.j.g.client.net.LoadingTransformers
import app.net.observer.BaseObserver
import app.service2.ServiceLocator
import app.toolbar.ECWebFragment
import app.valvirio.login.RestUrlProvider
import app.valvirio.login.WplAuthManager

/*
 * 鉴权的接口处理类
 */
open class ECAuthApi : ECBusinessAuthApi() {
    // 提供用户信息的接口
    @JvmField
    val commonInfoProvider: ICommonInfoProvider? =
        ServiceLocator.findService(ICommonInfoProvider::class.java)

    /**
     * A missing provider counts as logged out, so the caller gets the unlogin error and no request
     * is made.
     */
    override fun getUserAuthCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (commonInfoProvider?.isLogin != true) {
            callback?.replyError(AppContext.application.getString(R.string.wpl_warn_user_unlogin))
            return
        }
        // A "code" object already present in params is echoed back as the result with no request;
        // a "code" that is not a JSON object makes asJsonObject throw.
        var authCode = params?.get("code")?.asJsonObject
        if(authCode != null) {
            callback?.replySuccess(authCode)
            return
        }
        // The page counts as ISV only when the owner is an ECWebFragment whose applet detail has
        // isisv equal to "1"; any other owner counts as non-ISV.
        val isIsv = (lifecycleOwner as? ECWebFragment)?.viewModel?.appletDetailLiveData?.value?.isisv == "1"
        val appid = params?.get("appkey")?.asString
        val scopes = params?.get("scopes")?.asString
        var appKey = appid
        // The title fallback applies only to non-ISV pages; an ISV page with no appkey sends the
        // null or empty value as it is, and a non-fragment owner sends "".
        if (appid.isNullOrEmpty() && !isIsv) {
            // 未传入appkey时从页面获取
            appKey = (lifecycleOwner as? ECWebFragment)?.getTitle() ?: ""
        }
        // An absent or empty "scopes" becomes "userinfo".
        val authObservable = AuthRepository.requestAuth(appKey, if (scopes.isNullOrEmpty()) "userinfo" else scopes)
        // The loading transformer wraps the request, and AutoDispose ends the subscription when
        // the owner's lifecycle ends.
        val subscribed = authObservable?.compose(LoadingTransformers.defaultTransformer())
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(data: JsonObject) {
                    callback?.replySuccess(data)
                }

                // A null server message is replaced by the generic auth-error text.
                override fun handleFailure(code: Int, msg: String?, data: JsonObject?) {
                    callback?.replyError(
                        msg ?: AppContext.application.getString(R.string.wpl_warn_auth_error)
                    )
                }
            })
        // Every step after requestAuth is a safe call, so subscribed is null when requestAuth
        // returned null; the caller then gets the auth-error text instead of no reply.
        if (subscribed == null) {
            callback?.replyError(AppContext.application.getString(R.string.wpl_warn_auth_error))
        }
    }

    override fun getUserInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val isIsv = (lifecycleOwner as? ECWebFragment)?.viewModel?.appletDetailLiveData?.value?.isisv == "1"
        // Checks login before reading user info, because getUserInfo is only read for a logged-in
        // user.
        if (commonInfoProvider == null || !commonInfoProvider.isLogin) {
            callback?.replyError(AppContext.application.getString(R.string.wpl_warn_user_unlogin))
            return
        }
        val infoJo = commonInfoProvider.getUserInfo()
        // ISV pages get only displayname and the head URL; "userInfo" holds the JSON as a string,
        // e.g. "{\"displayname\":\"A\",\"photourl\":\"u\"}", not a nested object.
        if (isIsv) {
            val ujo = JsonObject()
            ujo.addProperty("displayname", infoJo.optString("displayname"))
            ujo.addProperty("photourl", commonInfoProvider.getMyHeadUrl())
            val json = JsonObject()
            json.addProperty("userInfo", ujo.toString())
            callback?.replySuccess(json)
        } else {
            val types = JsonObject()
            // Non-ISV pages get every key of the stored user info, with photourl replaced by the
            // current head URL and other values converted to text.
            val keys= infoJo.keys()
            if (keys != null) {
                while (keys.hasNext()) {
                    val k = keys.next()
                    try {
                        if (k == "photourl") {
                            types.addProperty(k, commonInfoProvider.getMyHeadUrl())
                        }else{
                            types.addProperty(k, infoJo.get(k)?.toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val json = JsonObject()
            json.addProperty("userInfo", types.toString())
            callback?.replySuccess(json)

        }
    }

    fun getAppInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Without a callback nothing is built.
        if (callback != null) {
            val json = JsonObject()
            json.addProperty("name", AppContext.application.getString(R.string.app_name))
            json.addProperty("iconurl", ConfigStore.getString("iconurl"))
            callback.replySuccess(json)
        }
    }

    /**
     * A missing "success" is passed on as "0"; the callback is cleared after one use, so a
     * repeated call only replies done.
     */
    fun applyAuthResult(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val success = params?.get("success")?.asString
        WplAuthManager.authorizeCallback?.invoke(success ?: "0")
        WplAuthManager.authorizeCallback = null
        callback?.replyDone()
    }
    fun jumpAuthentication(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?){
        // Swaps the "/rest/mobile/" segment of the platform base URL for the certification page
        // path; a base without that segment stays unchanged, e.g. "<base>/rest/mobile/" becomes
        // "<base>/frame/pages/agreement/certification.html".
        val getUrl = RestUrlProvider.getPlatformBaseUrl().replace("/rest/mobile/","/frame/pages/agreement/certification.html")
        // The app key and current language are appended as query parameters without encoding.
        val urlWithAppKey = getUrl + "?appguid=${PrivacyDialog.getInfoProvider().appKey}"
        val pageUrl = urlWithAppKey + "&languagetype=${LocaleManager.getCurrentLanguage()}"
        PageNavigator.openPage(lifecycleOwner,pageUrl)
        callback?.replyDone()
    }
}
