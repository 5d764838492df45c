package app.sso.webview

import app.toolbar.ECWebFragment
import app.webview.chrome.HistoryWebViewClient
import java.lang.ref.WeakReference

/**
 * 业务层网页使用的 WebViewClient，页面历史的处理沿用 [HistoryWebViewClient]
 */
open class OauthWebViewClient(webFragmentRef: WeakReference<ECWebFragment>) : HistoryWebViewClient(webFragmentRef)
