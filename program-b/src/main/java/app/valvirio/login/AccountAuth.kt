/*
 * Runs the login and account-switch flows: an auth code is exchanged for a token, the token is
 * saved through the sso component, and user info is fetched through the contact component. The
 * session is then marked logged in, and the portal tab list is refreshed. Each step reports
 * through a ResponseCallback, and the next step starts only from the previous one's success, so a
 * failure at any stage goes straight back to the caller. The changingAccount flag is shared along
 * the chain: it is set when a switch starts, and completeLogin reads it to pick which event to
 * post. It is then passed on with the tab-list notification before being cleared.
 */
package app.valvirio.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.core.network.callback.ResponseCallback
import d.j.g.client.net.LoadingTransformers
import app.net.observer.BaseObserver
import app.common.AppContext
import app.common.ConfigStore
import app.common2.ToastUtils2
import d.j.g.event.EventMessage
import app.component.manager.ComponentManager
import app.api.MobileApi
import app.util.ImPluginManager
import app.service2.ServiceLocator
import app.dialog.DialogUtils
import app.api2.AuthRepository
import com.quaralia.app.R
import com.quaralia.app.view.MainActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplPushServiceProvider
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

object AccountAuth {

    /** Java callers reach the object as AccountAuth.instance. */
    @JvmField
    val instance: AccountAuth = this

    // Set while switching accounts; cleared once the tab list request has finished, or at once
    // when mode "2" skips the tab list
    private var changingAccount = false

    /**
     * Looked up once when the object is first used; all user info, login flag and app key reads in
     * this object go through it.
     */
    private val userInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Starts empty and is set only by completeLogin, so it stays empty until a login has finished
     * in this process.
     */
    private var currentUserId: String = ""

    /**
     * The flag is set before the exchange so that completeLogin, reached later in the chain,
     * treats this login as a switch. Only the failure path clears it here; on success it is
     * cleared further on, by fetchTabList or by mode "2" in requestUserInfoDefault.
     */
    fun startAccountSwitch(authCode: String) {
        changingAccount = true
        exchangeAuthCode(authCode, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                ToastUtils2.showShortToast(
                    AppContext.application.getString(R.string.wpl_auth_change_account_success)
                )
            }
            override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                changingAccount = false
                ToastUtils2.showShortToast(
                    AppContext.application.getString(R.string.wpl_warn_change_account_error)
                )
            }
        })
    }

    /**
     * Walks the app manager's activity list. MainActivity is re-initialised through onCreate2
     * instead of being finished, and every other non-null activity that is not already finishing
     * is closed.
     */
    fun finishOtherActivities() {
        val it: Iterator<*> = EpointAppManager.getInstance().getActivities().iterator()
        while (it.hasNext()) {
            val activity = it.next() as Activity?
            if (activity is MainActivity) {
                activity.onCreate2()
            } else if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * The switch goes ahead only when the default push unregistration reports code -1 or 1, and
     * the argument is then passed on to startAccountSwitch. Any other code shows the switch error
     * toast and leaves the flag untouched.
     */
    fun bindPushToken(pushToken: String) {
        ServiceLocator.getService(IWplPushServiceProvider::class.java).unregisterPushDefault { code ->
            if (code == -1 || code == 1) {
                startAccountSwitch(pushToken)
            } else {
                ToastUtils2.showShortToast(
                    AppContext.application.getString(R.string.wpl_warn_change_account_error)
                )
            }
        }
    }

    fun showChangeAccountWarning(activity: Activity) {
        val title = AppContext.application.getString(R.string.prompt)
        val message = AppContext.application.getString(R.string.wpl_auth_warn_change_account)
        // The prompt text is used as a format string and filled with the current user's
        // displayname. With no stored user info, the safe call yields null, and null is passed as
        // the format argument.
        val formattedMessage = String.format(message, userInfoProvider.getUserInfo()?.optString("displayname"))

        DialogUtils.showConfirmCancelWithMessage(
            activity,
            title,
            formattedMessage,
            false,
            DialogInterface.OnClickListener { dialog, _ ->
                bindPushToken(AuthResultRouter.pendingLoginTarget)
                // Cleared only after bindPushToken has read it; doing this first would start the
                // switch with an empty value. Both buttons clear the pending target and the last
                // guid, so no request is left behind for AuthResultRouter.
                AuthResultRouter.pendingLoginTarget = ""
                AuthResultRouter.lastUserGuid = ""
                dialog?.dismiss()
            },
            DialogInterface.OnClickListener { dialog, _ ->
                AuthResultRouter.pendingLoginTarget = ""
                AuthResultRouter.lastUserGuid = ""
                dialog?.dismiss()
            }
        )
    }

    /**
     * Sets the switch flag first. On success, the other activities are closed before the caller
     * hears back, so the caller continues with MainActivity re-initialised.
     */
    fun reloginAndNotify(callback: ResponseCallback<JsonObject>?) {
        changingAccount = true
        requestUserInfoDefault(object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                finishOtherActivities()
                callback?.onResponse(data)
            }
            override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                callback?.onFailure(code, message, data)
            }
        })
    }

    fun getCurrentUserId(): String = currentUserId

    /**
     * A failed request still counts as success when a tab list is already cached, so callers see
     * failure only when there is nothing to show. Both outcomes notify TabListCache with the
     * current flag and clear it only afterwards, so the notification still sees true during a
     * switch.
     */
    fun fetchTabList(callback: ResponseCallback<JsonObject>?) {
        MobileApi.getAvailablePortals()
            .compose(LoadingTransformers.defaultTransformer())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                    if (callback != null) {
                        if (TabListCache.hasTabList()) {
                            callback.onResponse(null)
                        } else {
                            callback.onFailure(code, null, null)
                        }
                    }
                    TabListCache.notifyTabListChanged(getCurrentUserId(), isChangingAccount())
                    setChangingAccount(false)
                }

                override fun handleSuccess(data: JsonObject?) {
                    // A response without a tablist key leaves the cached list unchanged but is
                    // still reported as success.
                    if (data != null && data.has("tablist")) {
                        TabListCache.saveTabList(data.get("tablist").toString())
                    }
                    callback?.onResponse(null)
                    TabListCache.notifyTabListChanged(getCurrentUserId(), isChangingAccount())
                    setChangingAccount(false)
                }
            })
    }

    /**
     * The client id comes from the provider's app key, and the !! throws if none is set; the
     * secret comes from ConfigStore. On success, the whole token response is serialised to a
     * string and handed to loginWithSmsToken as the token to save.
     */
    fun exchangeAuthCode(authCode: String, callback: ResponseCallback<JsonObject>?) {
        val secret = ConfigStore.getString("oauth-client-secret")
        val clientId = userInfoProvider.appKey!!
        AuthRepository.getAuthToken(clientId, secret, authCode)
            ?.compose(LoadingTransformers.defaultTransformer())
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                    callback?.onFailure(code, errorMsg, info)
                }
                override fun handleSuccess(data: JsonObject?) {
                    loginWithSmsToken(data.toString(), callback)
                }
            })
    }

    /**
     * True only in a post-login mode while the provider reports that no one is logged in.
     */
    fun shouldShowLogin(): Boolean = isPostLoginRequired() && !userInfoProvider.isLogin

    fun isChangingAccount(): Boolean = changingAccount

    /**
     * Only an exact "0" counts as logged out; saveLoginStatus writes "1" after each completed
     * login.
     */
    fun hasLoginStatus(): Boolean {
        return ConfigStore.getString("wpl_login_status") != "0"
    }

    /**
     * Post-login applies only to the wpl app type, and only when the wpl_post_login resource is
     * "1" or "2". Mode "2" also skips the tab-list load in requestUserInfoDefault.
     */
    fun isPostLoginRequired(): Boolean {
        return AppTypeHelper.isWplType() &&
            (AppContext.application.getString(R.string.wpl_post_login) == "1" ||
             AppContext.application.getString(R.string.wpl_post_login) == "2")
    }

    /**
     * Opens the main screen, marked with fromlogin = 1, only when AuthResultRouter had no pending
     * activity to open.
     */
    fun navigateToMainIfNotLogged(activity: AppCompatActivity) {
        if (!AuthResultRouter.openPendingActivity(activity)) {
            PageRouter.getsInstance().build("/activity/mainActivity")
                .withInt("fromlogin", 1)
                .navigation()
        }
    }

    /**
     * The caller is always told success. With an empty cache, it waits until the request has
     * finished. With a cached list, it answers at once and refreshes in the background without a
     * callback.
     */
    fun loadTabListIfNeeded(callback: ResponseCallback<JsonObject>) {
        if (TextUtils.isEmpty(TabListCache.getTabListCache())) {
            fetchTabList(object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {
                    callback.onResponse(null)
                }
                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback.onResponse(null)
                }
            })
        } else {
            fetchTabList(null)
            callback.onResponse(null)
        }
    }

    /**
     * Asks the contact component for user info with optimized photo URLs. When the contact plugin
     * is disabled, it answers success with null, which requestUserInfoDefault turns into a login
     * failure.
     */
    fun requestUserInfo(context: Context, callback: ResponseCallback<JsonObject>?) {
        if (userInfoProvider.pluginEnable("contact")) {
            val params = HashMap<String, String>()
            params["method"] = "getuserinfo"
            params["photourl_optimize"] = "1"
            ComponentManager.getInstance().callActionByName(
                context,
                "contact.provider.serverOperation",
                params,
                callback
            )
        } else {
            callback?.onResponse(null)
        }
    }

    /**
     * Non-null user info completes the login. Mode "2" then clears the switch flag and finishes at
     * once; other modes go through loadTabListIfNeeded, whose fetch clears the flag. A null result
     * becomes failure code -1 with the login_fail text.
     */
    fun requestUserInfoDefault(callback: ResponseCallback<JsonObject>) {
        requestUserInfo(AppContext.application, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                if (data != null) {
                    completeLogin(data)
                    if (AppContext.application.getString(R.string.wpl_post_login) == "2") {
                        changingAccount = false
                        callback.onResponse(null)
                    } else {
                        loadTabListIfNeeded(callback)
                    }
                } else {
                    callback.onFailure(-1, AppContext.application.getString(R.string.login_fail), null)
                }
            }
            override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                callback.onFailure(code, message, data)
            }
        })
    }

    /**
     * A null sid is saved as an empty string, and the sso component's result is passed through
     * unchanged.
     */
    fun saveSmsToken(sid: String?, callback: ResponseCallback<JsonObject>?) {
        val params = HashMap<String, String>()
        params["method"] = "saveToken"
        params["smslogintoken"] = sid ?: ""
        ComponentManager.getInstance().callActionByName(
            AppContext.application,
            "sso.provider.localOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {
                    callback?.onResponse(data)
                }
                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.onFailure(code, message, data)
                }
            }
        )
    }

    /**
     * A null or empty sid skips the save and goes straight to the user info request. Otherwise,
     * user info is requested only after the save has succeeded. Either way, the caller gets a null
     * result on success.
     */
    fun loginWithSmsToken(sid: String?, callback: ResponseCallback<JsonObject>?) {
        if (sid.isNullOrEmpty()) {
            requestUserInfoDefault(object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {
                    callback?.onResponse(null)
                }
                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.onFailure(code, message, data)
                }
            })
        } else {
            saveSmsToken(sid, object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {
                    requestUserInfoDefault(object : ResponseCallback<JsonObject> {
                        override fun onResponse(data: JsonObject?) {
                            callback?.onResponse(null)
                        }
                        override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                            callback?.onFailure(code, message, data)
                        }
                    })
                }
                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.onFailure(code, message, data)
                }
            })
        }
    }

    /**
     * The login flag, status and user info are written before any event is posted. changingAccount
     * is still set when read here, because it is cleared only after the tab list step that
     * follows. At most one of the two events is posted, and none when neither a switch nor
     * post-login mode applies.
     */
    private fun completeLogin(info: JsonObject) {
        currentUserId = TabListCache.getTabListCache()
        userInfoProvider.isLogin = true
        saveLoginStatus("1")
        userInfoProvider.setUserInfo(info.toString())
        // Login finished during an account switch
        if (changingAccount) {
            EventBus.getDefault().post(EventMessage(36880))
        }
        // Regular login in post-login mode
        if (isPostLoginRequired() && !changingAccount) {
            EventBus.getDefault().post(EventMessage(36881))
        }
        ImPluginManager.getInstance().detectPlugin()
    }

    /**
     * fetchTabList's observers call this to end a switch.
     */
    fun setChangingAccount(value: Boolean) {
        changingAccount = value
    }

    fun saveLoginStatus(status: String) {
        ConfigStore.putString("wpl_login_status", status)
    }
}
