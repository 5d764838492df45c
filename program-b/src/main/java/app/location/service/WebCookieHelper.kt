/*
 * Attaches the current OAuth session id to a WebView URL when the provider's mobile authorize mode
 * is "cookie". It does this both as JSESSIONID and sid cookies in CookieManager and, for authorize
 * URLs, in the URL itself. In any other mode the URL comes back unchanged.
 */
package app.location.service

import android.text.TextUtils
import android.webkit.CookieManager
import app.common.ConfigStore
import app.service2.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider

object WebCookieHelper {
    private val oauthProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
    private var jsessionCookie: String = ""
    private var sidCookie: String = ""

    fun attachSessionCookies(url: String?): String? {
        if (url.isNullOrEmpty()) return url
        var finalUrl: String = url
        //cookie模式需要添加jsessionid
        if (!TextUtils.isEmpty(finalUrl) && TextUtils.equals("cookie", oauthProvider.oauthMobileAuthorize)) {
            val jsessionId: String? = oauthProvider.token.optString("jsessionid")
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            var oauthPathRest = ConfigStore.getString("oauth-rest-path")
            // An empty oauth-rest-path leaves both cookies without a Path attribute; otherwise the
            // path is normalised, so "api" becomes "/api/".
            if (oauthPathRest.isEmpty()) {
                jsessionCookie = "JSESSIONID=$jsessionId"
                sidCookie = "sid=$jsessionId"
            } else {
                if (!oauthPathRest.startsWith("/")) {
                    oauthPathRest = "/$oauthPathRest"
                }
                if (!oauthPathRest.endsWith("/")) {
                    oauthPathRest += "/"
                }
                jsessionCookie = "JSESSIONID=$jsessionId;Path=$oauthPathRest"
                sidCookie = "sid=$jsessionId;Path=$oauthPathRest"
            }
            cookieManager.setCookie(finalUrl, jsessionCookie)
            cookieManager.setCookie(finalUrl, sidCookie)
            // Writes the cookies just set from memory to persistent storage.
            cookieManager.flush()
            if (finalUrl.contains("authorize")) {
                // replace affects every occurrence, and sid is appended with "&" whatever the
                // query holds: with id abc, "x/authorize?y=1" becomes
                // "x/authorize;jsessionid=abc?y=1&sid=abc".
                finalUrl = finalUrl.replace("authorize", "authorize;jsessionid=$jsessionId")
                // cookie模式增加sid参数
                finalUrl = "$finalUrl&sid=$jsessionId"
            }
        }
        return finalUrl
    }
}
