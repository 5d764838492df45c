/*
 * Logs the user out: push unregistration comes first, then the sso token is cancelled on the
 * server when one exists, and the local session is cleared either way. clearSession then either
 * reloads the tab list and resets the activity stack, in post-login mode, or clears applet tasks
 * and opens the login screen. Once the session step has been started, notifications, the message
 * database, the IM plugin login, MQTT push and the sso model are shut down. The tab list key read
 * at the start of performLogout is kept in tabListKey for clearSession and refreshTabListOrLogin.
 */
package app.valvirio.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.network.callback.ResponseCallback
import d.j.g.client.net.LoadingTransformers
import app.net.observer.BaseObserver
import app.common.AppContext
import app.common.ConfigStore
import app.common2.AppUtils
import app.component.manager.ComponentManager
import floatwindow.control.AppletTaskManager
import app.api.MobileApi
import app.lock.AppLockManager
import app.message.db.MessageDbHelper
import app.util.ImPluginManager
import app.service2.ServiceLocator
import com.quaralia.app.R
import com.quaralia.app.view.MainActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider
import com.quaralia.valvirio.service.provider.IWplPushServiceProvider
import com.google.gson.JsonObject

object LogoutManager {

    /** Java callers reach the object as LogoutManager.instance. */
    @JvmField
    val instance: LogoutManager = this

    /**
     * Looked up once; the IM step in performLogout fetches the provider again through
     * ServiceLocator instead.
     */
    private val userInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
    /**
     * Filled from ConfigStore at the start of each performLogout. An empty value makes
     * clearSession skip the tab-list step and the activity reset.
     */
    private var tabListKey: String = ""

    /**
     * Decides whether login is forced through the provider or the password login page is opened.
     */
    private val pageJumpProvider = ServiceLocator.getService(IWplPageJumpServiceProvider::class.java)

    /**
     * Every non-null activity that is not MainActivity and not already finishing is finished, and
     * MainActivity is re-initialised through onCreate2.
     */
    fun finishAllActivities() {
        val it: Iterator<*> = EpointAppManager.getInstance().getActivities().iterator()
        while (it.hasNext()) {
            val activity = it.next() as Activity?
            if (activity != null && !activity.isFinishing && activity !is MainActivity) {
                activity.finish()
            } else if (activity is MainActivity) {
                activity.onCreate2()
            }
        }
    }

    /**
     * onDone always receives true, whether the request succeeded or failed. A response without
     * tablist leaves the cache unchanged.
     */
    fun requestTabList(onDone: (Boolean) -> Unit) {
        MobileApi.getAvailablePortals()
            .compose(LoadingTransformers.defaultTransformer())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun handleFailure(code: Int, errorMsg: String, info: JsonObject) {
                    onDone(true)
                }
                override fun handleSuccess(data: JsonObject?) {
                    if (data != null && data.has("tablist")) {
                        TabListCache.saveTabList(data.get("tablist").toString())
                    }
                    onDone(true)
                }
            })
    }

    /**
     * The token is cleared first in both branches. In post-login mode, mode "1" refreshes the tab
     * list while other modes only check the saved key, and the login page opens only when navigate
     * is set. Outside post-login mode, applet tasks are cleared and the login page always opens.
     */
    fun clearSession(navigate: Boolean) {
        userInfoProvider.clearToken()
        if (AccountAuth.isPostLoginRequired()) {
            if (!TextUtils.isEmpty(tabListKey)) {
                if (AppContext.application.getString(R.string.wpl_post_login) == "1") {
                    refreshTabListOrLogin()
                } else {
                    TabListCache.checkTabList(tabListKey)
                }
                finishAllActivities()
            }
            if (navigate) {
                navigateToLogin(AppContext.application)
            }
        } else {
            AppletTaskManager.clearAll()
            navigateToLogin(AppContext.application)
        }
    }

    fun navigateToLogin(context: Context) {
        if (pageJumpProvider.isJumpAllowed()) {
            // When the provider allows the jump, login is forced through the process lifecycle
            // owner and the given context is not used.
            pageJumpProvider.forceLogin(ProcessLifecycleOwner.get())
        } else {
            PageRouter.getsInstance()
                .build("/activity/loginpassword")
                .navigation(context)
        }
    }

    fun performLogout(navigate: Boolean) {
        // Must be read before the session is cleared, since the key is built from the current
        // user's loginid.
        tabListKey = ConfigStore.getString("tab_list_" + userInfoProvider.userInfo.optString("loginid"))
        AppLockManager.getInstance().clearLockFlags()
        // The server-side cancel runs only when sso is enabled and an access token exists, and
        // clearSession follows whether the cancel succeeds or fails.
        if (userInfoProvider.pluginEnable("sso")) {
            val accessToken = userInfoProvider.token.optString("access_token")
            if (!accessToken.isNullOrEmpty()) {
                val params = HashMap<String, String>()
                params["method"] = "cancelToken"
                ComponentManager.getInstance().callActionByName(
                    AppContext.application,
                    "sso.provider.serverOperation",
                    params,
                    object : ResponseCallback<JsonObject?> {
                        override fun onResponse(data: JsonObject?) {
                            clearSession(navigate)
                        }
                        override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                            clearSession(navigate)
                        }
                    }
                )
            } else {
                clearSession(navigate)
            }
        } else {
            clearSession(navigate)
        }
        // These steps do not wait for the sso cancel callback, so they may run before
        // clearSession.
        AppUtils.cancelAllNotifications(AppContext.application)
        MessageDbHelper.closeDatabase()

        val imPluginType = ImPluginManager.getInstance().pluginType
        if (!TextUtils.isEmpty(imPluginType)) {
            // Removes the IM entry stored for this loginid, then asks the IM plugin to log out
            // without waiting for a result.
            ConfigStore.removeKey("IM_" + ServiceLocator.getService(ICommonInfoProvider::class.java).userInfo.optString("loginid"))
            val imLogoutParams = HashMap<String, String>(1)
            imLogoutParams["method"] = "logout"
            ComponentManager.getInstance().callActionWithParams(
                AppContext.application,
                imPluginType,
                "provider",
                "serverOperation",
                imLogoutParams,
                null
            )
        }
        // MQTT push and the sso model are released only when their plugins are enabled, with no
        // callback.
        if (userInfoProvider.pluginEnable("message")) {
            val mqttParams = HashMap<String, String>(1)
            mqttParams["method"] = "unRegisterMqttPush"
            ComponentManager.getInstance().callActionByName(
                AppContext.application,
                "message.provider.serverOperation",
                mqttParams,
                null
            )
        }
        if (userInfoProvider.pluginEnable("sso")) {
            val ssoParams = HashMap<String, String>(1)
            ssoParams["method"] = "destroySsoModel"
            ComponentManager.getInstance().callActionByName(
                AppContext.application,
                "sso.provider.localOperation",
                ssoParams,
                null
            )
        }
    }

    // With unregister set, logout runs right away; otherwise it waits for the push unregistration
    fun logoutWithPush(navigate: Boolean = false, unregister: Boolean = false) {
        // The explicit unregistration's result is ignored.
        if (unregister) {
            ServiceLocator.getService(IWplPushServiceProvider::class.java)
                .unregisterPush(unregister) { }
            performLogout(navigate)
        } else {
            ServiceLocator.getService(IWplPushServiceProvider::class.java)
                .unregisterPushDefault { performLogout(navigate) }
        }
    }

    /**
     * With an empty cache, the key is checked only after the fetch returns. With a cached list, it
     * is checked at once and the fetch refreshes the cache in the background.
     */
    fun refreshTabListOrLogin() {
        if (TextUtils.isEmpty(TabListCache.getTabListCache())) {
            requestTabList {
                TabListCache.checkTabList(tabListKey)
            }
        } else {
            TabListCache.checkTabList(tabListKey)
            requestTabList { }
        }
    }
}
