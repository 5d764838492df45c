/*
 * Supplies web fragment hooks: a lifecycle observer, an OAuth-aware WebView client, no chrome
 * client and no extra settings. The observer method does its setup as soon as it is called. For a
 * web fragment, it extends the user agent, subscribes to config changes and may rewrite the page
 * URL with session cookies. The observer it returns only removes that subscription on destroy.
 */
package com.quaralia.ec.business.service.impl

import android.webkit.WebSettings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.common.ConfigStore
import app.toolbar.ECWebFragment
import app.location.service.WebCookieHelper
import app.sso.webview.OauthWebViewClient
import app.webview.chrome.FragmentChromeClient
import app.webview.chrome.HistoryWebViewClient
import app.service2.ServiceLocator
import app.ui.state.PageState
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.serviceprovider.IECWebFragmentServiceProvider
import com.quaralia.platform.service.providers.ICommonInfoProvider
import java.lang.ref.WeakReference

open class ECBusinessWebFragmentServiceImpl : IECWebFragmentServiceProvider {

    /**
     * Resolved once at construction and read later to decide whether session cookies are attached
     * to the page URL.
     */
    val mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    override fun provideLifecycleEventObserver(lifecycleOwner: LifecycleOwner): LifecycleEventObserver {
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.webView.settings.apply {
                // Appends to the current value, so a second call for the same fragment appends the
                // token again.
                userAgentString = "$userAgentString EpointEJS/M8_4.2.3"
            }
        }
        var configBeanObserver: Observer<ECConfigBean>? = null
        var viewStateObserver: Observer<PageState>? = null
        if (lifecycleOwner is ECWebFragment) {
            configBeanObserver = Observer<ECConfigBean> {
                if (it.updateType == "nexttime" && lifecycleOwner.pageUrl?.contains("istab") == true && lifecycleOwner.pageUrl?.startsWith("file://") != true) {
                    //配置下次生效时,将非本地的tab页面置为加载状态
                    lifecycleOwner.viewModel.pageState.value = PageState.LOADING
                }
            }
            // observeForever ignores the lifecycle, so this observer stays attached until the
            // ON_DESTROY branch removes it.
            lifecycleOwner.viewModel.configLiveData.observeForever(configBeanObserver)
            val oauthRestPath = ConfigStore.instance.getString("oauth-rest-path")
            // Cookies are attached only in "cookie" authorize mode, with a non-empty page URL and
            // a non-empty oauth-rest-path value.
            if ("cookie" == mCommonInfoProvider.oauthMobileAuthorize) {
                if (!lifecycleOwner.pageUrl.isNullOrEmpty() && oauthRestPath.isNotEmpty()) {
                    lifecycleOwner.pageUrl = WebCookieHelper.attachSessionCookies(lifecycleOwner.pageUrl)
                }
            }
        }
        // The lambda captures the local observer variables, so the same instances registered above
        // are the ones removed.
        return LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    if (lifecycleOwner is ECWebFragment) {
                        configBeanObserver?.let {
                            lifecycleOwner.viewModel.configLiveData.removeObserver(it)
                        }
                        viewStateObserver?.let {
                            lifecycleOwner.viewModel.pageState.removeObserver(it)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun provideWebViewClient(webFragmentRef: WeakReference<ECWebFragment>): HistoryWebViewClient {
        // Each call builds a new client; the weak reference does not by itself keep the fragment
        // alive.
        return OauthWebViewClient(webFragmentRef)
    }

    override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): FragmentChromeClient? {
        return null
    }

    override fun provideWebViewCustomSettings(settings: WebSettings) {

    }
}
