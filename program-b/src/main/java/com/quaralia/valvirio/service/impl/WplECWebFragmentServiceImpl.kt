/*
 * Keeps the business web fragment service unchanged except for its chrome client, which becomes a
 * FileChooserChromeClient that holds the same weak fragment reference.
 */
package com.quaralia.valvirio.service.impl

import app.toolbar.ECWebFragment
import app.webview.chrome.FragmentChromeClient
import app.legal.FileChooserChromeClient
import com.quaralia.ec.business.service.impl.ECBusinessWebFragmentServiceImpl
import java.lang.ref.WeakReference

open class WplECWebFragmentServiceImpl : ECBusinessWebFragmentServiceImpl() {

    override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): FragmentChromeClient {
        return FileChooserChromeClient(webFragmentRef)
    }
}
