/*
 * Routes a notification or deep-link intent to its target page and marks the message as read when
 * the link asks for it. handleIntent pulls url, androidEnter and urltype from the intent and
 * passes them to routeOrDefer. routeOrDefer either navigates at once or, when the main activity is
 * not alive, stores them in the pending fields and launches that activity. flushPending later
 * consumes and clears those fields. After routing, handleMessageGuid reads messageguid and
 * updatemode from the URL.
 */
package app.valvirio.login

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import app.common2.AppUtils
import app.component.manager.ComponentManager
import app.display.locale.PageNavigator
import app.image.util.UrlParamParser
import app.service2.ServiceLocator
import app.util.AppConfig
import com.quaralia.ejs.midevik.bean.Epth5UriBean
import com.quaralia.platform.service.providers.ICommonInfoProvider
import java.util.HashMap

object PushIntentHandler {

    @JvmField internal var pendingAndroidEnter = ""
    @JvmField internal var pendingUrl = ""
    @JvmField internal var pendingUrlType = ""

    internal fun handleMessageGuid(url: String?) {
        if (url.isNullOrEmpty()) return
        val uri = Epth5UriBean.parse(url)
        var params: Map<String, Any?>? = if (uri != null)
            parseQuery(uri.query)
        else
            UrlParamParser.parseQuery(url)
        // 未解析出 updatemode 时，直接解析 ? 之后的参数
        if (params == null || !params.containsKey("updatemode")) {
            // Without a "?", indexOf gives -1, so the whole url is parsed as a query.
            val query = url.substring(url.indexOf("?") + 1)
            params = parseQuery(query)
        }
        val messageguid = if (params != null && params.containsKey("messageguid"))
            params["messageguid"].toString()
        else
            ""
        val updateMode = if (params != null && params.containsKey("updatemode"))
            params["updatemode"].toString()
        else
            ""
        // Only updatemode "server" triggers the call, which sets status 1 for that messageguid; a
        // missing messageguid is sent as an empty string.
        if (TextUtils.equals("server", updateMode)) {
            val statusParams = HashMap<String, String>(3)
            statusParams["method"] = "setStatusByMessageguid"
            statusParams["messageguid"] = messageguid
            statusParams["status"] = "1"
            ComponentManager.getInstance().callActionByName(AppContext.application, "message.provider.serverOperation", statusParams, null)
        }
    }

    fun handleIntent(lifecycleOwner: LifecycleOwner, intent: Intent) {
        val data = intent.data
        val extras = intent.extras
        var androidEnter: String? = null
        var url: String? = null
        var urltype: String? = null

        // Extras win whenever they hold a url key. The data URI is read only otherwise, and a
        // missing parameter there becomes an empty string.
        if (extras != null && extras.containsKey("url")) {
            url = extras.getString("url")
            androidEnter = extras.getString("androidEnter")
            urltype = extras.getString("urltype")
        } else if (data != null && data.isHierarchical) {
            url = data.getQueryParameter(AppConfig.urlKey) ?: ""
            androidEnter = data.getQueryParameter(AppConfig.enterMode) ?: ""
            urltype = data.getQueryParameter(AppConfig.urlTypeKey) ?: ""
        }

        routeOrDefer(lifecycleOwner, url, androidEnter, urltype)
    }

    fun flushPending(lifecycleOwner: LifecycleOwner) {
        if (pendingAndroidEnter.isNotEmpty() || pendingUrl.isNotEmpty()) {
            PageNavigator.handleNotice(lifecycleOwner, pendingUrl, pendingAndroidEnter, pendingUrlType, null)
            pendingAndroidEnter = ""
            pendingUrl = ""
            pendingUrlType = ""
        }
    }

    /**
     * Splits on & and =, keeps only pairs with exactly one =, and does no decoding. For example
     * "a=1&b&c=2=3" yields only a mapped to 1, and a later duplicate key overwrites an earlier
     * one.
     */
    fun parseQuery(query: String): Map<String, Any> {
        val params = HashMap<String, Any>(0)
        val pairs = query.split("&")
        for (pair in pairs) {
            val kv = pair.split("=")
            if (kv.size == 2) params[kv[0]] = kv[1]
        }
        return params
    }

    fun routeOrDefer(
        lifecycleOwner: LifecycleOwner,
        url: String?,
        androidEnter: String?,
        urltype: String?
    ) {
        if (ServiceLocator.getService(ICommonInfoProvider::class.java).isMainActivityAlive) {
            PageNavigator.handleNotice(lifecycleOwner, url, androidEnter, urltype, null)
        } else {
            pendingAndroidEnter = androidEnter ?: ""
            pendingUrl = url ?: ""
            pendingUrlType = urltype ?: ""
            AppUtils.launchMainActivity(PageNavigator.resolveContext(lifecycleOwner))
        }
        // Runs in both branches, so the message status is updated even when navigation is
        // deferred.
        handleMessageGuid(url)
    }
}
