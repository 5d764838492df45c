/*
 * Keeps the state of a pending login or auth-code hand-off in one process-wide object and turns
 * its outcome into navigation. finishWithResult builds a result URL from a string resource,
 * schemeBase and originalUrl, clears the hand-off fields, opens that URL and finishes the
 * activity. The other methods act on fields that callers set beforehand and return true when they
 * acted. handlePending tries them in a fixed order, so a caller can stop at the first one that
 * handled something.
 */
package app.valvirio.login

import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import app.common2.ToastUtils2
import app.display.locale.PageNavigator
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import com.quaralia.app.R
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

internal object AuthResultRouter {

    /** Java callers reach the object as AuthResultRouter.instance. */
    @JvmField
    val instance: AuthResultRouter = this

    private val commonInfoProvider: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)

    fun finishWithResult(activity: FragmentActivity, value: String, success: Boolean) {
        val baseUrl = (AppContext.application
            .getString(R.string.wpl_result_scheme)
                + schemeBase
                + "/action/dealjumpresult"
                + "?original=" + Uri.encode(originalUrl)
                + "&code=" + if (success) "1" else "0")
        // For example, success with value "ab c" ends in "&code=1&authcode=ab%20c", while a
        // failure puts the encoded value in msg after code=0.
        val result = if (success) baseUrl + "&authcode=" + Uri.encode(value) else baseUrl + "&msg=" + Uri.encode(value)
        // Cleared before navigating so the next hand-off does not reuse this target; pendingUrl,
        // pendingTitle, pendingLoginTarget and lastUserGuid stay set.
        schemeBase = ""
        pendingActivityUrl = ""
        originalUrl = ""
        PageNavigator.openSchemeUrl(activity, result)
        activity.finish()
    }

    fun finishWithError(activity: FragmentActivity, msg: String) {
        finishWithResult(activity, msg, false)
    }

    fun finishWithAuthCode(activity: FragmentActivity, authCode: String) {
        finishWithResult(activity, authCode, true)
    }

    var schemeBase: String? = ""
    var originalUrl: String? = ""
    var pendingUrl = ""
    var pendingTitle = ""
    var pendingLoginTarget = ""
    var lastUserGuid = ""
    var pendingActivityUrl = ""

    /**
     * Clears the target and lastUserGuid right after starting the exchange, before any response
     * arrives, so a second call returns false instead of exchanging twice.
     */
    fun retryPendingLogin(result: (String) -> Unit): Boolean {
        return if (pendingLoginTarget.isNotEmpty()) {
            AccountAuth.exchangeAuthCode(pendingLoginTarget, AuthLoginCallback(result))
            pendingLoginTarget = ""
            lastUserGuid = ""
            true
        } else {
            false
        }
    }

    fun redirectToAccountLogin(): Boolean {
        // The target is kept here, so a later retryPendingLogin can still use it.
        return if (pendingLoginTarget.isNotEmpty() && !AccountAuth.isPostLoginRequired()) {
            PageRouter.getsInstance().build("/activity/loginaccount")
                .withBoolean("needCheckUpdate", false).navigation()
            true
        } else {
            false
        }
    }

    fun openPendingActivity(activity: FragmentActivity): Boolean {
        // The URL stays set here; finishWithResult clears it once the flow reports back.
        return if (pendingActivityUrl.isNotEmpty()) {
            val url = pendingActivityUrl
            WplAuthManager.authenticate(activity, url)
            true
        } else {
            false
        }
    }

    fun handlePending(activity: AppCompatActivity): Boolean {
        if (pendingUrl.isNotEmpty() && pendingTitle.isEmpty()) {
            PageNavigator.openByEntranceType(activity, pendingUrl, pendingTitle)
            pendingUrl = ""
            pendingTitle = ""
            return true
        }
        // With no logged-in user, the answer is whether a pending login exchange was started.
        if (!commonInfoProvider.isLogin) {
            return retryPendingLogin(LoginFailToastAction)
        }
        // Warns only when a target is pending, a previous guid was recorded and the current user's
        // userguid differs from it.
        if (!TextUtils.isEmpty(pendingLoginTarget)
                && !TextUtils.equals(lastUserGuid, commonInfoProvider.getUserInfo()?.optString("userguid"))
                && !TextUtils.isEmpty(lastUserGuid)) {
            AccountAuth.showChangeAccountWarning(activity)
            return true
        }
        return false
    }

    /**
     * An empty string means success; a failure passes the server text, or the login_fail string
     * when that text is null or empty.
     */
    private class AuthLoginCallback(
        private val callback: (String) -> Unit
    ) : ResponseCallback<JsonObject> {
        override fun onResponse(response: JsonObject?) {
            callback("")
        }

        override fun onFailure(errorCode: Int, errorText: String?, response: JsonObject?) {
            val msg = if (errorText.isNullOrEmpty())
                AppContext.application.getString(R.string.login_fail)
            else errorText
            callback(msg)
        }

    }

    private object LoginFailToastAction : (String) -> Unit {
        override fun invoke(msg: String) {
            // Shows the generic login_fail text rather than msg, and nothing for the empty success
            // value.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils2.showShortToast(
                    AppContext.application.getString(R.string.login_fail)
                )
            }
        }
    }
}
