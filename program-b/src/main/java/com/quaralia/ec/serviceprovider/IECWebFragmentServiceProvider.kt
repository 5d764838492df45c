/*
 * Service2 hooks that customise a web fragment's WebView: a lifecycle observer for an owner,
 * changes to its WebSettings, and the chrome and view clients, where a null chrome client is
 * allowed.
 */
package com.quaralia.ec.serviceprovider

import android.webkit.WebSettings
import app.service.api2.Service2
import app.toolbar.ECWebFragment
import app.webview.chrome.FragmentChromeClient
import app.webview.chrome.HistoryWebViewClient
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

interface IECWebFragmentServiceProvider : Service2 {

    fun provideLifecycleEventObserver(owner: LifecycleOwner): LifecycleEventObserver

    /**
     * Receives the settings object to change in place, since nothing is returned.
     */
    fun provideWebViewCustomSettings(settings: WebSettings)
    /**
     * Fragment passed weakly so the client does not keep the fragment from being freed.
     */
    fun provideWebChromeClient(fragment: WeakReference<ECWebFragment>): FragmentChromeClient?
    fun provideWebViewClient(fragment: WeakReference<ECWebFragment>): HistoryWebViewClient
}
