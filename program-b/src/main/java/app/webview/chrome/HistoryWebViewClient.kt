/*
 * Keeps an ordered, de-duplicated list of visited URLs, adds back/close buttons to the hosting
 * fragment's toolbar, and reports load failures of the current page to the fragment's view model.
 * The fragment is held only weakly, so every callback reads it again and does nothing for it once
 * it is gone. On each history update, doUpdateVisitedHistory first decides which toolbar buttons
 * to add or remove and then calls recordUrl. The close buttons clear both the WebView history and
 * the URL list so the two stay in step.
 */
package app.webview.chrome

import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.authority.ui.WebErrorMessages
import app.toolbar.ECWebFragment
import app.ui.state.PageState
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import java.lang.ref.WeakReference

/** 历史的 WebViewClient */
open class HistoryWebViewClient(private val fragmentRef: WeakReference<ECWebFragment>) : WebViewClient() {

    /**
     * Distinct URLs in first-visit order; historyStack returns this same list, so callers see and
     * share later changes to it.
     */
    val visitedUrls = ArrayList<String>()

    fun historyStack(): ArrayList<String> = visitedUrls

    /**
     * Ignores null, empty, about:blank and URLs carrying a jsessionid; a URL already present is
     * not appended again, so visiting A, B, A leaves [A, B].
     */
    fun recordUrl(url: String?) {
        if (url.isNullOrEmpty() || url == "about:blank") {
            return
        }
        if (url.contains(";jsessionid=")) {
            return
        }
        if (!visitedUrls.contains(url)) {
            visitedUrls.add(url)
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        val fragment = fragmentRef.get()
        val title = fragment?.getTitle()
        // With no fragment or no title, no button is added and the URL is not recorded.
        if (title.isNullOrEmpty()) {
            super.onPageFinished(view, url)
            return
        }

        val activity = fragmentRef.get()
        // Inside an ECWebActivity, any fragment tag other than "1" gets a back/close button.
        if (activity?.activity is ECWebActivity) {
            if (activity.tag != "1") {
                //容器页面添加返回/关闭按钮
                if (fragment != null) {
                    val toolbarHelper = fragment.toolbarHelper
                    if (toolbarHelper != null) {
                        val button = ECPrimeAuxiliaryView(fragment.requireContext(), false, true, false)
                        button.setOnLeftListener {
                            activity.webBack()
                        }
                        button.setOnRightListener {
                            // The tag is read as a count of stacked pages: tag "3" runs the loop
                            // for 2 and 3, so webBack(true) is called twice before history is
                            // wiped.
                            val index = activity.tag?.toInt()
                            if (index != null && index > 1) {
                                for (i in 2..index) {
                                    activity.webBack(true)
                                }
                                view?.clearHistory()
                                visitedUrls.clear()
                            }
                        }
                        toolbarHelper.addLeftView(button, R.id.toolbar_left_b)
                    }
                }
            }
        }

        val historyA = fragment?.contentBinding?.leftContainer?.findViewById<View>(R.id.toolbar_left_a)
        val historyB = fragment?.contentBinding?.leftContainer?.findViewById<View>(R.id.toolbar_left_b)
        // This button is only added when no toolbar_left_a view exists and the WebView can go
        // back.
        if (historyA == null && view != null && view.canGoBack() && fragment != null) {
            val toolbarHelper = fragment.toolbarHelper
            if (toolbarHelper != null) {
                //展示历史返回按钮
                val button = ECPrimeAuxiliaryView(fragment.requireContext(), false, true, false)
                button.setOnLeftListener {
                    fragment.webBack()
                }
                button.setOnRightListener {
                    if (view.canGoBack()) {
                        fragment.webBack(true)
                    }
                    view.clearHistory()
                    visitedUrls.clear()
                }
                toolbarHelper.addLeftView(button, R.id.toolbar_left_b)
            }
        }
        // With tag "1" and nothing to go back to, the button is removed; otherwise the URL is
        // dropped so recordUrl re-appends it at the end, turning [A, B] with url A into [B, A].
        if (historyB != null) {
            if (view != null && !view.canGoBack() && activity?.tag == "1") {
                fragment?.contentBinding?.leftContainer?.removeView(historyB)
            } else if (historyB is ECPrimeAuxiliaryView) {
                if (url != null) {
                    if (visitedUrls.contains(url)) {
                        visitedUrls.remove(url)
                    }
                }
            }
        }
        recordUrl(url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only a failure of the URL the WebView is currently showing is reported, on API 23 or
        // later where errorCode is available; failures of other resources go to the default
        // handling.
        if (view?.url == request?.url?.toString() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null) {
            fragmentRef.get()?.viewModel?.pageState?.postValue(PageState.UNKNOWN_ERROR)
            fragmentRef.get()?.viewModel?.errorLive?.postValue(Exception(WebErrorMessages.instance.getErrorMessage(error.errorCode)))
        } else {
            super.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // As above, an HTTP error is reported only for the current page's URL, and its status code
        // chooses the message.
        if (view?.url == request?.url?.toString() && errorResponse != null) {
            fragmentRef.get()?.viewModel?.pageState?.postValue(PageState.UNKNOWN_ERROR)
            fragmentRef.get()?.viewModel?.errorLive?.postValue(Exception(WebErrorMessages.instance.getHttpErrorMessage(errorResponse.statusCode)))
        } else {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

}
