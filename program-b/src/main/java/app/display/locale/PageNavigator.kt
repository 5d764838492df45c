/*
 * Routes the app's navigation requests (scan results, notices, app entrances, router paths, scheme
 * URLs and class names) to the right opener. Web and mini-app pages go to the shared
 * `wplDelegator`. Router paths go to `PageRouter` postcards. Scheme URLs become system
 * `ACTION_VIEW` intents, and bare class names become explicit intents. When a scheme jump carries
 * an "appkey", `openSchemeWithAppKey` runs a login check, then `requestAuth`, then
 * `buildAuthParams` before the query string is built and the intent is fired. `resolveContext`
 * turns a `LifecycleOwner` into the `Context` that component and router calls need.
 */
package app.display.locale

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.app.R
import com.quaralia.app.bean.ApplicationBean
import com.quaralia.app.bean.Entrance
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.Postcard
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplDelegatorServiceProvider
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.common.AppContext
import app.common2.ToastUtils2
import app.component.manager.ComponentManager
import app.ec.ui.AppBootstrap
import app.core.network.callback.ResponseCallback
import app.plugin.web.PluginUriHandler
import app.service2.ServiceLocator
import app.util.ImPluginManager
import app.valvirio.login.NoticePopupManager
import app.valvirio.login.WplAuthManager
import java.util.HashMap

/**
 * 页面跳转工具类
 */
object PageNavigator {

    /**
     * Looked up once when the object is first initialised and then shared by every method below,
     * so the service behind it must be registered before any navigation call.
     */
    val wplDelegator = ServiceLocator.getService(IWplDelegatorServiceProvider::class.java).getDelegator()

    /**
     * 处理扫码结果
     */
    fun handleScanResult(lifecycleOwner: LifecycleOwner, result: String) {
        // `isHierarchical` is checked before `getQueryParameter` because `Uri.getQueryParameter`
        // throws on opaque URIs such as "mailto:x".
        val uri = Uri.parse(result)
        if (AppBootstrap.isH5Url(result) && uri.isHierarchical && uri.authority?.endsWith(".debug") == true && uri.getQueryParameter("type") == "card") {
            val requestMap: MutableMap<String, String> = HashMap()
            requestMap["pageurl"] = result
            // The whole scanned text is passed unchanged as "pageurl". A failure only shows the
            // returned message; there is no fallback page.
            ComponentManager.instance.callActionByName(
                resolveContext(lifecycleOwner), "ejs.provider.openNewPage", requestMap,
                object : ResponseCallback<JsonObject?> {
                    override fun onResponse(result: JsonObject?) {
                    }

                    override fun onFailure(errorCode: Int, message: String?, data: JsonObject?) {
                        ToastUtils2.showShortToast(message)
                    }
                }
            )
        } else if (ImPluginManager.getInstance().enableMulti()) {
            val requestMap: MutableMap<String, String> = HashMap()
            requestMap["method"] = "goOtherClientLogin"
            requestMap["qrcoderesult"] = result
            ComponentManager.instance.callActionWithParams(
                resolveContext(lifecycleOwner), ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", requestMap,
                object : ResponseCallback<JsonObject?> {
                    override fun onResponse(result: JsonObject?) {
                    }

                    // In this callback `result` is the outer scanned String, not a `JsonObject`,
                    // so a plugin failure falls back to opening the scanned text as a web page.
                    override fun onFailure(errorCode: Int, message: String?, data: JsonObject?) {
                        wplDelegator.openWebPage(lifecycleOwner, result, true)
                    }
                }
            )
        } else {
            // Any other scan result is opened as a web page with the debug flag always true.
            wplDelegator.openWebPage(lifecycleOwner, result, true)
        }
    }


    /**
     * 通过系统Intent打开地址
     *
     * @param context   注入的Context，传null时使用Application的Context
     * @param schemeUrl 地址
     */
    fun openSchemeUrl(context: Context?, schemeUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
        // A null or Application context has no activity task to join, so `FLAG_ACTIVITY_NEW_TASK`
        // is required for `startActivity` to work from it.
        if (context == null || context is Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Checked first so that a URL no installed app can handle shows a toast instead of
        // throwing `ActivityNotFoundException`.
        if (canHandleIntent(intent)) {
            (context ?: AppContext.application).startActivity(intent)
        } else {
            ToastUtils2.showShortToast(AppContext.application.getString(R.string.wpl_warn_app_not_exist))
        }
    }

    /**
     * 通过系统Intent打开地址
     *
     * @param schemeUrl 地址
     */
    fun openScheme(schemeUrl: String) {
        openSchemeUrl(null, schemeUrl)
    }

    /**
     * 通过系统Intent打开地址
     *
     * @param schemeUrl  地址
     * @param paramsMap 携带的参数
     */
    fun openSchemeWithParams(schemeUrl: String, paramsMap: Map<String, Any?>?) {
        var schemeUrl = schemeUrl
        if (paramsMap != null) {
            if (!schemeUrl.contains("?")) {
                schemeUrl += "?"
            }
            for (key in paramsMap.keys) {
                if (schemeUrl.endsWith("?")) {
                    schemeUrl += key + "=" + paramsMap[key]
                } else {
                    schemeUrl += "&" + key + "=" + paramsMap[key]
                }
            }
        }
        openScheme(schemeUrl)
    }

    /**
     * 打开链接
     */
    fun openUrlInWebView(lifecycleOwner: LifecycleOwner, url: String) {
        wplDelegator.openLink(lifecycleOwner, url)
    }

    /**
     * 打开页面
     */
    fun openWebUrl(lifecycleOwner: LifecycleOwner, url: String) {
        wplDelegator.openPage(lifecycleOwner, url)
    }

    /**
     * 打开网页
     */
    fun openUrl(lifecycleOwner: LifecycleOwner, url: String, isDebug: Boolean) {
        wplDelegator.openWebPage(lifecycleOwner, url, isDebug)
    }

    /**
     * 打开H5应用
     */
    fun openH5App(lifecycleOwner: LifecycleOwner, appId: String, path: String, uriExtraData: String, isDebug: Boolean) {
        wplDelegator.openLocalPage(lifecycleOwner, "h5://$appId", path, uriExtraData, isDebug)
    }

    /**
     * 打开H5应用
     */
    fun openAppWithData(lifecycleOwner: LifecycleOwner, appId: String, uriExtraData: String, isDebug: Boolean) {
        wplDelegator.openH5App(lifecycleOwner, appId, uriExtraData, isDebug)
    }

    /**
     * 打开小程序
     */
    fun openAppById(lifecycleOwner: LifecycleOwner, appId: String, isDebug: Boolean) {
        wplDelegator.openMiniApp(lifecycleOwner, appId, isDebug)
    }

    /**
     * 根据ApplicationBean 配置打开原生或者H5
     * 提醒：优先使用H5的
     */
    fun openEntrance(lifecycleOwner: LifecycleOwner, entrance: Entrance) {
        openEntranceWithParams(lifecycleOwner, entrance, null)
    }

    /**
     * Entrance kinds are tried in a fixed order: H5, then EP H5, then Android. Only the first kind
     * reported present is used, even if its getter returns null. The `params` argument reaches
     * only the EP H5 branch; the other two use the bean's own params when the entrance is an
     * `ApplicationBean`. An entrance with none of the three opens nothing.
     */
    fun openEntranceWithParams(lifecycleOwner: LifecycleOwner, entrance: Entrance, params: Map<String, Any?>?) {
        if (entrance.hasH5Entrance()) {
            entrance.getH5Entrance()?.let {
                val requestParams = if (entrance is ApplicationBean) entrance.params else null
                openPageWithParams(lifecycleOwner, it, entrance.getGuid(), requestParams)
            }
        } else if (entrance.hasEPH5Entrance()) {
            entrance.getEPH5Entrance()?.let { wplDelegator.openPageWithQueryMap(lifecycleOwner, it, params) }
        } else if (entrance.hasAndroidEntrance()) {
            val requestParams = if (entrance is ApplicationBean) entrance.params else null
            entrance.getAndroidEntrance()?.let { routeTo(resolveContext(lifecycleOwner), it, requestParams) }
        }
    }

    /**
     * 打开指定页面地址
     *
     * @param pageUrl
     */
    fun openPage(lifecycleOwner: LifecycleOwner, pageUrl: String) {
        openPageWithStyle(lifecycleOwner, pageUrl, false)
    }

    /**
     * 打开指定页面地址, 同时使用哪个导航条配置
     *
     * @param pageUrl
     * @param isPageStyle
     */
    fun openPageWithStyle(lifecycleOwner: LifecycleOwner, pageUrl: String, isPageStyle:Boolean) {
        // An empty map means the default navigation bar; "pagestyle"="2" is added only when
        // `isPageStyle` is true.
        val nativeParams: MutableMap<String, String> = HashMap()
        if (isPageStyle) {
            nativeParams["pagestyle"] = "2"
        }
        wplDelegator.openPageWithParams(lifecycleOwner, pageUrl, nativeParams)
    }

    /**
     * 打开指定页面地址
     *
     * @param pageUrl
     * @param params 额外携带的参数
     */
    fun openPageWithParams(lifecycleOwner: LifecycleOwner, pageUrl: String, appKey: String?, params: Map<String, Any?>?) {
        // Builds the query string the same way as `openSchemeWithParams`. A null `appKey` is sent
        // as an empty string.
        var pageUrl = pageUrl
        if (params != null) {
            if (!pageUrl.contains("?")) {
                pageUrl += "?"
            }
            for (key in params.keys) {
                if (pageUrl.endsWith("?")) {
                    pageUrl += key + "=" + params[key]
                } else {
                    pageUrl += "&" + key + "=" + params[key]
                }
            }
        }
        wplDelegator.openAppPage(lifecycleOwner, pageUrl, appKey ?: "")
    }

    /**
     * `tabGuid` defaults to an empty string when the caller has no tab.
     */
    fun getFragment(pageUrl: String, tabGuid: String = ""): Fragment? {
        return wplDelegator.createFragment(pageUrl, tabGuid)
    }

    fun getAppFragment(pageUrl: String, applicationguid: String): Fragment? {
        return wplDelegator.createAppFragment(pageUrl, applicationguid)
    }

    /**
     * 公告详情处理
     * @param lifecycleOwner
     * @param content
     * @param routerParam
     */
    fun handleNotice(lifecycleOwner: LifecycleOwner, content: String?, routerParam: String?, h5Url: String?, entryParams: JsonArray?) {
        // Nothing happens when both `content` and `routerParam` are null or empty. The notice key
        // is recorded before any jump, even when it is null because only a router class was given.
        if (!content.isNullOrEmpty() || !routerParam.isNullOrEmpty()) {
            NoticePopupManager.currentNoticeKey = content
            if (!content.isNullOrEmpty()) {
                // Content is tried in order: an H5 URL, then the "custom" marker in `h5Url`, then
                // a plain valid URL when there is no router class. A non-URL content with no
                // router class opens nothing.
                if (AppBootstrap.isH5Url(content)) {
                    wplDelegator.openPage(lifecycleOwner, content)
                } else if (TextUtils.equals("custom", h5Url)) {
                    wplDelegator.openPage(lifecycleOwner, content)
                } else if (TextUtils.isEmpty(routerParam)) {
                    if (URLUtil.isValidUrl(content)) {
                        wplDelegator.openPage(lifecycleOwner, content)
                    }
                } else {
                    // Reached when both content and a router class are present, and the non-H5,
                    // non-custom content gives way to the class.
                    try {
                        val clazz = Class.forName(routerParam)
                        // Started from the application context with FLAG_ACTIVITY_NEW_TASK.
                        // Each entry param must be an object with string "name" and "value"
                        // fields.
                        val intent = Intent(AppContext.application, clazz)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("noticeTag", "1")
                        if (entryParams != null) {
                            for (entryParam in entryParams) {
                                intent.putExtra(entryParam.asJsonObject["name"].asString, entryParam.asJsonObject["value"].asString)
                            }
                        }
                        AppContext.application.startActivity(intent)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Here `content` is empty, so `routerParam` must be non-empty and names the
                // activity class to start. The intent is built the same way as above.
                try {
                    val clazz = Class.forName(routerParam)
                    val intent = Intent(AppContext.application, clazz)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("noticeTag", "1")
                    if (entryParams != null) {
                        for (entryParam in entryParams) {
                            intent.putExtra(entryParam.asJsonObject["name"].asString, entryParam.asJsonObject["value"].asString)
                        }
                    }
                    AppContext.application.startActivity(intent)
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 根据路由形式（页面路由、scheme地址或类名）跳转
     */
    fun routeTo(context: Context, router: String, params: Map<String, Any?>?) {
        // A plugin URI handler gets the first chance, and returns true when it has consumed the
        // route.
        if (PluginUriHandler.routeUri(context, router, null)) {
            return
        }
        // The string's shape picks the target. A leading "/" is a router path, "://" marks a
        // scheme URL, and anything else is taken as a fully qualified activity class name.
        if (router.startsWith("/")) {
            navigateWithPostcard(context, router, params)
        } else if (router.contains("://")) {
            openSchemeWithAppKey(context, router, params)
        } else {
            val clazz: Class<*>
            try {
                clazz = Class.forName(router)
                val intent = Intent(context, clazz)
                // Starting an activity from a non-Activity context needs `FLAG_ACTIVITY_NEW_TASK`.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 通过路由跳转页面
     */
    fun navigateTo(context: Context, router: String) {
        navigateWithPostcard(context, router, null)
    }

    fun navigateWithPostcard(context: Context, router: String, params: Map<String, Any?>?) {
        var postcard: Postcard
        // Fragment routes cannot be opened directly, so they are wrapped in the proxy activity.
        // For example "/fragment/news" builds "/activity/proxyfragment" with
        // fragmentRouter="/fragment/news".
        if (router.startsWith("/fragment")) {
            postcard = PageRouter.getsInstance().build("/activity/proxyfragment")
                .withString("fragmentRouter", router)
        } else {
            postcard = PageRouter.getsInstance().build(router)
        }
        params?.let {
            for (key in it.keys) {
                // Each builder call returns a postcard that is reassigned, so every extra
                // accumulates on the same chain before `navigation()`.
                postcard = withTypedValue(postcard, key, it[key])
            }
        }
        postcard.withTarget(context).navigation()
    }


    /**
     * Picks the typed extra from the value's runtime type. Null, `ArrayList` and any unlisted type
     * leave the postcard unchanged, so those entries are dropped.
     */
    fun withTypedValue(router: Postcard, key: String, value: Any?): Postcard {
        var postcard = router
        when (value) {
            is Int -> postcard = postcard.withInt(key, value)
            is Byte -> postcard = postcard.withByte(key, value)
            is Short -> postcard = postcard.withShort(key, value)
            is Long -> postcard = postcard.withLong(key, value)
            is Float -> postcard = postcard.withFloat(key, value)
            is Double -> postcard = postcard.withDouble(key, value)
            is Boolean -> postcard = postcard.withBoolean(key, value)
            is String -> postcard = postcard.withString(key, value)
            is Char -> postcard = postcard.withChar(key, value)
            is IntArray -> postcard = postcard.withIntArray(key, value)
            is ByteArray -> postcard = postcard.withByteArray(key, value)
            is ShortArray -> postcard = postcard.withShortArray(key, value)
            is LongArray -> postcard = postcard.withLongArray(key, value)
            is FloatArray -> postcard = postcard.withFloatArray(key, value)
            is DoubleArray -> postcard = postcard.withDoubleArray(key, value)
            is BooleanArray -> postcard = postcard.withBooleanArray(key, value)
            is CharArray -> postcard = postcard.withCharArray(key, value)
            is Array<*> -> postcard = postcard.withStringArray(key, value as Array<String?>)
            is ArrayList<*> -> {}
        }
        // The incoming postcard is returned as is when no branch matched.
        return postcard
    }

    /**
     * 打开地址，携带appkey时先获取授权码
     *
     * @param context   上下文
     * @param schemeUrl 地址
     */
    fun openSchemeWithAppKey(context: Context, schemeUrl: String, paramsMap: Map<String, Any?>?) {
        // The app key counts only when "appkey" maps to a String. Any other type, or a missing
        // key, falls through to a plain scheme open with the params unchanged.
        val appKey = if (paramsMap != null && paramsMap.containsKey("appkey") && paramsMap["appkey"] is String) paramsMap["appkey"].toString() else ""
        if (!TextUtils.isEmpty(appKey)) {
            val mgr = ServiceLocator.getService(IWplPageJumpServiceProvider::class.java)
            val lifecycleOwner = ProcessLifecycleOwner.get()
            // When this returns true the jump stops here and is not resumed later by this method.
            if (mgr.loginIfNotLogged(lifecycleOwner)) {
                return
            }
            // The URL is opened only after an auth code arrives. For example, with params
            // {appkey=k} and code "abc", the URL gains authcode=abc and appkey=k, in the map's
            // iteration order.
            requestAuth(appKey, true) { code ->
                val newParams = buildAuthParams(schemeUrl, code, paramsMap)
                openSchemeWithParams(schemeUrl, newParams)
            }
        } else {
            openSchemeWithParams(schemeUrl, paramsMap)
        }
    }

    /**
     * 是否能处理当前Intent (即URL打开是否可跳转到App)
     */
    fun canHandleIntent(intent: Intent): Boolean {
        // Flags 0 queries every activity that matches the intent, without extra match filtering.
        val packageManager = AppContext.application.packageManager
        val activities = packageManager.queryIntentActivities(intent, 0)
        return activities.isNotEmpty()
    }

    /**
     * 处理参数
     */
    fun buildAuthParams(url: String, authcode: String, paramsMap: Map<String, Any?>?): Map<String, Any?> {
        // "authcode" is put first and the caller's map is added last, so a caller entry with the
        // same key, including "authcode" or "userguid", replaces the generated value.
        val newParams = HashMap<String, Any?>()
        newParams["authcode"] = authcode
        val uri = Uri.parse(url)
        // Only the exact path "/action/autologin" gets the current user's "userguid"; the scheme
        // and host are not checked.
        if (uri.getPath() == "/action/autologin") {
            val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
            val userInfo = commonInfoProvider.getUserInfo()
            newParams["userguid"] = userInfo["userguid"]
        }
        if (paramsMap != null) {
            newParams.putAll(paramsMap)
        }
        return newParams
    }

    fun resolveContext(lifecycleOwner: LifecycleOwner): Context {
        // A Fragment that is not attached has no context, so the application context is used
        // instead. Owners of any other kind also fall back to the application context, whose
        // starts then need `FLAG_ACTIVITY_NEW_TASK`.
        return when (lifecycleOwner) {
            is Activity -> lifecycleOwner
            is Fragment -> lifecycleOwner.context ?: AppContext.application
            is Service -> lifecycleOwner
            is View -> lifecycleOwner.context
            else -> AppContext.application
        }
    }

    /**
     * 根据入口类型打开页面
     */
    fun openByEntranceType(lifecycleOwner: LifecycleOwner, router: String, entranceType: String) {
        // "3" and "4" both go through the router, "1" and "2" open the page directly on the
        // delegator, and "0" opens it with the default style. Any other type opens nothing.
        when (entranceType) {
            "3" -> {
                navigateTo(resolveContext(lifecycleOwner), router)
            }
            "4" -> {
                val context = resolveContext(lifecycleOwner)
                navigateTo(context, router)
            }
            "1", "2" -> {
                wplDelegator.openPage(lifecycleOwner, router)
            }
            "0" -> {
                openPage(lifecycleOwner, router)
            }
        }
    }

    /**
     * 请求授权码
     *
     * @param appKey             应用标识
     * @param isNeedRequestPermission 当没有授权的时候，是否需要去主动请求一下授权信息
     * @param callback             成功后回调
     */
    fun requestAuth(appKey: String, isNeedRequestPermission: Boolean, callback: (code: String) -> Unit) {
        WplAuthManager.requestAuthCode(appKey) {
            // Code 1 means success, and the auth code is passed on as a string.
            if (it.code == 1) {
                callback.invoke("${it.authCode}")
            } else if (it.code == 400 && isNeedRequestPermission) {
                WplAuthManager.authorizeMiniApp(ProcessLifecycleOwner.get(), appKey, "userinfo") { result ->
                    if (result == "1") {
                        requestAuth(appKey, false, callback)
                    } else {
                        ToastUtils2.showShortToast(AppContext.application.getString(R.string.wpl_warn_auth_cancle))
                    }
                }
            } else {
                // The server's message is preferred, and a generic auth error string is shown when
                // it is null.
                ToastUtils2.showShortToast(it.errorMsg ?: AppContext.application.getString(R.string.wpl_warn_auth_error))
            }
        }
    }
}
