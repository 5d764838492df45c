/*
 * Serves JS bridge calls that navigate between pages: opening web pages, closing them with a
 * result, starting a local activity by class name, reloading, replacing the current URL and
 * showing an error. open picks a free request code, launches ECWebActivity or pushes a fragment
 * into it, and stores the caller's callback in callbackPool under that code. onActivityResult
 * later removes that entry and replies with the parsed resultData. reload and showError only post
 * an event to eventLiveData for an observer to act on. open, close and openLocal find the host
 * Activity the same way: from a Fragment, an Activity, or an ECWeexCardView's context.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import ui.page.settings.SlideAnimations
import ui.livedata.SingleEventLiveData
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.toolbar.ECWebFragment
import app.log3.PageNameProvider
import app.authority.ui.JsonBundleConverter
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.HashMap

open class ECAppletPageApi : JsBridgeApi {

    /**
     * Keys are request codes as decimal strings. Values may be null, so the presence of a key, not
     * a non-null value, marks a code as in use.
     */
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()
    /**
     * Holds an event constant paired with the bridge params. This class posts only
     * EVENT_PAGE_RELOAD and EVENT_PAGE_SHOW_ERROR.
     */
    val eventLiveData = SingleEventLiveData<Pair<Int, JsonObject?>>()

    /**
     * nextInt excludes its upper bound, hence the +1, giving 154 codes from 256 to 409. The method
     * draws again whenever the code already has an entry.
     */
    private fun generateRandomKey(): Int {
        val randomNum = kotlin.random.Random.nextInt(REQUEST_CODE_MIN, REQUEST_CODE_MAX + 1)
        if (callbackPool.containsKey(randomNum.toString())) {
            return generateRandomKey()
        }
        return randomNum
    }

    /**
     * 页面打开，通过 url 打开页面
     * params 中的 pageUrl：页面地址
     */
    open fun open(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing pageUrl becomes empty, which skips the rewrite below.
        val pageUrl = params?.get("pageUrl")?.asString ?: ""
        // The ecdebug:inner check stops an already rewritten URL from being wrapped a second time.
        if (lifecycleOwner is PageNameProvider && pageUrl.isNotEmpty() && !pageUrl.contains("ecdebug:inner")) {
            val pageName = lifecycleOwner.getPageName()
            val fixedUrl = "h5://${pageName}.ecdebug:inner?$pageUrl"
            // The caller's params object is changed in place before it is turned into the bundle.
            params?.addProperty("pageUrl", fixedUrl)
        }
        val bundle = JsonBundleConverter.toBundle(params)
        val requestCode = generateRandomKey()
        // Fragment.activity is null for a detached fragment, which leads to the error reply.
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        if (activity != null) {
            if (activity is ECWebActivity) {
                // Inside ECWebActivity the page opens as a fragment with the same request code,
                // not as a new activity.
                activity.pushFragment(args = bundle, requestCode = requestCode)
            } else {
                val intent = Intent(activity, ECWebActivity::class.java)
                intent.putExtras(bundle)
                activity.startActivityForResult(intent, requestCode)
                activity.overridePendingTransition(
                    SlideAnimations.slideInFromRight,
                    SlideAnimations.slideOutToLeft
                )
            }
            // The callback is registered only after a launch, so the error path leaves no entry.
            callbackPool[requestCode.toString()] = callback
        } else {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 页面关闭，关闭当前页面
     * params 中的 resultData：页面关闭时的返回结果
     * params 中的 popPageNumber：关闭的页面数量，默认是 1
     */
    open fun close(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val resultData = params?.get("resultData")?.asString
        // The value is read as a string and parsed. A missing or non-numeric value means one page.
        val popPageNumber = params?.get("popPageNumber")?.asString?.toIntOrNull() ?: 1
        // ECWebFragment pops its own pages and receives the raw resultData string.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.popPage(
                stepCount = popPageNumber,
                removeFromViewHierarchy = true,
                resultData = resultData
            )
            callback?.replySuccessDefault()
            return
        }
        // The intent is built only when there is data. With no data, setResult is skipped and the
        // activity finishes with its default result.
        val intent = if (resultData.isNullOrEmpty()) null else Intent().apply {
            putExtra("resultData", resultData)
        }
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        if (activity == null) {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // This stays an empty object when resultData is null or empty.
        val resultParams = JsonObject()
        if (!resultData.isNullOrEmpty()) {
            resultParams.addProperty("resultData", resultData)
        }
        if (activity is ECWebActivity) {
            activity.popFragments(popNum = popPageNumber, data = resultParams)
        } else {
            if (intent != null) {
                activity.setResult(Activity.RESULT_OK, intent)
            }
            activity.finish()
        }
        callback?.replySuccessDefault()
    }

    /**
     * 当前页面需要接收其它页面的 onActivityResult 的时候，使用该方法实现回调事件。
     * resultData 的类型是 Object
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // containsKey is checked before remove because a stored callback can be null. The entry is
        // always removed, so a code such as 300 returning RESULT_CANCELED is dropped without any
        // reply.
        val hasCallback = callbackPool.containsKey(requestCode.toString())
        val callback = callbackPool.remove(requestCode.toString())
        if (hasCallback && resultCode == Activity.RESULT_OK) {
            val extras = data?.extras
            if (extras != null && extras.containsKey("resultData")) {
                val resultDataStr = extras.getString("resultData") ?: ""
                // Invalid JSON becomes null and falls through to the default reply.
                val jsonObj = try {
                    JsonParser.parseString(resultDataStr)
                } catch (e: Exception) {
                    null
                }
                // Only a JSON object is forwarded. For example, "{\"a\":1}" replies with {"a":1},
                // while "42" or "[1]" gets the default reply.
                if (jsonObj != null && jsonObj.isJsonObject) {
                    callback?.replySuccess(jsonObj.asJsonObject)
                } else {
                    callback?.replySuccessDefault()
                }
            } else {
                callback?.replySuccessDefault()
            }
        }
    }

    /**
     * 通过类名打开本地页面
     * params 中的 className：要加载的页面对应的 class 的名字
     * params 中的 data：携带数据
     */
    open fun openLocal(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val className = params?.get("className")?.asString
        // Without a className the method returns without replying.
        if (!className.isNullOrEmpty()) {
            try {
                // A failing lookup or a failing startActivity is caught below and returned as the
                // exception's text.
                val clazz = Class.forName(className)
                val activity = when (lifecycleOwner) {
                    is Fragment -> lifecycleOwner.activity
                    is Activity -> lifecycleOwner
                    is ECWeexCardView -> lifecycleOwner.context as? Activity
                    else -> null
                }
                if (activity == null) {
                    callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
                    return
                }
                val intent = Intent(activity, clazz)
                val dataObj = params?.get("data")
                // Only an object-valued data field becomes intent extras.
                if (dataObj != null && dataObj.isJsonObject) {
                    intent.putExtras(JsonBundleConverter.toBundle(dataObj.asJsonObject))
                }
                activity.startActivity(intent)
            } catch (e: Throwable) {
                callback?.replyError(e.toString())
            }
        }
    }

    /**
     * 重新加载
     */
    open fun reload(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // LiveData.setValue has to be called on the main thread.
        eventLiveData.value = Pair(EVENT_PAGE_RELOAD, params)
        callback?.replySuccessDefault()
    }

    /**
     * 跳转新地址（清除历史后进入新页面）
     */
    open fun replace(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val url = params!!.get("url").asString
        if (lifecycleOwner is ECWebFragment) {
            // The WebView history and the client's own history stack are both cleared, so going
            // back cannot return to earlier pages. location.replace adds no new entry.
            lifecycleOwner.webView.clearHistory()
            lifecycleOwner.webViewClient.historyStack().clear()
            // the url is passed as an escaped JSON string literal
            lifecycleOwner.webView.evaluateJavascript("window.location.replace(${JsonPrimitive(url)})", null)
            callback?.replySuccessDefault()
        } else {
            callback?.replyError(AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 显示错误
     */
    open fun showError(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The observer receives the params unchanged as the error payload.
        eventLiveData.value = Pair(EVENT_PAGE_SHOW_ERROR, params)
        callback?.replySuccessDefault()
    }

    companion object {
        /**
         * Request codes fall in the inclusive range 256 to 409.
         */
        const val REQUEST_CODE_MAX = 409
        const val REQUEST_CODE_MIN = 256

        const val EVENT_PAGE_RELOAD = 1
        const val EVENT_PAGE_REPLACE = 2
        const val EVENT_PAGE_SHOW_ERROR = 3
    }
}
